/*
 * Starts an in-game purchase and sends the player to whichever payment screen the server reply
 * selects. pay records the activity, order parameters and callback, registers the callback with
 * the callback router and, when a user is logged in, asks the order manager to create the order.
 * The server reply reaches the main-thread handler exposed by getHandler. The handler fills the
 * transaction id and channel product into the stored parameters, then opens one of four
 * destinations: a web payment page, an installed external payment app, a page for that app's
 * package through launchUri, or the built-in Google pay screen. Results from the external app come
 * back through onActivityResult, which calls the stored callback.
 */
package app.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telrilin.sdk.activity.pay.PayWebActivity;
import com.telrilin.sdk.bean.UserInfoBean;
import com.telrilin.sdk.bean.param.PayParamBean;
import com.telrilin.sdk.callbacK.PayCallBack;
import com.telrilin.sdk.newgooglepay.NewGooglePayActivty;
import com.telrilin.sdk.utils.ConstantUtil;
import com.telrilin.sdk.utils.string.ResourceUtil;
import com.sdk.cn.StringCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private static PayManager instance = null;
    private PayParamBean payParam;
    private PayCallBack payCallBack;
    private Activity activity;
    /**
     * Request code used when starting the external payment app; onActivityResult ignores results
     * that carry any other code.
     */
    private static int requestCode = 10001;

    static {
        StringCipher.decode("");
    }

    /**
     * 返回Handler给外部用户进行回调处理结果用
     */
    public Handler getHandler() {
        // Callers post server replies to this handler; msg.what selects the branch and msg.obj
        // must hold the JSON text.
        return handler;
    }

    /**
     * 创建网络请求返回的handler
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d(StringCipher.decode(""), msg.obj.toString());
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the Google order-creation reply is handled; every other what value falls
                // through to the default and is ignored.
                case ConstantUtil.FUNC_CODE_CREATE_PAY_BY_GOOGLE:
                    String payResult = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(payResult);
                        int code = jsonObject.getInt(StringCipher.decode(""));
                        // Any code other than 200 shows a localized error toast, and no payment
                        // screen opens.
                        if (code == 200) {
                            JSONObject payData = jsonObject.getJSONObject(StringCipher.decode(""));
                            // These values are written into the same PayParamBean given to pay, so
                            // every screen launched below receives the transaction id and channel
                            // product.
                            payParam.setTransactionId(payData.getString(StringCipher.decode("")));
                            payParam.setChannelProduct(payData.getString(StringCipher.decode("")));
                            // Keys are checked in order: web URL, then external package, then the
                            // built-in screen; the first key found decides the branch.
                            if (payData.has(StringCipher.decode(""))) {
                                String payUrl = jsonObject.getJSONObject(StringCipher.decode("")).getString(StringCipher.decode(""));
                                Intent intent = new Intent(activity,PayWebActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(StringCipher.decode(""), payUrl);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }  else if (payData.has(StringCipher.decode(""))) {
                                String packageName = payData.getString(StringCipher.decode(""));
                                // When the package is installed, its named activity is started for
                                // a result with two extras: the parameters, now carrying the app
                                // id and key from the properties bean, and the server data.
                                if (isAppInstalled(packageName)) {
                                    String data = payData.getString(StringCipher.decode(""));
                                    String className = payData.getString(StringCipher.decode(""));

                                    Intent intent = new Intent();
                                    intent.setClassName(packageName, className);
                                    Bundle bundle = new Bundle();
                                    String appId = SdkManager.getInstance().getPropertiesBean().getAppId();
                                    String appKey = SdkManager.getInstance().getPropertiesBean().getAppKey();
                                    payParam.setAppId(appId);
                                    payParam.setAppKey(appKey);
                                    bundle.putSerializable(StringCipher.decode(""), payParam);
                                    bundle.putString(StringCipher.decode(""), data);
                                    intent.putExtras(bundle);
                                    activity.startActivityForResult(intent, requestCode);
                                } else {
                                    // When the app is missing, the player is sent to a page for
                                    // that package instead, and no payment result comes back.
                                    launchUri(activity, packageName);
                                }
                            } else {
                                String data = payData.getString(StringCipher.decode(""));
                                Log.d(StringCipher.decode(""), StringCipher.decode(""));
                                // An empty data field stops the flow here without any message to
                                // the player.
                                if (data.equals("")) {
                                    return;
                                }
                                Intent intent = new Intent(activity, NewGooglePayActivty.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(StringCipher.decode(""), payParam);
                                bundle.putString(StringCipher.decode(""), data);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(
                                    ResourceUtil.getStringId(activity, StringCipher.decode(""))),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取单例对象
     */
    public static PayManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new PayManager();
        return instance;
    }

    /**
     * The order is requested only when a user bean exists; with no logged-in user, nothing is sent
     * and the callback is never called.
     */
    public void pay(Activity activity, PayParamBean payParam, PayCallBack payCallBack) {
        this.activity = activity;
        this.payParam = payParam;
        this.payCallBack = payCallBack;
        SdkManager.getInstance().getCallbackRouter().setPayCallBack(payCallBack);
        UserInfoBean userBean = SdkManager.getInstance().getUserManager().getUserBean();
        if (userBean != null) {
            SdkManager.getInstance().getOrderManager().creatPayByGoogle(userBean.getUserId(), payParam);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parameter shadows the static field, so the class name is needed to read the stored
        // code. Result 1001 calls paySuccess and 1002 calls payFail; any other result code is
        // ignored. payCallBack must already have been set by pay.
        if (requestCode == PayManager.requestCode) {
            if (resultCode == 1001) {
                payCallBack.paySuccess();
            } else if (resultCode == 1002) {
                payCallBack.payFail();
            }
        }
    }

    private boolean isAppInstalled(String packageName) {

            PackageInfo packageInfo = null;

            try {

                // The lookup throws NameNotFoundException when the package is absent, so a null
                // packageInfo means not installed.
                packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);

            } catch (PackageManager.NameNotFoundException exception) {

                exception.printStackTrace();

            }

            return (packageInfo != null);

        }

    /**
     * 根据包名打开对应的页面
     *
     * @param context 当前上下文环境
     * @param packageName 应用包名
     */

    public static void launchUri(Context context, String packageName) {
        StringCipher.decode("");
        try {
            // An empty name returns early; a null name throws inside the try and is swallowed by
            // the catch.
            if (packageName.equals("")) {
                return;
            }
            Uri uri = Uri.parse(StringCipher.decode("") + packageName);

            Intent intent = new Intent(StringCipher.decode(""), uri);
            intent.setPackage(StringCipher.decode(""));
            // NEW_TASK lets a context that is not an Activity start the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            // Failures, such as no app handling the intent, are printed and ignored.
            e.printStackTrace();
        }
    }

}
