/*
 * Drives SDKAdapter's static calls the way the game script would, on top of the real SDK classes,
 * and watches three outputs: the script lines, the requests that SdkServer records, and the
 * messages logged under the TalkingData tag. Most tests begin with initSdk or loginWithGoogle from
 * AppHarness and then clear the server, so request indexes count from the call under test.
 * Expected request bodies are built with signed from the sign inputs, joined in the order that the
 * SDK signs them, with the app key last.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import app.sdk.account.FacebookLogin;
import app.sdk.account.SdkManager;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.sdk.cn.StringCipher;
import com.telrilin.sdk.activity.acount.AutoLoginActivity;
import com.telrilin.sdk.activity.acount.LoginActivity;
import com.telrilin.sdk.api.ZGamesSDKApi;
import com.telrilin.sdk.bean.UserInfoBean;
import com.telrilin.sdk.callbacK.GameBindZoneCallBack;
import com.telrilin.sdk.callbacK.IDispatcherCallback;
import com.telrilin.sdk.callbacK.InitCallBack;
import com.telrilin.sdk.utils.encrypt.CryptogramUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import standin.SdkServer;

/**
 * The calls that the game's script makes on SDKAdapter, with the SDK under it.
 */
public class SDKAdapterTest extends AppHarness {
    /**
     * These are JSON members without braces, so each test wraps them and can put a type or ext
     * member in front.
     */
    private static final String ROLE = "\"playerId\":\"p1\",\"playerLevel\":\"3\",\"playerName\":\"Ann\","
            + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"vipLevel\":\"0\",\"playerGem\":\"50\",\"guildName\":\"g\"";
    /**
     * ORDER has no ext member, so the first pay call can send it bare to show that a missing field
     * sends nothing.
     */
    private static final String ORDER = "\"serverId\":\"s1\",\"playerLevel\":\"3\",\"productId\":\"gem60\","
            + "\"goodsName\":\"60 gems\",\"playerId\":\"p1\",\"playerName\":\"Ann\",\"price\":\"0.99\"";

    /** The body of a request whose parameters all share the hidden key: only its sign is left. */
    private static String signed(String text) {
        return "POST / =" + CryptogramUtil.encryptMD5(text);
    }

