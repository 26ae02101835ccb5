/*
 * Builds the dialog's whole view tree in code. builder() creates the title, the message and the
 * button row inside a fixed-width white column, plus the Dialog that holds them. The setters then
 * fill that tree in, so builder() must run before any setter or show(). Each setter returns this,
 * so calls chain. Back and outside touches cannot cancel the dialog, so it closes only through its
 * buttons.
 */
package com.telrilin.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog, built in code: a title, a message and up to two buttons. A press on a button
 * runs its listener and closes the dialog.
 */
public class AlertDialog {
    /**
     * Opaque ARGB colours: dark grey for text, and the grey and blue backgrounds of the negative
     * and positive buttons.
     */
    private static final int TEXT_COLOR = 0xFF212121;
    private static final int NEGATIVE_COLOR = 0xFF757575;
    private static final int POSITIVE_COLOR = 0xFF1E88E5;

    private final Context context;
    private Dialog dialog;
    private TextView title;
    private TextView msg;
    private LinearLayout buttons;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextColor(TEXT_COLOR);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        // Kept out of the layout until setTitle, so a dialog without a title takes no space for
        // one.
        title.setVisibility(View.GONE);
        msg = new TextView(context);
        msg.setTextColor(TEXT_COLOR);
        msg.setGravity(Gravity.CENTER);
        msg.setPadding(0, padding, 0, padding);
        buttons = new LinearLayout(context);
        root.addView(title);
        root.addView(msg);
        root.addView(buttons);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Fixed at 280 dp wide, which is 840 px at density 3, and as tall as its content.
        dialog.setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String text) {
        msg.setText(text);
        return this;
    }

    /**
     * Buttons appear in the order the setters are called, so calling this before setPositiveButton
     * puts the negative button on the left; each call adds another button.
     */
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, NEGATIVE_COLOR, listener);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, POSITIVE_COLOR, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void addButton(String text, int color, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackground(buttonBackground(color));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, so it still sees the dialog showing.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        // Zero width with weight 1 splits the row evenly, so two buttons each take half of it,
        // less their 4 dp side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(dp(4), 0, dp(4), 0);
        buttons.addView(button, params);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: 16 dp at density 1.5 gives 24 px, and 4 dp at
        // density 0.75 gives 3 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A solid background in the given colour, darker while pressed; the SDK's buttons share it.
     */
    public static Drawable buttonBackground(int color) {
        // Scales each channel to 70% with integer division, and Color.rgb makes the result opaque:
        // 0x1E88E5, which is (30, 136, 229), becomes (21, 95, 160).
        int pressed = Color.rgb(Color.red(color) * 7 / 10, Color.green(color) * 7 / 10, Color.blue(color) * 7 / 10);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        // The empty state set matches every state, so it must be added after the pressed one, or
        // the pressed colour would never be picked.
        states.addState(new int[0], new ColorDrawable(color));
        return states;
    }
}
