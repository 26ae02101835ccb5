/*
 * Resolves string and view ids by resource name in the calling app's own package, so SDK views can
 * be found without compile-time R constants.
 */
package com.telrilin.sdk.utils.string;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 where there is none.
 */
public class ResourceUtil {
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