    /**
     * TalkingData calls are seen only as log messages under that tag, returned here in the order
     * they were logged.
     */
    private List<String> talkingData() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingData")) {
            calls.add(item.msg);
        }
        return calls;
    }

    private boolean toolbarShown() {
        ArrayList<View> found = new ArrayList<>();
        // The toolbar is found by its 账号 text anywhere in the activity's window; no match means it
        // is hidden.
        activity.getWindow().getDecorView().findViewsWithText(found, "账号", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void initPackageInfoSendsPackageVersionAndMemory() throws Exception {
        SDKAdapter.initPackageInfo();
        // Memory is taken from getTotalMemory rather than written as a fixed number, so the
        // expected line holds on any host.
        assertEquals("sdkApi.packageInfo = 'com.wjdsgt.gp-1.0.0-7';sdkApi.sdkName = 'zy';sdkApi.channel='Android';"
                + "sdkApi.memory=" + SDKAdapter.getTotalMemory() + ";sdkApi.iapPrefix='';sdkApi.isCheckObb=false;",
                script.get(0));
    }

    @Test
    public void totalMemoryIsTheFirstMeminfoLineInMegabytes() throws Exception {
        // Reading the host's own /proc/meminfo means this test needs a Linux host.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The first line is MemTotal in kB. Stripping every non-digit leaves the number, so
            // 16384000 kB becomes 16000 MB.
            long kilobytes = Long.parseLong(reader.readLine().replaceAll("[^0-9]", ""));
            assertEquals(kilobytes / 1024, SDKAdapter.getTotalMemory());
        }
    }

    @Test
    public void initSetsUpTheSdkAndSendsTheSignedInitRequest() {
        initSdk();
        // The SDK's URL points at the local SdkServer, which records each request for the asserts.
        assertEquals("http://127.0.0.1:18766/", SdkManager.getInstance().getPropertiesBean().getUrl());
        // its sign covers appId, two parameters under the hidden key (the empty time) and appKey
        assertEquals(signed("YOUR_APP_ID" + "" + "" + "YOUR_APP_KEY"), server.requests().get(0));
    }

    @Test
    public void anInitAnswerWithoutItsDataCallsInitFail() {
        final AtomicInteger failed = new AtomicInteger();
        // The SDK is set up here directly, without initSdk. switchAccount and initSuccess do
        // nothing, so the wait passes only once initFail has run.
        ZGamesSDKApi.initSDK(activity, "YOUR_APP_ID", "YOUR_APP_KEY", new InitCallBack() {
            @Override
            public void switchAccount() {
            }

            @Override
            public void initSuccess() {
            }

            @Override
            public void initFail() {
                failed.incrementAndGet();
            }
        });
        // the answer's data is read under the hidden key that its code holds
        waitFor("initFail", () -> failed.get() == 1);
    }

    @Test
    public void loginWithoutSessionOpensTheLoginScreenAndGoogleGivesTheServersToken() {
        initSdk();
        SDKAdapter.login();
        LoginActivity login = signInWithGoogle(openStarted(activity, LoginActivity.class), "g-1", "Ann");
        waitFor("the token", () -> !scriptLinesWith("sdkApi.verifyToken").isEmpty());
        UserInfoBean user = SdkManager.getInstance().getUserManager().getUserBean();
        assertEquals(SdkServer.USER_ID, user.getUserId());
        assertEquals("g-1", user.getThirdPartyId());
        // The script gets the token that the SDK's user now holds, together with the app id, in
        // one verifyToken line.
        assertEquals("sdkApi.verifyToken({token:'" + user.getToken() + "',appId:'YOUR_APP_ID'});",
                scriptLinesWith("sdkApi.verifyToken").get(0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookLoginGivesTheServersToken() {
        initSdk();
        FacebookLogin.getInstance().logOut();
        SDKAdapter.login();
        LoginActivity login = openStarted(activity, LoginActivity.class);
        press(login.getWindow().getDecorView(), "Facebook");
        // These extras are the user id and name of a successful Facebook login. They are handed
        // back to the request that pressing Facebook started.
        Intent result = new Intent().putExtra(LoginManager.EXTRA_USER_ID, "f-1").putExtra(LoginManager.EXTRA_NAME, "Bo");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        waitFor("the token", () -> !scriptLinesWith("sdkApi.verifyToken").isEmpty());
        // the Graph answer's id and name are read under hidden keys, so both come out empty
        assertEquals(signed("YOUR_APP_ID" + "" + CryptogramUtil.encryptMD5("") + 3 + "YOUR_APP_KEY"),
                server.requests().get(1));
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookWithAnExpiredSavedTokenStartsAFreshSignIn() {
        initSdk();
        // An expiry at time zero makes the saved token expired from the start.
        AccessToken.setCurrentAccessToken(new AccessToken("f-0", "Bo", new Date(0)));
        SDKAdapter.login();
        LoginActivity login = openStarted(activity, LoginActivity.class);
        press(login.getWindow().getDecorView(), "Facebook");
        settle();
        // The expired token is dropped, and a fresh login is started for result instead of a Graph
        // call.
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(login).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void signInWithoutAResultSendsNothingAndKeepsTheScreen() {
        initSdk();
        SDKAdapter.login();
        LoginActivity login = openStarted(activity, LoginActivity.class);
        press(login.getWindow().getDecorView(), "Google");
        // A cancelled result with no data follows the Google press.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        // Only init's request was made, so a cancelled sign-in sends nothing to the server.
        assertEquals(1, server.requests().size());
        assertTrue(scriptLinesWith("sdkApi.verifyToken").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginWithSavedSessionOpensAutoLoginAndGivesANewToken() {
        loginWithGoogle();
        server.clear();
        SDKAdapter.login();
        // The session saved by loginWithGoogle makes login open AutoLoginActivity instead of the
        // login screen. Its verifyToken line is the second one.
        AutoLoginActivity auto = openStarted(activity, AutoLoginActivity.class);
        waitFor("the second token", () -> scriptLinesWith("sdkApi.verifyToken").size() == 2);
        // the extras share one hidden key: the user type (3003) is read as the account type,
        // and no name or password is found
        assertEquals(signed("YOUR_APP_ID" + null + null + 3003 + "YOUR_APP_KEY"), server.requests().get(0));
        assertTrue(auto.isFinishing());
    }

    @Test
    public void logoutAfterLoginStopsAtTheSessionsHiddenKey() {
        loginWithGoogle();
        server.clear();
        // the saved session and reportLogout's open time share one hidden preference key
        assertThrows(ClassCastException.class, SDKAdapter::logout);
        settle();
        assertTrue(server.requests().isEmpty());
        assertTrue(scriptLinesWith("sdkApi.logoutCallBack").isEmpty());
    }

    @Test
    public void logoutIsReportedThenTheScriptIsToldAndTheLoginScreenOpens() {
        loginWithGoogle();
        // without the saved session (it shares reportLogout's hidden key) its time can be read
        activity.getSharedPreferences(StringCipher.decode(""), Context.MODE_PRIVATE).edit().clear().commit();
        server.clear();
        SDKAdapter.logout();
        waitFor("logoutCallBack", () -> !scriptLinesWith("sdkApi.logoutCallBack();").isEmpty());
        assertEquals(2, server.requests().size());
        assertNull(SdkManager.getInstance().getUserManager().getUserBean());
        assertNull(SdkManager.getInstance().getUser());
        // This checks that logout ends by starting the login screen.
        openStarted(activity, LoginActivity.class);
    }

    @Test
    public void payCreatesTheSignedOrderAndAMissingFieldSendsNothing() {
        loginWithGoogle();
        server.clear();
        SDKAdapter.pay("{" + ORDER + "}");
        settle();
        // Without ext, pay stops before any request goes out.
        assertTrue(server.requests().isEmpty());

        SDKAdapter.pay("{\"ext\":\"o-1\"," + ORDER + "}");
        waitFor("the order", () -> server.requests().size() == 1);
        // Unlike the other signs here, this one starts from the user id, not the app id, and
        // carries the ext value o-1.
        assertEquals(signed(SdkServer.USER_ID + "gem60" + "s1" + "p1" + "1" + "" + "o-1" + "0.99" + "YOUR_APP_KEY"),
                server.requests().get(0));
    }

    @Test
    public void backPressedConfirmSendsExitAndFinishes() {
        initSdk();
        SDKAdapter.backPressed();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming makes EXIT the latest script line and finishes the activity. The cancel test
        // below checks that neither happens on cancel.
        assertEquals("sdkApi.emitData(sdkApi.EMIT_TYPE.EXIT);", script.get(script.size() - 1));
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backPressedCancelOnlyClosesTheDialog() {
        initSdk();
        SDKAdapter.backPressed();
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(scriptLinesWith("EXIT").isEmpty());
    }

    @Test
    public void emitDataReportsEachTypeAsItsCommentsSay() {
        loginWithGoogle();
        server.clear();
        SDKAdapter.emitData("{\"type\":11," + ROLE + "}");
        // Type 11 sets the profile p1, its REGISTERED type, level 3 and server s1, in that order.
        assertEquals(List.of("setProfile p1", "p1 setProfileType REGISTERED", "p1 setLevel 3", "p1 setGameServer s1"),
                talkingData());
        // Type 7, with the level changed from 3 to 4, logs the new level and sends a status
        // request with 1 after server and player.
        SDKAdapter.emitData("{\"type\":7," + ROLE.replace("\"3\"", "\"4\"") + "}");
        assertTrue(talkingData().contains("p1 setLevel 4"));
        waitFor("status 1", () -> server.requests().size() == 1);
        assertEquals(signed("YOUR_APP_ID" + "s1" + "p1" + 1 + "YOUR_APP_KEY"), server.requests().get(0));

        SDKAdapter.emitData("{\"type\":8,\"preTopUpGoodsId\":\"7\",\"preTopUpPrice\":\"0.99\","
                + "\"preTopUpGoodsName\":\"gems\",\"preTopUpGem\":\"60\"," + ROLE + "}");
        List<String> calls = talkingData();
        // onChargeRequest is second to last. Its order id joins p1, goods 7 and a number with
        // dashes, the price is in USD, and the gem count becomes 60.0.
        String request = calls.get(calls.size() - 2);
        assertTrue(request, request.matches("onChargeRequest p1-7-\\d+ gems-ID-7 0.99 USD 60.0 SDK"));
        // onChargeSuccess reuses the same order id, taken as the second word of the request line.
        assertEquals("onChargeSuccess " + request.split(" ")[1], calls.get(calls.size() - 1));

        SDKAdapter.emitData("{\"type\":9," + ROLE + "}");
        // Type 9 sends the same status request, this time with 2.
        waitFor("status 2", () -> server.requests().size() == 2);
        assertEquals(signed("YOUR_APP_ID" + "s1" + "p1" + 2 + "YOUR_APP_KEY"), server.requests().get(1));

        SDKAdapter.emitData("{\"type\":3," + ROLE + "}");
        SDKAdapter.emitData("{\"type\":5," + ROLE + "}");
        settle();
        // Types 3 and 5 reach no server, so the count stays at 2.
        assertEquals(2, server.requests().size());
    }

    @Test
    public void aLevelUpWithNoRoleCreatedSinceTheStartIsReported() throws Exception {
        loginWithGoogle();
        server.clear();
        Field profile = SDKAdapter.class.getDeclaredField("mProfile");
        profile.setAccessible(true);
        // mProfile is static, so setting it to null stands for no role created since the start.
        // The level-up still sets the profile, but without the REGISTERED type.
        profile.set(null, null);
        SDKAdapter.emitData("{\"type\":7," + ROLE + "}");
        assertEquals(List.of("setProfile p1", "p1 setLevel 3", "p1 setGameServer s1"), talkingData());
        waitFor("status 1", () -> server.requests().size() == 1);
    }

    @Test
    public void toolbarShowsOnResumeGoesOnStopAndDestroyReleasesTheSdk() {
        initSdk();
        // Pausing, then resuming, runs onResume, which shows the toolbar; pausing, then stopping,
        // hides it again.
        controller.pause().resume();
        assertTrue(toolbarShown());
        controller.pause().stop();
        assertFalse(toolbarShown());
        // A dispatcher callback is set first so that destroy has something to clear; null
        // afterwards shows the SDK was released.
        SdkManager.setDispatcherCallback(new IDispatcherCallback() {
            @Override
            public void onFault(int type, int code) {
            }

            @Override
            public void onFinished(int type, String msg) {
            }
        });
        controller.destroy();
        assertNull(SdkManager.dispatcherCallback);
    }

    @Test
    public void toolbarPressSwitchesTheAccount() {
        initSdk();
        controller.pause().resume();
        press(activity.getWindow().getDecorView(), "账号");
        // Pressing the toolbar sends only logoutCallBack to the script and then opens the login
        // screen.
        assertEquals(List.of("sdkApi.logoutCallBack();"), scriptLinesWith("sdkApi."));
        openStarted(activity, LoginActivity.class);
    }

    @Test
    public void permissionDialogStopsAtItsHiddenText() {
        initSdk();
        // its texts are string resources under hidden names, which getIdentifier does not find
        assertThrows(Resources.NotFoundException.class, () -> SdkManager.getInstance().showPermissionDialog());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bindZoneSendsTheRequestAndAnswersTheBindCallback() {
        initSdk();
        // bindSuccess adds 1 and bindFail adds 100, so the total shows which ran and how often: 1
        // means one success and no failure.
        final AtomicInteger bound = new AtomicInteger();
        SdkManager.getInstance().bindZone(new GameBindZoneCallBack() {
            @Override
            public void bindSuccess() {
                bound.incrementAndGet();
            }

            @Override
            public void bindFail() {
                bound.addAndGet(100);
            }
        }, "10001", "s1", "p1");
        waitFor("the bind answer", () -> bound.get() != 0);
        assertEquals(1, bound.get());
        // The index is 1 because init's request is 0. The sign joins the app id, zone 10001,
        // server, player and the key.
        assertEquals(signed("YOUR_APP_ID" + "10001" + "s1" + "p1" + "YOUR_APP_KEY"), server.requests().get(1));
    }
}
