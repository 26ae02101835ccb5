package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for Umeng's analytics agent (analytics are not rebuilt here): each call is logged
 * under the tag "Umeng".
 */
public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("Umeng", "setPageCollectionMode " + mode);
    }
}
