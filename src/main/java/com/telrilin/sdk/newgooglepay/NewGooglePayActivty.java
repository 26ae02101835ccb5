/*
 * Runs a Google Play in-app purchase from an invisible activity and passes the result into the SDK
 * order flow. onCreate reads pay parameters from the intent, registers itself as the SDK
 * dispatcher callback and initializes NativeBillingClientManager with a purchase callback. 100 ms
 * later it either starts a purchase for the channel product or, with no parameters, consumes the
 * first cached purchase. Each path fills payParamBean from a Purchase and consumes it; a
 * successful consume reports the order through cardPayByGoogle, removes the saved token mapping
 * and ends the billing connection. Server replies come back through onFinished and are handled by
 * mHandler.
 */
package com.telrilin.sdk.newgooglepay;

import app.sdk.account.SdkManager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.telrilin.sdk.bean.UserInfoBean;
import com.telrilin.sdk.bean.param.PayParamBean;
import com.telrilin.sdk.callbacK.IDispatcherCallback;
import com.telrilin.sdk.callbacK.PayCallBack;
import com.telrilin.sdk.utils.ConstantUtil;
import com.telrilin.sdk.utils.http.HttpConnectionUtil;
import com.telrilin.sdk.utils.sharedprefer.SharedPreferUtil;
import com.sdk.cn.StringCipher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 透明化页面，用于发起谷歌支付并处理购买结果。
 */
public class NewGooglePayActivty extends Activity implements IDispatcherCallback {

    private static final String TAG = StringCipher.decrypt("");
    /**
     * Purchase being consumed; always taken from the first entry of a purchase list.
     */
    private Purchase curPurchase;
    /**
     * Shared by all purchase paths; each one overwrites its product, token, receipt and signature
     * fields before consuming, and consumeResponseListener reads it afterwards.
     */
    private PayParamBean payParamBean;
    private UserInfoBean userBean;
    private String roleId, gameZoneId;
    private boolean isServerAvaliable = false;
    private String mProductId;
    /**
     * This activity, used as the Context inside anonymous callbacks and by mHandler to finish it.
     */
    private NewGooglePayActivty instance;
    private String mPurchaseToken;
    private String mDeveloperPayload;
    private String code = StringCipher.decrypt("");
    private String purchaseId;
    /**
     * Null until getAccessToken or getTokenByRefreshToken completes; checkPurchase sends it as a
     * request parameter.
     */
    private String accessToken;
    private String refreshToken = StringCipher.decrypt("");
    private String client_secret = StringCipher.decrypt("");
    private String client_id = StringCipher.decrypt("");
    private String redirect_uris = StringCipher.decrypt("");

