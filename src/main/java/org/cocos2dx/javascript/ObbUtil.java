/*
 * Unpacks the app's expansion archive from shared storage into a given directory and reports
 * progress to the game's script. unZipObb starts a background thread that finds the archive path
 * with _getObbPath and passes it to _unzip. _unzip first adds up the uncompressed entry sizes
 * through _getZipSize. It then streams each entry to disk, after ensureZipPathSafety confirms the
 * entry stays inside the target. Percentages and the closing sdkApi.next() call are posted to the
 * GL thread through the script bridge, because _unzip itself runs off that thread.
 */
package org.cocos2dx.javascript;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class ObbUtil {
    /**
     * Takes the archive in two forms: a path, read once with ZipFile for the size total, and a
     * File, streamed with ZipInputStream for the contents. Both must name the same archive for the
     * percentages to match. sdkApi.next() is sent only after the loop completes. An entry rejected
     * by the path check ends the method early with no script call at all, and IO or interrupt
     * errors propagate to the caller.
     */
    public static void _unzip(String  path,File obbFile,String storagePath) throws IOException, InterruptedException {
        // AppActivity.getContext() must return an AppActivity, since runOnGLThread is needed from
        // it below.
        AppActivity activityContext = (AppActivity) AppActivity.getContext();
        // The target root must exist before entries are resolved against it.
        _createDirectoryIfNeeded(storagePath);
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(obbFile))) {
            long size = _getZipSize(path);//用来记录总空间
            long doneSize = 0; //用来记录已完成的解压空间
            int lastProgress = 0;
            while (true) {
                ZipEntry entry = zipInputStream.getNextEntry();//单个条目
                if (entry == null) break;
                String zipEntryName = entry.getName();//条目名称
                if (!entry.isDirectory()) {//获取是否为子目录的Boolean值
                    //创建文件
                    File file = new File(storagePath, zipEntryName);
                    try {
                        // The check runs before any directory or file is created for this entry,
                        // so a rejected name leaves nothing on disk for it.
                        ensureZipPathSafety(file,storagePath);
                    }catch(Exception e){
                        e.printStackTrace();
                        return;
                    }
                    _createDirectoryIfNeeded(file.getParent());
                    file.createNewFile();
                    //Android 文件写入
                    try (FileOutputStream os = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        // ZipInputStream returns -1 at the end of the current entry only, so this
                        // loop copies exactly one entry. doneSize counts uncompressed bytes, the
                        // same measure that _getZipSize sums.
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            doneSize += len;//累加
                            os.write(buffer, 0, len);
                            os.flush();
                        }
                    }
                } else {
                    //创建文件夹
                    String folder = zipEntryName.substring(0, zipEntryName.length() - 1);
                    //Android 创建文件夹
                    //如果是子目录的实现方式
                    File file = new File(storagePath, folder);
                    // Directory entry names end in a slash, so the name minus its last character
                    // is checked and created, e.g. "res/" becomes "res".
                    try {
                        ensureZipPathSafety(file,storagePath);
                    }catch(Exception e){
                        e.printStackTrace();
                        return;
                    }
                    file.mkdirs();
                }
                // Multiplying in long before dividing keeps whole-percent precision, e.g. 250 bytes
                // done of 1000 gives 25. A total that could not be read counts as 0 percent, and
                // progress stops at 100.
                final int finalProgress= size > 0 ? (int)Math.min(100, (100*doneSize)/size) : 0;
                // A script call is posted only when the whole-percent value changes, so there is
                // at most one per percent, about 100 for a full run.
                if(lastProgress!=finalProgress) {
                    activityContext.runOnGLThread(new Runnable() {
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("sdkApi.obbUnZipTick(" + finalProgress + ");");
                        }
                    });

                    lastProgress=finalProgress;

                    // The 30 ms pause follows each posted change, so a full run spends at most
                    // about 100 × 30 ms = 3 s sleeping. An interrupt here throws
                    // InterruptedException out of the method.
                    Thread.sleep(30);
                }
            }
        }
        activityContext.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("sdkApi.next();");
            }
        });
    }

    /**
     * Resolves both paths canonically, which removes "..", "." and symbolic links, and accepts the
     * output only if it equals the destination or lies under it. Comparing against the destination
     * plus a separator stops a sibling such as /data/out2 from matching /data/out. Any other path
     * throws.
     */
    public static void ensureZipPathSafety(final File outputFile, final String destDirectory) throws Exception
    {
        String destDirCanonicalPath = (new File(destDirectory)).getCanonicalPath();
        String outputFilePath = outputFile.getCanonicalPath();
        if (!outputFilePath.equals(destDirCanonicalPath) && !outputFilePath.startsWith(destDirCanonicalPath + File.separator)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", outputFilePath));
        }
    }
    /**
     * Creates the directory and any missing parents when it is absent or is not a directory, then
     * returns the path unchanged. A failing mkdirs is not reported.
     */
    public static String _createDirectoryIfNeeded(String path)
    {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory())
        {
            dir.mkdirs();
        }
        return path;
    }
    /**
     * Builds the expansion-file path from the external storage root, package name and version
     * code. For example, package p at version 7 gives <root>/Android/obb/p/main.7.p.obb. If the
     * package lookup fails, the version part falls back to 0.
     */
    public static String _getObbPath(){
        AppActivity activityContext = (AppActivity) AppActivity.getContext();
        String packageName="";
        int versionCode=0;
        try {
            packageName = activityContext.getPackageName();
            versionCode=activityContext.getPackageManager().getPackageInfo(packageName,0).versionCode;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/obb" +"/"+packageName+"/main."+versionCode+"."+packageName+".obb";
        Log.e("geass",path);
        return path;
    }
    /**
     * Adds up the uncompressed size of every entry from the archive's directory without reading
     * the contents. An IO error is swallowed and the sum so far is returned. That sum is 0 when
     * the archive cannot be opened, and _unzip then reports 0 percent throughout.
     */
    private static long _getZipSize(String path){
        long totalSize=0;
        try (ZipFile zipFile = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()){
                ZipEntry entry = entries.nextElement();
                long size = entry.getSize();
                totalSize+=size;//累加
            }
        } catch (java.io.IOException ex) {
        }
        return totalSize;
    }
    /**
     * Only tests that something exists at the expected path; it does not check that it is readable
     * or is an archive.
     */
    public static boolean isObbExists(){
        String path=_getObbPath();
        File obbFile = new File(path);
        return obbFile.exists();
    }
    /**
     * Does nothing when the archive is absent. The unpacking runs on a thread of its own, off the
     * UI thread; when it fails on an IO or interrupt error, sdkApi.next() is sent all the same, so
     * the script goes on.
     */
    public static void unZipObb(final String storagePath){
        // The activity is fetched on the calling thread and captured for the worker, which uses it
        // only to post to the GL thread.
        final AppActivity activityContext = (AppActivity) AppActivity.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path=_getObbPath();
                File obbFile = new File(path);
                if(obbFile.exists()){
                    try {
                        _unzip(path,obbFile,storagePath);
                    }catch(IOException | InterruptedException ioError){
                        ioError.printStackTrace();
                        activityContext.runOnGLThread(new Runnable() {
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("sdkApi.next();");
                            }
                        });
                    }
                }
            }
        }).start();

    }
}
