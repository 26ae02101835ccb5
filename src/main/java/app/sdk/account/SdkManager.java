/*
 * Central singleton of the SDK: it holds the shared managers and the current login state, and it
 * exposes the calls the game makes. init must run first. It stores the host activity and creates
 * the callback router, analytics, properties, floating toolbar, user manager and order manager,
 * which other classes reach through the getters. Login, auto-login, account switch, logout, zone
 * binding and game-info submission each register their callback on the router, then start an
 * activity or delegate to the user manager. The login classes store the Facebook token and Google
 * account here, and a switching flag records whether the last logout came from switchAccount or
 * from logout.
 */
package app.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.telrilin.sdk.activity.acount.AutoLoginActivity;
import com.telrilin.sdk.activity.acount.LoginActivity;
import com.telrilin.sdk.api.ConfigManager;
import com.telrilin.sdk.api.OrderManager;
import com.telrilin.sdk.api.UserManager;
import com.telrilin.sdk.api.analysis.DataAnalysis;
import com.telrilin.sdk.bean.PropertiesBean;
import com.telrilin.sdk.bean.User;
import com.telrilin.sdk.bean.UserInfoBean;
import com.telrilin.sdk.bean.UserInfoModel;
import com.telrilin.sdk.callbacK.GameBindZoneCallBack;
import com.telrilin.sdk.callbacK.IDispatcherCallback;
import com.telrilin.sdk.callbacK.InitCallBack;
import com.telrilin.sdk.callbacK.LoginCallBack;
import com.telrilin.sdk.callbacK.LogoutCallBack;
import com.telrilin.sdk.callbacK.SwitchCallback;
import com.telrilin.sdk.newgooglepay.NewGooglePayActivty;
import com.telrilin.sdk.toolbar.FloatToolbar;
import com.telrilin.sdk.utils.DateUtil;
import com.telrilin.sdk.utils.ReadProperties;
import com.telrilin.sdk.utils.encrypt.RSAUtils;
import com.telrilin.sdk.utils.service.CountTimeService;
import com.telrilin.sdk.utils.string.ResourceUtil;
import com.telrilin.sdk.widget.AlertDialog;
import com.sdk.cn.StringCipher;

public class SdkManager {
    private static SdkManager instance;
    private FloatToolbar toolbar;
    private Activity activity;
    private static int requestCode = 10002;
    private PropertiesBean propertiesBean;
    public DataAnalysis dataAnalysis;
    private CallbackRouter callbackRouter;
    /**
     * Static, so one dispatcher is shared by all callers; clearDispatcher and clearSession set it
     * back to null.
     */
    public static IDispatcherCallback dispatcherCallback;
    private UserManager userManager;
    private OrderManager orderManager;
    /**
     * Set to true by switchAccount and to false by logout, in each case before reportLogout runs.
     */
    private boolean switching;
    private AccessToken accessToken;
    private GoogleSignInAccount googleAccount;
    private String[] permissions;


    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the second
     * check stops two threads from both creating one.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清空结果分发的CALLBACK
     */
    public static void clearDispatcher() {
        dispatcherCallback = null;
    }

    public DataAnalysis getDataAnalysis() {
        return dataAnalysis;

    }

    public FloatToolbar getToolbar() {
        return toolbar;
    }

    public GoogleSignInAccount getGoogleAccount() {
        return googleAccount;
    }




    public OrderManager getOrderManager() {
        return orderManager;
    }

    public PropertiesBean getPropertiesBean() {
        return propertiesBean;
    }

    public CallbackRouter getCallbackRouter() {
        return callbackRouter;
    }
    public String[] getPermissions() {
        return permissions;
    }





    /**
     * Registers the callback before opening the login screen, so the screen's outcome can reach
     * it. activity and callbackRouter must already have been set by init.
     */
    public void goToLogin(LoginCallBack loginCallBack) {
        callbackRouter.setLoginCallBack(loginCallBack);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }



