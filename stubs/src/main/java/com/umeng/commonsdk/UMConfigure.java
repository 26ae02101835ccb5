package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's set-up (analytics are not rebuilt here): the call is logged under the
 * tag "Umeng".
 */
public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("Umeng", "init deviceType " + deviceType + " pushSecret " + pushSecret);
    }
}
