/*
 * Static helpers for SDK screens: a TextView that opens a phone intent for its own text when
 * tapped, the external storage root, a click guard, and extraction of a zip asset into a
 * directory. The click guard keeps its state in one static field, so every caller in the process
 * shares one window.
 */
package com.telrilin.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.telrilin.sdk.utils.string.ResourceUtil;
import com.sdk.cn.StringCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;

public class CommonUtil {
    private static long lastClickTime;

    public static void callCustomer(final Activity context) {
        // Must run after the activity's layout is set, or findViewById returns null and setting
        // the listener throws.
        final TextView customerPh = context.findViewById(ResourceUtil.getId(context, StringCipher.decode("")));
        customerPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = customerPh.getText().toString();
                Intent phoneIntent = new Intent(StringCipher.decode(""),
                        Uri.parse(StringCipher.decode("") + number));
                context.startActivity(phoneIntent);

            }
        });
    }

    /**
     * 获取SD卡的根目录, 没有SD卡时为null
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(StringCipher.decode(""));//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir == null ? null : sdDir.toString();

    }

    /**
     * 防止连续点击
     */
    public static boolean isFastDoubleClick() {
        boolean flag;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: with the mark at 5000, a click at 5400 gives 400 and is rejected without moving
        // the mark; one at 6100 gives 1100, is accepted and becomes the mark. The mark starts at
        // 0, so the first call passes.
        if (0 < timeD && timeD < 1000) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = time;
        }
        return flag;
    }

    /**
     * 解压缩功能.
     * 将assets中的assetName文件解压到outputDirectory目录下.
     *
     * @throws Exception
     */
    @SneakyThrows
    public static void unZip(Context context, String assetName, String outputDirectory) {

        //创建解压目标目录
        File file = new File(outputDirectory);
        //如果目标目录不存在，则创建
        if (!file.exists()) {
            file.mkdirs();
        }

        //打开压缩文件
        InputStream inputStream = context.getAssets().open(assetName);
        //一定要关闭, 出错时也是
        try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {

            //读取一个进入点
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            //使用1Mbuffer
            byte[] buffer = new byte[1024 * 1024];
            //解压时字节计数
            int count = 0;
            //如果进入点为空说明已经遍历完所有压缩包中文件和目录
            while (zipEntry != null) {
                //如果不是目录
                if (!zipEntry.isDirectory()) {
                    //文件需要覆盖或者是文件不存在
                    file = new File(outputDirectory + File.separator + zipEntry.getName());
                    // Existing files are truncated and overwritten; the parent directory must
                    // already exist, from outputDirectory or an earlier directory entry, or
                    // createNewFile throws.
                    file.createNewFile();
                    //将字节流写入文件
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        // read returns -1 at the end of the current entry, so this loop copies
                        // just that entry.
                        while ((count = zipInputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    }
                } else//如果是目录
                {
                    String tempDir = outputDirectory + File.separator + zipEntry.getName();
                    // mkdir creates only the last level, relying on parents made by earlier
                    // entries.
                    new File(tempDir).mkdir();
                }
                //关闭该进入点
                zipEntry = zipInputStream.getNextEntry();
            }
        }

    }

}
