/*
 * Walks the game script's usual SDK calls in order on one activity: package info, init, login with
 * a Google sign-in, two role reports, one payment and a back press. Each step is marked by a
 * printed "==" line, which the captured output also records. The waits count the server's requests
 * as a running total: 1 after init, 3 after the role reports and 4 after the order.
 */
package org.cocos2dx.javascript;

import com.telrilin.sdk.activity.acount.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start run (mvn -B test -Dtest=AppStart): AppActivity with the SDK server stand-in up, and
 * the calls that the game's script makes on SDKAdapter, in their usual order. Each text that
 * the script receives and each request that the server gets is printed.
 */
public class AppStart extends AppHarness {

    private static void step(String what) {
        System.out.println("== " + what);
    }

    @Test
    public void start() {
        step("script calls initPackageInfo()");
        SDKAdapter.initPackageInfo();
        step("script calls init()");
        initSdk();
        step("script calls login(), then a Google sign-in on the login screen");
        SDKAdapter.login();
        signInWithGoogle(openStarted(activity, LoginActivity.class), "g-1", "Ann");
        waitFor("the token", () -> !scriptLinesWith("sdkApi.verifyToken").isEmpty());
        step("script calls emitData() for a new role (type 11), then its entering the game (type 7)");
        String role = "\"playerId\":\"p1\",\"playerLevel\":\"3\",\"playerName\":\"Ann\",\"serverId\":\"s1\","
                + "\"serverName\":\"S1\",\"vipLevel\":\"0\",\"playerGem\":\"50\",\"guildName\":\"g\"";
        SDKAdapter.emitData("{\"type\":11," + role + "}");
        SDKAdapter.emitData("{\"type\":7," + role + "}");
        waitFor("the role report", () -> server.requests().size() == 3);
        step("script calls pay() for one order");
        SDKAdapter.pay("{\"ext\":\"o-1\",\"serverId\":\"s1\",\"playerLevel\":\"3\",\"productId\":\"gem60\","
                + "\"goodsName\":\"60 gems\",\"playerId\":\"p1\",\"playerName\":\"Ann\",\"price\":\"0.99\"}");
        waitFor("the order", () -> server.requests().size() == 4);
        step("script calls backPressed(), and its dialog confirmed");
        SDKAdapter.backPressed();
        // Only a RuntimeException is caught and printed here, such as the one raised when no
        // dialog was shown; a missing 确定 button fails the run through press.
        try {
            press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        } catch (RuntimeException e) {
            step("backPressed's confirm stopped: " + e);
        }
        // Prints instead of asserting, so the run records whether the confirmed dialog finished
        // the activity.
        step("the activity is finishing: " + activity.isFinishing());
    }
}
