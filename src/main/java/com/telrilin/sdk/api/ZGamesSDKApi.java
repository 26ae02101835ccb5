/*
 * Static entry points the game calls; each forwards to the SdkManager or PayManager singleton and
 * passes the game's callback along. Every result therefore returns asynchronously through that
 * callback rather than as a return value. Nothing is kept in this class; the order and effects of
 * the calls are those of the two managers.
 */
package com.telrilin.sdk.api;

import app.sdk.account.PayManager;
import app.sdk.account.SdkManager;

import android.app.Activity;
import android.content.Intent;

import com.telrilin.sdk.bean.param.PayParamBean;
import com.telrilin.sdk.callbacK.GameBindZoneCallBack;
import com.telrilin.sdk.callbacK.InitCallBack;
import com.telrilin.sdk.callbacK.LoginCallBack;
import com.telrilin.sdk.callbacK.LogoutCallBack;
import com.telrilin.sdk.callbacK.PayCallBack;
import com.telrilin.sdk.callbacK.SwitchCallback;

/**
 * The SDK's entry points for the game: each goes on to SdkManager or PayManager.
 */
public class ZGamesSDKApi {

    public static void initSDK(Activity activity, String appId, String appKey, InitCallBack initCallBack) {
        SdkManager.getInstance().init(activity, appId, appKey, initCallBack);
    }

    public static void showLogin(LoginCallBack loginCallBack) {
        SdkManager.getInstance().goToLogin(loginCallBack);
    }

    public static void autoLogin(LoginCallBack loginCallBack) {
        SdkManager.getInstance().autoLogin(loginCallBack);
    }

    public static void switchAccount(SwitchCallback switchCallback) {
        SdkManager.getInstance().switchAccount(switchCallback);
    }

    public static void startPay(Activity activity, PayParamBean payParam, PayCallBack payCallBack) {
        PayManager.getInstance().pay(activity, payParam, payCallBack);
    }

    public static void logout(LogoutCallBack logoutCallBack) {
        SdkManager.getInstance().logout(logoutCallBack);
    }

    /**
     * Reports the player's role: the server's zone is the game id and the player the game user.
     */
    public static void submitGameUserInfo(GameBindZoneCallBack gameBindZoneCallBack, String playerId,
                                          String playerName, String coins, String playerLevel,
                                          String vipLevel, String serverId, String serverName,
                                          String partyName, int status) {
        // The game's arguments are passed on in a different order, with serverId first and status
        // last.
        SdkManager.getInstance().submitGameUserInfo(gameBindZoneCallBack, serverId, playerId, playerName,
                vipLevel, playerLevel, coins, serverName, partyName, status);
    }

    public static void showToolBar() {
        SdkManager.getInstance().showToolbar();
    }

    public static void dismissToolBar() {
        SdkManager.getInstance().hideToolbar();
    }

    /**
     * Releases what the SDK holds for the activity: the toolbar and the result dispatcher.
     */
    public static void destroySDK() {
        // Hiding detaches the floating button from the activity's window; the dispatcher is
        // cleared on the class itself, not on the instance.
        SdkManager.getInstance().hideToolbar();
        SdkManager.clearDispatcher();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both managers, SdkManager first; each also gets the other's request
        // codes.
        SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