    /**
     * Needs mProductId and mPurchaseToken, which onPaySuccess sets; if either is empty it only
     * shows a toast and sends nothing.
     */
    private void checkPurchase() {
        if (TextUtils.isEmpty(this.mProductId)) {
            Toast.makeText(this, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(this.mPurchaseToken)) {
            Toast.makeText(this, StringCipher.decrypt(""), Toast.LENGTH_LONG).show();
        } else {
            // The URL joins constant segments with the package name, product id and purchase
            // token, in that order.
            String uri_verify_purchase = StringCipher.decrypt("") + getPackageName() + StringCipher.decrypt("") + this.mProductId + StringCipher.decrypt("") + this.mPurchaseToken;
            Log.e(TAG, StringCipher.decrypt("") + uri_verify_purchase, new Throwable());
            Map<String, Object> params = new HashMap<>();
            params.put(StringCipher.decrypt(""), accessToken);
            HttpConnectionUtil.asyncConnect(uri_verify_purchase, params, HttpConnectionUtil.HttpMethod.GET, null, new HttpConnectionUtil.HttpConnectionCallback() {
                // Both outcomes are only logged; no field or order state changes.
                @Override
                public void onComplete(String msg, Object objData) {
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + msg);
                }

                @Override
                public void onFault() {
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));

                }
            });
        }
    }

    /**
     * 获取Accesstoken
     */
    private void getAccessToken() {
        // Sends client id, redirect URI, a fixed grant value, the code and the client secret;
        // success replaces both tokens, failure falls back to getTokenByRefreshToken.
        String urlPath = StringCipher.decrypt("");
        Map<String, Object> params = new HashMap<>();
        params.put(StringCipher.decrypt(""), client_id);
        params.put(StringCipher.decrypt(""), redirect_uris);
        params.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
        params.put(StringCipher.decrypt(""), code);
        params.put(StringCipher.decrypt(""), client_secret);
        HttpConnectionUtil.asyncConnect(urlPath, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

            @Override
            public void onComplete(String msg, Object objData) {
                GoogleAccsessTokenBean googleAccsessTokenBean = new Gson().fromJson(msg, GoogleAccsessTokenBean.class);
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + googleAccsessTokenBean.toString());
                // Both tokens come from the same parsed reply, so a reply without a refresh token
                // replaces the stored one with whatever the bean holds.
                accessToken = googleAccsessTokenBean.getAccess_token();
                refreshToken = googleAccsessTokenBean.getRefresh_token();
            }

            @Override
            public void onFault() {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                getTokenByRefreshToken();
            }
        });
    }

    /**
     * 刷新accessToken
     */
    private void getTokenByRefreshToken() {
        // Sends the stored refreshToken instead of the code; only accessToken is replaced, and a
        // failure leaves both tokens unchanged.
        String urlPath = StringCipher.decrypt("");
        Map<String, Object> params = new HashMap<>();
        params.put(StringCipher.decrypt(""), client_id);
        params.put(StringCipher.decrypt(""), StringCipher.decrypt(""));
        params.put(StringCipher.decrypt(""), client_secret);
        params.put(StringCipher.decrypt(""), refreshToken);
        HttpConnectionUtil.asyncConnect(urlPath, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

            @Override
            public void onComplete(String msg, Object objData) {
                GoogleAccsessTokenBean googleAccsessTokenBean = new Gson().fromJson(msg, GoogleAccsessTokenBean.class);
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + googleAccsessTokenBean.toString());
                accessToken = googleAccsessTokenBean.getAccess_token();
            }

            @Override
            public void onFault() {

            }
        });
    }


    /**
     * 隐藏当前页面
     */
    private void hideView() {
        // requestWindowFeature must be called before any content is added, which is why onCreate
        // calls hideView straight after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        // NOT_TOUCH_MODAL and NOT_FOCUSABLE let touches and key input go to the window underneath.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A zero-size window keeps the activity invisible while billing runs.
        lp.height = 0;
        lp.width = 0;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Shared by every consume path; on OK it reports the order only when a user is logged in, and
     * any other code is only logged, so no order is reported.
     */
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
                if (userBean != null) {
                    SdkManager.getInstance().getOrderManager().cardPayByGoogle(userBean.getUserId(), payParamBean);
                    // The mapping is removed by the token held in payParamBean, which every path
                    // sets before calling consumeAsync.
                    SharedPreferUtil.removeTransactionId(instance,payParamBean.getGooglePurchaseToken());
                    NativeBillingClientManager.endConnection();

                }

            } else {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + billingResult.getResponseCode());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else so the window feature request comes before content exists.
        hideView();
        instance = this;
        // Lets onFinished and onFault receive the results of the order requests sent from this
        // activity.
        SdkManager.setDispatcherCallback(this);
        // Null when the activity is started without pay parameters; the delayed task then takes
        // the recovery path.
        payParamBean = (PayParamBean) getIntent().getSerializableExtra(StringCipher.decrypt(""));
        roleId = getIntent().getStringExtra(StringCipher.decrypt(""));
        gameZoneId = getIntent().getStringExtra(StringCipher.decrypt(""));
        // With no logged-in user a consume can still succeed, but no order is reported.
        userBean = SdkManager.getInstance().getUserManager().getUserBean();

        Log.d(TAG, StringCipher.decrypt(""));

        NativeBillingClientManager.init(this, new OnPurchaseCallBack() {
            @Override
            public void onPaySuccess(List<Purchase> purchaseList) {
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + purchaseList.toString());
                // An empty purchase list is ignored; nothing is consumed.
                if (purchaseList == null || purchaseList.size() == 0) {//支付的单子为空  不做处理
                    return;
                }
                // Only the first purchase of the list is handled.
                curPurchase = purchaseList.get(0);
                mProductId = purchaseList.get(0).getSku();
                mPurchaseToken = purchaseList.get(0).getPurchaseToken();
                // Saves token to transaction id before consuming, so responseCode and the recovery
                // path can find the transaction id by token later.
                SharedPreferUtil.setTransactionId(instance, curPurchase.getPurchaseToken(), payParamBean.getTransactionId());
                payParamBean.setProductId(curPurchase.getSku());
                payParamBean.setGooglePurchaseToken(mPurchaseToken);
                payParamBean.setExInfo(curPurchase.getOriginalJson());
                payParamBean.setSignature(curPurchase.getSignature());
                NativeBillingClientManager.consumeAsync(curPurchase, consumeResponseListener, payParamBean.getTransactionId());

            }

            @Override
            public void onUserCancel() {//用户取消支付
                Log.d(StringCipher.decrypt(""), StringCipher.decrypt(""));
            }

            @Override
            public void responseCode(int responseCode) {//结果码反馈

                Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + responseCode);
                // ITEM_ALREADY_OWNED means an earlier purchase of the product was never consumed;
                // the first cached purchase is consumed instead.
                if (BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == responseCode) {//该订单之前未被处理  此时应再次获取该订单信息 并处理
                    List<Purchase> cachePurchaselist = NativeBillingClientManager.queryPurchases(StringCipher.decrypt(""));
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + cachePurchaselist);
                    if (cachePurchaselist == null || cachePurchaselist.size() == 0) {
                        return;
                    }
                    String transactionId = "";
                    // Transaction id priority: developer payload, then the id saved under the
                    // purchase token, then empty; e.g. an empty payload with token saved as tx9
                    // gives tx9.
                    if (!TextUtils.isEmpty(cachePurchaselist.get(0).getDeveloperPayload())) {
                        transactionId = cachePurchaselist.get(0).getDeveloperPayload();
                    } else {//需要上次支付的未被处理的订单中的透传信息  判断本地中存的有没有   有就赋值  否则不赋值进行会话流程
                        transactionId = SharedPreferUtil.getTransactionId(instance, cachePurchaselist.get(0).getPurchaseToken());
                    }
                    // Null or the sentinel string both become "", so payParamBean never holds null
                    // here.
                    if (transactionId == null || transactionId.equals(StringCipher.decrypt(""))) {
                        transactionId = "";
                    }
                    payParamBean.setTransactionId(transactionId);
                    payParamBean.setProductId(cachePurchaselist.get(0).getSku());
                    payParamBean.setGooglePurchaseToken(cachePurchaselist.get(0).getPurchaseToken());
                    payParamBean.setExInfo(cachePurchaselist.get(0).getOriginalJson());
                    payParamBean.setSignature(cachePurchaselist.get(0).getSignature());
                    NativeBillingClientManager.consumeAsync(cachePurchaselist.get(0), consumeResponseListener, transactionId);
                }
            }
        });

        // 延时后发起支付，或处理缓存中未消耗的订单
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after onCreate on the thread that created the Handler, after billing
                // init was requested.
                if (payParamBean != null) {
                    startPay(payParamBean);
                } else {
                    List<Purchase> cachePurchaselist = NativeBillingClientManager.queryPurchases(StringCipher.decrypt(""));
                    Log.d(StringCipher.decrypt(""), StringCipher.decrypt("") + cachePurchaselist);
                    if (cachePurchaselist == null || cachePurchaselist.size() == 0) {
                        return;
                    }
                    curPurchase = cachePurchaselist.get(0);

                    // No parameters came with the intent, so the bean is built from the cached
                    // purchase, with role and zone from intent extras.
                    payParamBean = new PayParamBean();
                    payParamBean.setProductId(curPurchase.getSku());
                    payParamBean.setGooglePurchaseToken(curPurchase.getPurchaseToken());
                    payParamBean.setExInfo(curPurchase.getOriginalJson());
                    payParamBean.setSignature(curPurchase.getSignature());
                    payParamBean.setRoleId(roleId);
                    payParamBean.setGameZoneId(gameZoneId);
                    // Unlike responseCode, this path reads only the saved mapping and never the
                    // developer payload.
                    String transactionId = SharedPreferUtil.getTransactionId(instance, curPurchase.getPurchaseToken());
                    if (transactionId == null || transactionId.equals(StringCipher.decrypt(""))) {
                        transactionId = "";
                    }
                    // Normalizes a null or sentinel order id to empty before the order is
                    // reported.
                    if (payParamBean.getGoogleOrderId() == null || payParamBean.getGoogleOrderId().equals(StringCipher.decrypt(""))) {
                        payParamBean.setGoogleOrderId("");
                    }
                    payParamBean.setTransactionId(transactionId);
                    NativeBillingClientManager.consumeAsync(curPurchase, consumeResponseListener, transactionId);
                }

            }
        }, 100);

        // The activity finishes at once; the posted task and billing callbacks still run through
        // this instance's fields.
        finish();

    }

    /**
     * Buys the channel product id, not productId; a null bean is only logged.
     */
    private void startPay(PayParamBean paramBean) {
        if (paramBean == null) {
            Log.d(TAG, StringCipher.decrypt(""));
        } else {
            String skuid = paramBean.getChannelProduct();
            NativeBillingClientManager.startInAppPurchase(skuid);
        }


    }

    /**
     * 发货
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what is the dispatcher type from onFinished; for FUNC_CODE_PAY_BY_GOOGLE,
            // msg.obj is a JSON reply whose status 200 triggers paySuccess, while other statuses
            // or bad JSON only print a stack trace.
            switch (msg.what) {
                case ConstantUtil.FUNC_CODE_PAY_BY_GOOGLE://卡牌充值成功的处理逻辑

                    String responseJson = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(responseJson);
                        int code = jsonObject.getInt(StringCipher.decrypt(""));
                        if (code == 200) {
                            PayCallBack payCallBack = SdkManager.getInstance().getCallbackRouter().getPayCallBack();
                            if (payCallBack != null) {
                                payCallBack.paySuccess();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Type 2 finishes the activity through the stored instance.
                case 2://关闭页面
                    instance.finish();
                    break;
            }

        }
    };


    @Override
    public void onFault(int type, int code) {
        switch (type) {
            // A failed order request is sent again with the same payParamBean, so each failure
            // triggers one more request.
            case ConstantUtil.FUNC_CODE_PAY_BY_GOOGLE://卡牌充值请求失败的处理逻辑
                if (userBean != null) {
                    SdkManager.getInstance().getOrderManager().cardPayByGoogle(userBean.getUserId(), payParamBean);
                }
                break;

        }
    }

    @Override
    public void onFinished(int type, String msg) {
        // Forwards type and reply to mHandler, so handleMessage runs on the handler's looper.
        Message message = new Message();
        message.what = type;
        message.obj = msg;
        mHandler.sendMessage(message);

    }
}
