package androidx.core.app;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the AndroidX helper (its AAR is not served here): both calls are handed to the
 * framework's own.
 */
public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Calls the framework directly, unlike AndroidX, which also answers on releases before API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
