/*
 * Installs the closing wrapper before sending, so the server's answer, success or failure alike,
 * passes first to the game's login callback and then finishes this screen.
 */
package com.telrilin.sdk.activity.acount;

import app.sdk.account.SdkManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.sdk.cn.StringCipher;

/**
 * Logs the saved account in again, from what SdkManager.autoLogin puts in the intent, and
 * closes when the SDK server has answered.
 */
public class AutoLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before thirdLogin so the wrapper is in place when the answer arrives; true
        // makes a failure close the screen too, since this screen offers no retry.
        LoginActivity.closeOnAnswer(this, true);
        TextView text = new TextView(this);
        text.setText("自动登录…");
        text.setTextColor(0xFF212121);
        text.setBackgroundColor(0xFFECEFF1);
        text.setGravity(Gravity.CENTER);
        setContentView(text);

        Intent intent = getIntent();
        // Missing extras give 0 for the two types and null for name and password.
        int accountType = intent.getIntExtra(StringCipher.decode(""), 0);
        String password = intent.getStringExtra(StringCipher.decode(""));
        String userName = intent.getStringExtra(StringCipher.decode(""));
        int userType = intent.getIntExtra(StringCipher.decode(""), 0);
        // Empty third-party id, email, nickname and token are sent; on success the saved user's
        // thirdPartyId becomes that empty value.
        SdkManager.getInstance().getUserManager().thirdLogin(userName, password, accountType, "", "", userType, "", "");
    }
}
