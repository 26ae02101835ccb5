/*
 * One instance per process, made from the first context given; values are strings and a missing
 * key reads as null.
 */
package com.telrilin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store in the app's private storage.
 */
public class Cache {
    private static Cache instance;
    private final SharedPreferences store;

    private Cache(Context context) {
        // Uses the application context, so the held store does not keep the caller's activity.
        store = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static synchronized Cache getInstance(Context context) {
        if (instance == null) {
            instance = new Cache(context);
        }
        return instance;
    }

    public String get(String key) {
        return store.getString(key, null);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background; get returns the new value at once.
        store.edit().putString(key, value).apply();
    }
}
