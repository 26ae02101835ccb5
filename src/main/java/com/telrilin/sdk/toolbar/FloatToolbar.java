/*
 * Builds the button once, on the first show, and keeps it. show attaches it to the top-left of the
 * activity's decor view only when it has no parent, and hide detaches it without discarding it, so
 * show and hide can alternate any number of times.
 */
package com.telrilin.sdk.toolbar;

import app.sdk.account.SdkManager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrilin.sdk.widget.AlertDialog;

/**
 * A small floating button over the game; a press switches the account through the init
 * callback.
 */
public class FloatToolbar {
    private static final String WORD = "账号";
    private static final int COLOR = 0xFFF57C00;

    private final Activity activity;
    private TextView button;

    public FloatToolbar(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (button == null) {
            // 48 dp in pixels: at density 3.0, 144 px for both minimum sides.
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
            button = new TextView(activity);
            button.setText(WORD);
            button.setTextColor(Color.WHITE);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setGravity(Gravity.CENTER);
            button.setMinimumWidth(size);
            button.setMinimumHeight(size);
            button.setBackground(AlertDialog.buttonBackground(COLOR));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at each press, so the init callback held at that time is the one
                    // called.
                    SdkManager.getInstance().getCallbackRouter().getInitCallback().switchAccount();
                }
            });
        }
        // Guards against adding a view that already has a parent, which addView rejects with an
        // exception.
        if (button.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(button, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
    }

    public void hide() {
        // Does nothing before the first show or when the button is already detached.
        if (button != null && button.getParent() != null) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
    }
}