    /**
     * 清除sesstion
     */
    public void clearSession(){
        // Drops the static dispatcher and the cached user bean; the stored Facebook token and
        // Google account are left unchanged.
        clearDispatcher();
        userManager.setUserBean(null);
    }

    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.hide();
        }
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * Returns null when nobody is logged in; otherwise each call builds a new User from the user
     * bean's id, third-party id and token.
     */
    public User getUser() {
        User user = new User();
        UserInfoBean userBean = userManager.getUserBean();
        if (userBean == null) {
            return null;
        }
        user.setUserId(userBean.getUserId());
        user.setThirdPartyId(userBean.getThirdPartyId());
        user.setToken(userBean.getToken());
        return user;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public void reserved(String key) {}

    public boolean isSwitching() {
        return switching;
    }

    public void showPermissionDialog() {
        // Runs only on API levels above 28, and only while the stored first-time flag is true; the
        // flag defaults to true when absent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            SharedPreferences sharedPreferences= activity.getSharedPreferences(StringCipher.decode(""), Context.MODE_PRIVATE);
            boolean firstPermission = sharedPreferences.getBoolean(StringCipher.decode(""), true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (firstPermission) {
                AlertDialog alertDialog = new AlertDialog(activity).builder();
                alertDialog.setMsg(activity.getString(ResourceUtil.getStringId(activity, StringCipher.decode(""))));
                // The negative button has no action of its own.
                alertDialog.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity, StringCipher.decode(""))), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The positive button opens a settings screen for this app's package, started with
                // request code 10002, so its result returns to onActivityResult.
                alertDialog.setPositiveButton(activity.getString(ResourceUtil.getStringId(activity, StringCipher.decode(""))), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(StringCipher.decode(""));
                            Uri uri = Uri.fromParts(StringCipher.decode(""), activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivityForResult(intent, requestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                alertDialog.show();
                // The flag is cleared as soon as the dialog is shown, whatever the player picks,
                // so the dialog appears at most once while these preferences are kept.
                editor.putBoolean(StringCipher.decode(""), false);
                editor.apply();
            }
        }

    }

    /**
     * 显示游戏内toolbar
     */
    public void showToolbar() {
        if (toolbar != null) {
            toolbar.show();
        }
    }
    /**
     * Each call replaces every manager with a new one bound to the given activity. ConfigManager
     * is constructed but not kept, and the method returns this so calls can be chained.
     */
    public SdkManager init(Activity activity, String appId, String appKey, InitCallBack initCallBack) {
        this.activity = activity; /*设置上下文*/
        callbackRouter = new CallbackRouter();
        callbackRouter.setInitCallBack(initCallBack);//添加初始化回调
        dataAnalysis = new DataAnalysis(activity);
        propertiesBean = ReadProperties.load(activity, appId, appKey);
        toolbar = new FloatToolbar(activity);
        userManager = new UserManager(activity);
        orderManager = new OrderManager(activity);
        new ConfigManager(activity);
        return this;

    }

    public void reportLogout() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(StringCipher.decode(""), Context.MODE_PRIVATE);
        // The open time defaults to 0 when it was never saved. DateUtil.calLastedTime derives from
        // it the value sent, as a string, as the second logOut argument.
        long openTime = sharedPreferences.getLong(StringCipher.decode(""), 0);

        int lastedTime = DateUtil.calLastedTime(openTime);


        UserInfoBean userBean = getInstance().getUserManager().getUserBean();
        // No request is sent when nobody is logged in, and the final logOut argument is 0 on this
        // path.
        if (userBean != null) {

            getInstance().getUserManager().logOut(userBean.getUserId(), String.valueOf(lastedTime), userBean.getAccountType(), userBean.getThirdPartyId(),
                    userBean.getUserType(),0);
        }
    }

    /**
     * 自动登录
     */
    public void autoLogin(LoginCallBack loginCallBack) {

        // An empty stored session opens the normal login screen instead.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(StringCipher.decode(""), Context.MODE_PRIVATE);
        String sessionCode = sharedPreferences.getString(StringCipher.decode(""), "");
        if (sessionCode.equals("")) {
            goToLogin(loginCallBack);
        } else {
            Gson gson = new Gson();
            // Gson rebuilds the saved user list from JSON; a null or empty list also falls back to
            // the login screen.
            UserInfoModel userInfoModel = gson.fromJson(sessionCode, UserInfoModel.class);
            if (userInfoModel.getUserInfoBeans() == null || userInfoModel.getUserInfoBeans().size() == 0){
                goToLogin(loginCallBack);
            } else {
                // Only the first saved user is used. Its stored password is RSA-decoded and handed
                // to AutoLoginActivity along with the account type, user name and user type.
                UserInfoBean userInfoBean = userInfoModel.getUserInfoBeans().get(0);
                int accountType = userInfoBean.getAccountType();
                String sessionDecode = RSAUtils.rsaDecode(userInfoBean.getUserPassword());
                String userName = userInfoBean.getUserName();
                int userType = userInfoBean.getUserType();
                callbackRouter.setLoginCallBack(loginCallBack);
                Intent intent = new Intent(activity, AutoLoginActivity.class);
                intent.putExtra(StringCipher.decode(""), accountType);
                intent.putExtra(StringCipher.decode(""), sessionDecode);
                intent.putExtra(StringCipher.decode(""), userName);
                intent.putExtra(StringCipher.decode(""), userType);
                activity.startActivity(intent);
            }

        }
    }

    /**
     * 切换账号
     */
    public void switchAccount(SwitchCallback switchCallback) {

        // Marks the logout as part of a switch before reportLogout runs, then submits online time
        // with false and 0.
        getInstance().setSwitching(true);
        callbackRouter.setSwitchCallback(switchCallback);
        reportLogout();
        CountTimeService.submitOnlineTime(false,0);



    }


    public void bindZone(GameBindZoneCallBack gameBindZoneCallBack, String userId, String gameId,
                                 String gameUserId) {
        callbackRouter.setBindZoneCallBack(gameBindZoneCallBack);
        getInstance().getUserManager().bindZone( userId, gameId,
                gameUserId);
    }

    public void submitGameUserInfo(GameBindZoneCallBack gameBindZoneCallBack, String gameId,
                                           String gameUserId, String gameUserName,
                                           String vipLevel,String gameLevel,
                                          String amount, String userVipId, String extraInfo, int
                                                   loginStatus) {
        callbackRouter.setBindZoneCallBack(gameBindZoneCallBack);
        // A loginStatus of 0 also opens the built-in Google pay screen with the game id and
        // amount. The user manager receives the info for every status.
        if(loginStatus==0){
            Intent intent = new Intent(activity, NewGooglePayActivty.class);
            Bundle bundle = new Bundle();
            bundle.putString(StringCipher.decode(""), gameId);
            bundle.putString(StringCipher.decode(""), amount);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        getInstance().getUserManager().submitGameUserInfo( gameId,gameUserId,
                gameUserName,vipLevel,gameLevel,amount,userVipId,extraInfo,loginStatus);
    }



    public void logout(LogoutCallBack logoutCallBack) {

        // Clears the switching flag, so this logout is told apart from one started by
        // switchAccount.
        getInstance().setSwitching(false);
        callbackRouter.setLogoutCallBack(logoutCallBack);
        reportLogout();


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SdkManager.requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activity)) {
                    return;
                }
                return;
            }
        }
    }

    public static void setDispatcherCallback(IDispatcherCallback dispatcherCallback) {
        SdkManager.dispatcherCallback = dispatcherCallback;
    }

    public void setSwitching(boolean switching) {
        this.switching = switching;
    }
    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void setGoogleAccount(GoogleSignInAccount googleAccount) {
        this.googleAccount = googleAccount;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }
}
