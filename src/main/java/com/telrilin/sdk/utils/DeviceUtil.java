/*
 * Reads device and app identity values: a Settings.Secure string, a MAC-based string, the version
 * name, meta-data strings and a terminal id. Meta-data reads and setMetaData share one cached
 * ApplicationInfo, so a value put in by setMetaData is seen by later getChannelID and
 * getAdvChannel calls in the same process. getTerminalId takes its value from DeviceUuidFactory,
 * with getOldTerminalId, which derives an id from Build fields and keeps it in Cache, as the
 * fallback.
 */
package com.telrilin.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.telrilin.sdk.utils.string.LogUtil;
import com.telrilin.sdk.utils.uuid.DeviceUuidFactory;
import com.sdk.cn.StringCipher;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备辅助类
 */
public class DeviceUtil {

    /**
     * 存储空间授权
     */
    private static String[] PERMISSIONS_STORAGE = {
            StringCipher.decode(""),
            StringCipher.decode(""),
            StringCipher.decode("")};
    /**
     * 是否有外部存储设备sdcard的访问权限
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Set only from Cache, never from a freshly built id; after a build, the next call picks the
     * id up from Cache.
     */
    private static String terminalId;
    /**
     * 应用信息与meta-data, 只查一次: 每次查询都是新的副本, 而setMetaData放入的值之后的查询要能读到
     */
    private static ApplicationInfo metaDataInfo;

    /**
     * A NameNotFoundException leaves the field null, so the next call tries again; once set, it is
     * kept for the process.
     */
    private static ApplicationInfo getAppInfo(Context context) throws PackageManager.NameNotFoundException {
        if (metaDataInfo == null) {
            metaDataInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        }
        return metaDataInfo;
    }

    /**
     * 检查落地资源权限是否授权
     *
     * @param activity
     * @return
     */
    public boolean verifyStoragePermissions(Activity activity) {
        // 判断是否高于6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // One decoded permission is checked, but on denial the whole PERMISSIONS_STORAGE set is
        // requested with code 1; the answer comes later to the activity, so false means asked, not
        // refused.
        int permission = ActivityCompat.checkSelfPermission(activity, StringCipher.decode(""));
        //如果授权失败
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * 将MAC地址的前6个字节格式化为字符串
     */
    public static String formatMac(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        // Reads exactly mac[0] to mac[5], so a shorter array throws and a longer one is cut; six
        // bytes get five ':' separators.
        for (int i = 0; i < 6; i++) {
            sb.append(String.format(StringCipher.decode(""), mac[i]));
            if (i < 5) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    public static String getAdvChannel(Context context) {
        try {
            ApplicationInfo appInfo = getAppInfo(context);
            // With no meta-data in the manifest and no setMetaData call, metaData is null, and the
            // NullPointerException is caught so "" is returned.
            return appInfo.metaData
                    .getString(StringCipher.decode(""), "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringCipher.decode(""));
    }

    /**
     * 渠道ID
     *
     * @param context
     * @return
     */
    public static String getChannelID(Context context) {
        // 这里来判断来源渠道
        String channelId = StringCipher.decode("");
        try {
            ApplicationInfo appInfo = getAppInfo(context);
            // The decoded default stays when the lookup fails or the key is absent.
            channelId = appInfo.metaData.getString(StringCipher.decode(""), channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }

    public static String getLocalMacAddress(Context context) {
        String deviceID = DeviceUtil.getAndroidId(context);
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en != null && en
                    .hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();

                // Only the interface whose name equals a decoded constant counts; its formatted
                // MAC, a decoded separator and the Settings.Secure value form the result, and no
                // match or an exception gives "".
                if (nif.getHardwareAddress() != null
                        && nif.getName().equals(StringCipher.decode("")))
                    return formatMac(nif.getHardwareAddress()) + StringCipher.decode("") + deviceID;
            }
        } catch (Exception ex) {
            Log.e(StringCipher.decode(""), ex.getMessage(), ex);
        }
        return "";
    }

    public static String getOldTerminalId(Context context) {
        String uniqueId = "";
        if (TextUtils.isEmpty(terminalId)) {
            terminalId = Cache.getInstance(context).get(StringCipher.decode(""));
            if (!TextUtils.isEmpty(terminalId)) {
                return terminalId;
            }

            String devIdShort = "";
            String serial;
            try {
                // Each length % 10 is appended as one digit because the chain starts with a
                // String, e.g. a BOARD of length 12 adds 2; the hashCode of the 13 digits gives
                // the UUID's high half.
                devIdShort = StringCipher.decode("") + Build.BOARD.length()
                        % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length()
                        % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length()
                        % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
                        + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                        + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                        + Build.TYPE.length() % 10 + Build.USER.length() % 10;

                // A missing field or a null value throws into the catch, where serial takes a
                // decoded fallback.
                serial = Build.class.getField(StringCipher.decode("")).get(null).toString();
                uniqueId = new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
            } catch (Exception e) {
                try {
                    serial = StringCipher.decode("");
                } catch (Exception e1) {
                    LogUtil.e(StringCipher.decode("") + e1.getMessage());
                    return uniqueId;
                }
            }

            try {
                // Rebuilt here so the catch path also yields an id; if devIdShort failed, it is
                // still "" and its hashCode is 0.
                uniqueId = new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
                Cache.getInstance(context).put(StringCipher.decode(""), uniqueId);
                return uniqueId;
            } catch (Exception e) {
                LogUtil.e(StringCipher.decode("") + e.getMessage());
                return uniqueId;
            }
        }
        return terminalId;
    }

    /**
     * 获取机器唯一ID，取不到时使用旧规则生成的ID
     *
     * @param context
     * @return
     */
    public static String getTerminalId(Context context) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        String deviceUuid = deviceUuidFactory.getUuid().toString();
        if (TextUtils.isEmpty(deviceUuid)) {
            return getOldTerminalId(context);
        } else {
            return deviceUuid;
        }
    }

    public static String getVersion(Context context) {

        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    0);
            // versionName may be null; a failed lookup leaves "".
            version = info.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    public static void setMetaData(String key, String v, Context context) {
        try {
            ApplicationInfo appInfo = getAppInfo(context);
            // Changes live only in the cached ApplicationInfo in memory, not in the installed
            // package, and are gone when the process ends.
            if (appInfo.metaData == null) {
                appInfo.metaData = new Bundle();
            }
            appInfo.metaData.putString(key, v);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
