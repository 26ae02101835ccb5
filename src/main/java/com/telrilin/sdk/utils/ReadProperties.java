/*
 * load builds the SDK's PropertiesBean from the game's id and key plus the file's entries; read
 * opens the file fresh each time and is also used by ChannelUtil.
 */
package com.telrilin.sdk.utils;

import android.content.Context;

import com.telrilin.sdk.bean.PropertiesBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the SDK's settings from the app's assets (sdk.properties).
 */
public class ReadProperties {
    private static final String SETTINGS_FILE = "sdk.properties";

    public static PropertiesBean load(Context context, String appId, String appKey) {
        Properties settings = read(context);
        PropertiesBean bean = new PropertiesBean();
        bean.setAppId(appId);
        bean.setAppKey(appKey);
        // Entries absent from the file leave these fields null.
        bean.setUrl(settings.getProperty("url"));
        bean.setAdvChannel(settings.getProperty("advChannel"));
        bean.setIsOfficial(settings.getProperty("isOfficial"));
        bean.setGoogleClientId(settings.getProperty("googleClientId"));
        // The version comes from ConstantUtil, never from the file.
        bean.setSdkVersion(ConstantUtil.SDK_VERSION);
        return bean;
    }

    /**
     * The settings file's entries; none when it cannot be read.
     */
    static Properties read(Context context) {
        Properties settings = new Properties();
        // try-with-resources closes the asset stream even when loading fails.
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            settings.load(in);
        } catch (IOException e) {
            // Errors are printed and swallowed, so callers always get a Properties object back.
            e.printStackTrace();
        }
        return settings;
    }
}
