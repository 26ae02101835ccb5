/*
 * Signs a player in through Facebook and hands the result to the SDK's user manager as a
 * third-party login. login first checks for a cached Facebook access token. With one, it asks the
 * Graph API for the current user's profile directly. Without one, it registers a callback on the
 * supplied CallbackManager, starts the Facebook login dialog, and then makes the same profile
 * request with the new token. Both paths build a user name and password from the profile id, call
 * thirdLogin and store the token on SdkManager; one lazily created instance is shared through
 * getInstance.
 */
package app.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.telrilin.sdk.utils.ConstantUtil;
import com.telrilin.sdk.utils.encrypt.CryptogramUtil;
import com.sdk.cn.StringCipher;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookLogin {
    private String tag = StringCipher.decode("");

    /**
     * Read permissions passed to logInWithReadPermissions, after conversion to a list, when no
     * cached token exists.
     */
    private String[] scopes = new String[]{StringCipher.decode("")};
    private static FacebookLogin instance;

    /**
     *  清除facebook缓存
     */
    public void logOut() {
        // Logs out only when a current token exists; any exception from the Facebook SDK is
        // printed and swallowed, so callers never see a failure.
        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取单例对象
     */
    public static FacebookLogin getInstance() {
        // Creates the shared instance on the first call and returns that same object on every
        // later call.
        if (instance != null) {
            return instance;
        }
        instance = new FacebookLogin();
        return instance;
    }

    /**
     * On the fresh-login path, context must be an Activity because it is cast before the login
     * dialog starts.
     */
    public void login(final Context context, CallbackManager callbackManager, final  int requestId) {
        //通过accessToken判断有没有登陆过FB，
        if(AccessToken.getCurrentAccessToken() != null){
            //通过GraphRequest，传入accessToke并设置回调来获取用户信息
            GraphRequest graphRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (object != null) {
                                // optString returns an empty string for a missing field, so a
                                // profile without a name still logs in, with an empty name.
                                String name = object.optString(StringCipher.decode(""));
                                String id = object.optString(StringCipher.decode(""));
                                Log.d(tag, object.toString());

                                // User name and password each append the Graph id to a fixed
                                // prefix. Only the password is hashed with encryptMD5 before
                                // thirdLogin, which also receives the id, the account and login
                                // type constants, the name and the raw token string.
                                String userName = StringCipher.decode("") + id;
                                String password = StringCipher.decode("") + id ;
                                SdkManager.getInstance().getUserManager().thirdLogin(userName, CryptogramUtil.encryptMD5(password), ConstantUtil.ACCOUNT_TYPE_FB, id, "", ConstantUtil.THIRDLOGIN_TYPE_FB, name, AccessToken.getCurrentAccessToken().getToken());
                                SdkManager.getInstance().setAccessToken(AccessToken.getCurrentAccessToken());
                            } else {
                                // the saved token is expired or revoked: sign in afresh
                                logOut();
                                // logOut clears the current token, so this recursive call takes
                                // the fresh-login branch instead of repeating the request with the
                                // cached token.
                                login(context, callbackManager, requestId);
                            }
                        }
                    });
            graphRequest.executeAsync();
        }else{
            logOut();
            // The login dialog's result reaches this callback only after the host activity
            // forwards its activity result to this same CallbackManager.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(tag, StringCipher.decode("") + loginResult.getAccessToken().getSource());

                        Log.d(tag, loginResult.getAccessToken().getUserId());

                        GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        // Unlike the cached-token path, a null profile here is not
                                        // retried, so thirdLogin is not called and the player
                                        // stays logged out.
                                        if (object != null) {
                                            String name = object.optString(StringCipher.decode(""));
                                            String id = object.optString(StringCipher.decode(""));
                                            Log.d(tag, object.toString());

                                            String userName = StringCipher.decode("") + id;
                                            String password = StringCipher.decode("") + id ;
                                            SdkManager.getInstance().getUserManager().thirdLogin(userName, CryptogramUtil.encryptMD5(password), ConstantUtil.ACCOUNT_TYPE_FB, id, "", ConstantUtil.THIRDLOGIN_TYPE_FB, name, loginResult.getAccessToken().getToken());
                                            SdkManager.getInstance().setAccessToken(loginResult.getAccessToken());

                                        }
                                    }
                                });

                        graphRequest.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {
                        // Errors are only logged.
                        Log.e(tag, e.toString());

                    }
                });

                // Throws ClassCastException when context is not an Activity.
                LoginManager.getInstance().logInWithReadPermissions((Activity) context, Arrays.asList(scopes));
        }
    }
}
