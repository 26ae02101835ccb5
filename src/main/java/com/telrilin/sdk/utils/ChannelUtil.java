/*
 * Reads the asset file again on every call; an unreadable file counts as one without the entry.
 */
package com.telrilin.sdk.utils;

import android.content.Context;

/**
 * The app's channel: the settings' "channel" entry, else the default given.
 */
public class ChannelUtil {
    public static String getChannel(Context context, String defaultChannel) {
        return ReadProperties.read(context).getProperty("channel", defaultChannel);
    }
}
