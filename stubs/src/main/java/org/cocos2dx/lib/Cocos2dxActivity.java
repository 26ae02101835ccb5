package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the game engine's activity (the engine is not rebuilt here): it keeps the running
 * activity for getContext() and runs "GL thread" work on the UI thread.
 */
public class Cocos2dxActivity extends Activity {
    private static Activity sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable runnable) {
        // The UI thread runs it here, while Cocos2d-x uses its GL thread.
        runOnUiThread(runnable);
    }
}
