/*
 * Builds a centred column of two sign-in buttons; each starts its provider's flow, whose result
 * returns to onActivityResult and is routed to GoogleLogin or to Facebook's CallbackManager. The
 * SDK server login that follows answers through the router's login callback. closeOnAnswer has
 * wrapped that callback, so a success finishes this screen while a failure leaves it open for
 * another try.
 */
package com.telrilin.sdk.activity.acount;

import app.sdk.account.CallbackRouter;
import app.sdk.account.FacebookLogin;
import app.sdk.account.GoogleLogin;
import app.sdk.account.SdkManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.CallbackManager;
import com.telrilin.sdk.callbacK.LoginCallBack;
import com.telrilin.sdk.widget.AlertDialog;

/**
 * The login screen: a Google and a Facebook button. The sign-in's result comes back through
 * onActivityResult; the screen closes once the SDK server has logged the account in.
 */
public class LoginActivity extends Activity {
    /**
     * Request codes for the two sign-in flows; onActivityResult tells them apart by the Google one
     * only.
     */
    static final int GOOGLE_SIGN_IN = 10003;
    static final int FACEBOOK_LOGIN = 10004;

    /**
     * Made in onCreate and shared by the Facebook login call and onActivityResult, which must hand
     * results to this same instance.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        // false: a failed login keeps the screen so the user can pick a button again.
        closeOnAnswer(this, false);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFFECEFF1);
        addButton(layout, "Google", 0xFFD93025, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleLogin.getInstance().startSignIn(LoginActivity.this,
                        SdkManager.getInstance().getPropertiesBean().getGoogleClientId(), GOOGLE_SIGN_IN);
            }
        });
        addButton(layout, "Facebook", 0xFF3B5998, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookLogin.getInstance().login(LoginActivity.this, callbackManager, FACEBOOK_LOGIN);
            }
        });
        setContentView(layout);
    }

    /**
     * Hands the login's answer on to the game's callback, and closes the screen after a success,
     * and after a failure too when failureCloses.
     */
    static void closeOnAnswer(final Activity screen, final boolean failureCloses) {
        final CallbackRouter router = SdkManager.getInstance().getCallbackRouter();
        // The router's current login callback is captured now; the wrapper calls it first and then
        // finishes the screen, so the game hears the answer before the screen goes.
        final LoginCallBack game = router.getLoginCallBack();
        // Replaces the held callback, so later answers reach this wrapper rather than the game's
        // callback directly.
        router.setLoginCallBack(new LoginCallBack() {
            @Override
            public void loginSuccess(String token) {
                game.loginSuccess(token);
                screen.finish();
            }

            @Override
            public void loginFail() {
                game.loginFail();
                if (failureCloses) {
                    screen.finish();
                }
            }
        });
    }

    private void addButton(LinearLayout layout, String text, int color, View.OnClickListener listener) {
        // 8 dp in pixels, truncated; at density 2.0 that is 16 px, giving 16 px margins and a 480
        // px (240 dp) button width.
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        Button button = new Button(this);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackground(AlertDialog.buttonBackground(color));
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin * 30, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        layout.addView(button, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            // The Google result is read from the intent alone; resultCode is not passed on.
            GoogleLogin.getInstance().handleSignInResult(data);
        } else {
            // Every other request code, FACEBOOK_LOGIN included, is handed to the Facebook
            // CallbackManager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
