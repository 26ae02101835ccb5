/*
 * Keeps nothing: the constructor takes a context and ignores it.
 */
package com.telrilin.sdk.api.analysis;

import android.content.Context;

/**
 * The SDK's analysis hook; SdkManager only makes it for the activity.
 */
public class DataAnalysis {
    public DataAnalysis(Context context) {
    }
}
