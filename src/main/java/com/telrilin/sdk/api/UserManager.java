/*
 * Builds a parameter map for each account request, lets send add the shared fields and an MD5
 * sign, and posts it asynchronously. The HTTP answer comes back to an Answer, which turns the
 * server's code into success or failure and calls the game's callback of that kind through the
 * router. The logged-in user lives in userBean, set by a successful thirdLogin and read by
 * submitGameUserInfo for its user id. Each public request returns at once; its result reaches the
 * game only through the callbacks.
 */
package com.telrilin.sdk.api;

import app.sdk.account.CallbackRouter;
import app.sdk.account.FacebookLogin;
import app.sdk.account.GoogleLogin;
import app.sdk.account.SdkManager;

import android.app.Activity;

import com.google.gson.Gson;
import com.telrilin.sdk.bean.PropertiesBean;
import com.telrilin.sdk.bean.UserInfoBean;
import com.telrilin.sdk.utils.ConstantUtil;
import com.telrilin.sdk.utils.DateUtil;
import com.telrilin.sdk.utils.DeviceUtil;
import com.telrilin.sdk.utils.encrypt.CryptogramUtil;
import com.telrilin.sdk.utils.encrypt.RSAServiceUtils;
import com.telrilin.sdk.utils.http.HttpConnectionUtil;
import com.telrilin.sdk.utils.sharedprefer.SharedPreferUtil;
import com.sdk.cn.StringCipher;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user, and the account requests to the SDK server: third-party login, logout,
 * zone binding and the role report. Each answer goes to the game's callback of its kind.
 */
public class UserManager {
    /**
     * The activity the manager was made with; used for the device's terminal id and for saving the
     * user.
     */
    private final Activity context;
    /**
     * Null until a login succeeds or setUserBean is called.
     */
    private UserInfoBean userBean;

    public UserManager(Activity context) {
        this.context = context;
    }

    public UserInfoBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserInfoBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Logs in with a third-party account, handing on the sign-in's own token (empty on auto login)
     * for the server to verify. On success the server's userId and token, with what was sent,
     * become the user, who is saved for auto login; the login callback gets the token.
     */
    public void thirdLogin(final String userName, final String userPassword, final int accountType,
                           final String thirdPartyId, String email, final int userType, String nickName,
                           String authToken) {
        // Request fields go in first; send then adds the shared ones to this same map.
        Map<String, Object> params = new HashMap<>();
        params.put(StringCipher.decode(""), userName);
        params.put(StringCipher.decode(""), userPassword);
        params.put(StringCipher.decode(""), accountType);
        params.put(StringCipher.decode(""), thirdPartyId);
        params.put(StringCipher.decode(""), email);
        params.put(StringCipher.decode(""), userType);
        params.put(StringCipher.decode(""), nickName);
        params.put(StringCipher.decode(""), authToken);
        // The sign text is name, password and type joined as strings: user ann, password pw and
        // type 2 give annpw2.
        send(ConstantUtil.FUNC_CODE_THIRDLOGIN, params, userName + userPassword + accountType, new Answer() {
            @Override
            void onAnswer(boolean success, String response) {
                // A failed or unreadable answer reaches only loginFail; the stored user is left as
                // it was.
                if (!success) {
                    router().getLoginCallBack().loginFail();
                    return;
                }
                // Gson fills userId and token from the answer; the fields set below replace
                // whatever the answer held for them.
                UserInfoBean user = new Gson().fromJson(response, UserInfoBean.class);
                user.setUserName(userName);
                // Saved RSA-encoded, or as an empty string when the encoding fails.
                user.setUserPassword(RSAServiceUtils.rsaEncode(userPassword));
                user.setAccountType(accountType);
                user.setThirdPartyId(thirdPartyId);
                user.setUserType(userType);
                setUserBean(user);
                // Saved before the callback, so the account is stored by the time the game hears
                // of the login.
                SharedPreferUtil.setSharedPrefer(context, user);
                router().getLoginCallBack().loginSuccess(user.getToken());
            }
        });
    }

    /**
     * Reports the logout. Once the server has it, the session and the sign-ins are cleared, and
     * the switch callback is called when the account is being switched, else the logout callback.
     */
    public void logOut(int userId, String lastedTime, int accountType, String thirdPartyId, int userType,
                       int logoutType) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringCipher.decode(""), userId);
        params.put(StringCipher.decode(""), lastedTime);
        params.put(StringCipher.decode(""), accountType);
        params.put(StringCipher.decode(""), thirdPartyId);
        params.put(StringCipher.decode(""), userType);
        params.put(StringCipher.decode(""), logoutType);
        // Signed over userId followed by lastedTime: user 42 with time 120 signs 42120.
        send(ConstantUtil.FUNC_CODE_LOGOUT, params, userId + lastedTime, new Answer() {
            @Override
            void onAnswer(boolean success, String response) {
                // On failure nothing is cleared and neither callback runs.
                if (!success) {
                    return;
                }
                // The session and both providers' sign-ins are cleared before either callback, so
                // the game is told only once all of it is gone.
                SdkManager.getInstance().clearSession();
                FacebookLogin.getInstance().logOut();
                GoogleLogin.getInstance().signOut();
                // Switching is read after clearSession; one logout answer calls exactly one of the
                // two callbacks.
                if (SdkManager.getInstance().isSwitching()) {
                    router().getSwitchCallback().onSwitchAccount();
                } else {
                    router().getLogoutCallBack().closePrograme();
                }
            }
        });
    }

    public void bindZone(String userId, String gameId, String gameUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put(StringCipher.decode(""), userId);
        params.put(StringCipher.decode(""), gameId);
        params.put(StringCipher.decode(""), gameUserId);
        // Signed over the three ids joined; the answer reaches the game's bind-zone callback
        // through BindAnswer.
        send(ConstantUtil.FUNC_CODE_BIND_ZONE, params, userId + gameId + gameUserId, new BindAnswer());
    }

    /**
     * Reports the player's role in a zone; loginStatus says what happened (1 entered, 2 levelled).
     */
    public void submitGameUserInfo(String gameId, String gameUserId, String gameUserName, String vipLevel,
                                   String gameLevel, String amount, String userVipId, String extraInfo,
                                   int loginStatus) {
        Map<String, Object> params = new HashMap<>();
        // Sends 0 as user id when no user is held.
        params.put(StringCipher.decode(""), userBean == null ? 0 : userBean.getUserId());
        params.put(StringCipher.decode(""), gameId);
        params.put(StringCipher.decode(""), gameUserId);
        params.put(StringCipher.decode(""), gameUserName);
        params.put(StringCipher.decode(""), vipLevel);
        params.put(StringCipher.decode(""), gameLevel);
        params.put(StringCipher.decode(""), amount);
        params.put(StringCipher.decode(""), userVipId);
        params.put(StringCipher.decode(""), extraInfo);
        params.put(StringCipher.decode(""), loginStatus);
        // Uses the same BindAnswer, so this report's result also arrives at the bind-zone
        // callback.
        send(ConstantUtil.FUNC_CODE_BIND_ZONE, params, gameId + gameUserId + loginStatus, new BindAnswer());
    }

    /**
     * Looked up on each answer rather than kept, so the callbacks held when the answer arrives are
     * the ones called.
     */
    private CallbackRouter router() {
        return SdkManager.getInstance().getCallbackRouter();
    }

    /**
     * Adds what every request carries, and its MD5 sign over appId, signText and appKey.
     */
    private void send(int operator, Map<String, Object> params, String signText, Answer answer) {
        PropertiesBean gameBean = SdkManager.getInstance().getPropertiesBean();
        // Every request posts to the settings' url with the same suffix appended.
        String url = gameBean.getUrl() + StringCipher.decode("");
        params.put(StringCipher.decode(""), gameBean.getAppKey());
        params.put(StringCipher.decode(""), operator);
        // advChannel must be a whole number in the settings; otherwise parseInt throws and nothing
        // is sent.
        params.put(StringCipher.decode(""), Integer.parseInt(gameBean.getAdvChannel()));
        params.put(StringCipher.decode(""), DeviceUtil.getTerminalId(context));
        params.put(StringCipher.decode(""), gameBean.getSdkVersion());
        params.put(StringCipher.decode(""), DateUtil.getTimeStringFormat(new Date(), StringCipher.decode("")));
        // Sign example: appId 7, signText annpw2 and appKey k give the MD5 of 7annpw2k.
        params.put(StringCipher.decode(""), CryptogramUtil.encryptMD5(gameBean.getAppId() + signText + gameBean.getAppKey()));
        // Returns at once; the answer reaches the Answer's onComplete or onFault later.
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, answer);
    }

    /**
     * One request's answer: success when the server's code is 200.
     */
    private abstract static class Answer implements HttpConnectionUtil.HttpConnectionCallback {
        abstract void onAnswer(boolean success, String response);

        @Override
        public void onComplete(String response, Object objData) {
            // Stays 0 when the answer is not JSON or lacks the code, which counts as failure.
            int code = 0;
            try {
                code = new JSONObject(response).getInt(StringCipher.decode(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onAnswer(code == 200, response);
        }

        @Override
        public void onFault() {
            // A connection fault is a failure with no response text.
            onAnswer(false, null);
        }
    }

    /**
     * Shared by bindZone and submitGameUserInfo, which therefore report to the same bind-zone
     * callback.
     */
    private class BindAnswer extends Answer {
        @Override
        void onAnswer(boolean success, String response) {
            if (success) {
                router().getBindZoneCallBack().bindSuccess();
            } else {
                router().getBindZoneCallBack().bindFail();
            }
        }
    }
}
