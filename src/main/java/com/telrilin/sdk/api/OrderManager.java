/*
 * Sends three Google Play payment requests to the SDK server (order creation, purchase
 * confirmation and purchase consumption) and routes their replies. Each request method stores its
 * function code in operator, fills a POST map from the config bean, a PayParamBean and device
 * data, adds an MD5 signature over a fixed sequence of values ending in the app key, and sends it
 * asynchronously with this object as callback. onComplete acts only when
 * SdkManager.dispatcherCallback is set: it reports non-200 codes as faults, then posts
 * create-order replies as a Message to PayManager's handler and hands the rest to onFinished.
 * Because operator is one field, a reply is routed by whichever request was started last.
 */
package com.telrilin.sdk.api;

import app.sdk.account.PayManager;
import app.sdk.account.SdkManager;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.telrilin.sdk.bean.PropertiesBean;
import com.telrilin.sdk.bean.param.PayParamBean;
import com.telrilin.sdk.utils.ChannelUtil;
import com.telrilin.sdk.utils.ConstantUtil;
import com.telrilin.sdk.utils.DateUtil;
import com.telrilin.sdk.utils.DeviceUtil;
import com.telrilin.sdk.utils.encrypt.CryptogramUtil;
import com.telrilin.sdk.utils.encrypt.RSAServiceUtils;
import com.telrilin.sdk.utils.http.HttpConnectionUtil;
import com.telrilin.sdk.utils.http.NetWorkUtils;
import com.telrilin.sdk.utils.string.ResourceUtil;
import com.telrilin.sdk.utils.string.StringUtil;
import com.sdk.cn.StringCipher;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	@ClassName: OrderManager
 *	@PackageName: com.telrilin.sdk.api
 *
 */
public class OrderManager implements HttpConnectionUtil.HttpConnectionCallback {
    /**
     * Log tag used in onComplete.
     */
    static public String TAG = OrderManager.class.getName();
    private Activity context;
    private PropertiesBean gameBean;
    /**
     * Function code of the last request started; overwritten by every request method, so
     * overlapping requests share it.
     */
    private int operator;

    /**
     * @Title: OrderManager
     * @param context
     */
    public OrderManager(Activity context) {
        this.context = context;
        gameBean = SdkManager.getInstance().getPropertiesBean();
    }

    /**
     * @Title: cardPayByGoogle
     * @Description: 请求Google充值确认接口
     * @param operatList
     * @param paramBean
     */
    public void cardPayByGoogle(int operatList, PayParamBean paramBean) {
        // Purchase confirmation request. Integer.parseInt on the ad channel throws
        // NumberFormatException for non-numeric text before anything is sent.
        operator = ConstantUtil.FUNC_CODE_PAY_BY_GOOGLE;
        StringBuffer sb = new StringBuffer(gameBean.getUrl()).append(StringCipher.decode(""));
        String url = sb.toString();
        Map<String, Object> params = new HashMap<String, Object>();//请求参数
        params.put(StringCipher.decode(""), gameBean.getAppKey());
        params.put(StringCipher.decode(""), operatList);
        params.put(StringCipher.decode(""), paramBean.getProductId());
        params.put(StringCipher.decode(""), paramBean.getTransactionId());
        params.put(StringCipher.decode(""), paramBean.getGameOrderId());
        params.put(StringCipher.decode(""), paramBean.getGoogleOrderId());
        params.put(StringCipher.decode(""), paramBean.getGooglePurchaseToken());
        params.put(StringCipher.decode(""), context.getPackageName());
        params.put(StringCipher.decode(""), Integer.parseInt(gameBean.getAdvChannel()));
        params.put(StringCipher.decode(""), DeviceUtil.getTerminalId(context));
        params.put(StringCipher.decode(""), DeviceUtil.getLocalMacAddress(context));
        params.put(StringCipher.decode(""), NetWorkUtils.isWifiConnect(context) ? 0 : 1);
        params.put(StringCipher.decode(""), Build.MODEL);
        params.put(StringCipher.decode(""), paramBean.getMoney());
        params.put(StringCipher.decode(""), StringCipher.decode("") + Build.VERSION.RELEASE);
        params.put(StringCipher.decode(""), paramBean.getRoleId());
        params.put(StringCipher.decode(""), paramBean.getGameZoneId());
        params.put(StringCipher.decode(""), paramBean.getLevel());
        params.put(StringCipher.decode(""), DeviceUtil.getVersion(context));
        params.put(StringCipher.decode(""), DateUtil.getTimeStringFormat(new Date(), StringCipher.decode("")));
        params.put(StringCipher.decode(""), paramBean.getExInfo());
        params.put(StringCipher.decode(""), paramBean.getSignature());
        StringBuffer sbMD5 = new StringBuffer();//验签字符串
        // Signature input is app id, Google order id, transaction id and app key joined with no
        // separator; for example "A", "G1", "T1" and "K" give the MD5 of "AG1T1K".
        sbMD5.append(gameBean.getAppId());
        sbMD5.append(paramBean.getGoogleOrderId());
        sbMD5.append(paramBean.getTransactionId());
        sbMD5.append(gameBean.getAppKey());

        String sign = CryptogramUtil.encryptMD5(sbMD5.toString());//生成校验码
        params.put(StringCipher.decode(""), sign);
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    /**
     * @Title: creatPayByGoogle
     * @Description: 请求Google创建订单接口
     * @param operatList
     * @param payBean
     */
    public void creatPayByGoogle(int operatList, PayParamBean payBean) {
        // Order creation request; both the ad channel and the channel from ChannelUtil are parsed
        // as int, so non-numeric values throw before sending.
        operator = ConstantUtil.FUNC_CODE_CREATE_PAY_BY_GOOGLE;
        StringBuffer sb = new StringBuffer(gameBean.getUrl()).append(StringCipher.decode(""));
        String url = sb.toString();
        Map<String, Object> params = new HashMap<String, Object>();//请求参数
        params.put(StringCipher.decode(""), gameBean.getAppKey());
        params.put(StringCipher.decode(""), operatList);
        params.put(StringCipher.decode(""), payBean.getGameOrderId());
        params.put(StringCipher.decode(""), payBean.getGameZoneId());
        params.put(StringCipher.decode(""), payBean.getProductId());
        params.put(StringCipher.decode(""), 1);
        params.put(StringCipher.decode(""), StringCipher.decode(""));
        params.put(StringCipher.decode(""), Integer.parseInt(gameBean.getAdvChannel()));
        params.put(StringCipher.decode(""), Integer.parseInt(ChannelUtil.getChannel(context, StringCipher.decode(""))));
        params.put(StringCipher.decode(""), DeviceUtil.getTerminalId(context));
        params.put(StringCipher.decode(""), DeviceUtil.getLocalMacAddress(context));
        params.put(StringCipher.decode(""), NetWorkUtils.isWifiConnect(context) ? 0 : 1);
        params.put(StringCipher.decode(""), Build.MODEL);
        params.put(StringCipher.decode(""), payBean.getMoney());
        params.put(StringCipher.decode(""), StringCipher.decode("") + Build.VERSION.RELEASE);
        params.put(StringCipher.decode(""), payBean.getRoleId());
        params.put(StringCipher.decode(""), payBean.getLevel());
        params.put(StringCipher.decode(""), DeviceUtil.getVersion(context));
        params.put(StringCipher.decode(""), DateUtil.getTimeStringFormat(new Date(), StringCipher.decode("")));
        params.put(StringCipher.decode(""), gameBean.getIsOfficial());
        params.put(StringCipher.decode(""), payBean.getCpPrivateInfo());
        // The notify address is RSA-encrypted, then URL-encoded with the platform default charset
        // by this one-argument URLEncoder.encode.
        params.put(StringCipher.decode(""), URLEncoder.encode(RSAServiceUtils.rsaEncode(payBean.getNotifyUrl())));
        params.put(StringCipher.decode(""), payBean.getLanguage());

        StringBuffer sbMD5 = new StringBuffer();//验签字符串
        // Signature order is list code, product id, zone id, role id, the literal "1" matching the
        // 1 sent above, a decoded constant, game order id, money and app key; the server has to
        // rebuild exactly this sequence.
        sbMD5.append(operatList);
        sbMD5.append(payBean.getProductId());
        sbMD5.append(payBean.getGameZoneId());
        sbMD5.append(payBean.getRoleId());
        sbMD5.append("1");
        sbMD5.append(StringCipher.decode(""));
        sbMD5.append(payBean.getGameOrderId());
        sbMD5.append(payBean.getMoney());
        sbMD5.append(gameBean.getAppKey());

        String sign = CryptogramUtil.encryptMD5(sbMD5.toString());//生成校验码

        params.put(StringCipher.decode(""), sign);

        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    /**
     * @Title: googleConsumer
     * @Description: 请求Google消耗接口
     */
    public void googleConsumer(PayParamBean paramBean) {
        // Consumption request for a purchase token; it takes no list code and always sends 1.
        operator = ConstantUtil.FUNC_CODE_CONSUMER_BY_GOOGLE;
        StringBuffer sb = new StringBuffer(gameBean.getUrl()).append(StringCipher.decode(""));
        String url = sb.toString();
        Map<String, Object> params = new HashMap<>();//请求参数

        params.put(StringCipher.decode(""), gameBean.getAppKey());
        params.put(StringCipher.decode(""), paramBean.getProductId());
        params.put(StringCipher.decode(""), paramBean.getGooglePurchaseToken());
        params.put(StringCipher.decode(""), context.getPackageName());
        params.put(StringCipher.decode(""), paramBean.getGoogleOrderId());
        params.put(StringCipher.decode(""), 1);
        params.put(StringCipher.decode(""), paramBean.getExInfo());
        params.put(StringCipher.decode(""), paramBean.getSignature());

        StringBuffer sbMD5 = new StringBuffer();//验签字符串
        // Signature input is app id, the number 1, purchase token and app key, in that order.
        sbMD5.append(gameBean.getAppId());
        sbMD5.append(1);
        sbMD5.append(paramBean.getGooglePurchaseToken());
        sbMD5.append(gameBean.getAppKey());

        String sign = CryptogramUtil.encryptMD5(sbMD5.toString());//生成校验码
        params.put(StringCipher.decode(""), sign);
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    /**
     * @Title: onComplete
     * @Description: HTTP请求信息响应回调方法
     * @param response
     * @param objData
     * @see com.telrilin.sdk.utils.http.HttpConnectionUtil.HttpConnectionCallback#onComplete(java.lang.String, java.lang.Object)
     */
    @Override
    public void onComplete(String response, Object objData) {
        Log.d(TAG, response);

        // With no dispatcher callback set, the reply is dropped entirely, including create-order
        // replies meant for PayManager.
        if (null != SdkManager.dispatcherCallback ) {
            try {
                JSONObject o = new JSONObject(response);
                int code = o.getInt(StringCipher.decode(""));
                // A non-200 code is reported but processing goes on, so one reply can produce both
                // onFault and onFinished or the handler message; a reply that is not JSON is only
                // printed and still forwarded.
                if (code != 200) {//调用失败
                    SdkManager.dispatcherCallback.onFault(operator,
                            ResourceUtil.getStringId(context, StringUtil.getMsgByCode(code)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (operator == ConstantUtil.FUNC_CODE_CREATE_PAY_BY_GOOGLE) {
                // Create-order replies go to PayManager's handler, so they are processed on that
                // handler's looper thread, not in this callback.
                Message msg = new Message();
                msg.what = ConstantUtil.FUNC_CODE_CREATE_PAY_BY_GOOGLE;
                msg.obj = response;
                PayManager.getInstance().getHandler().sendMessage(msg);
            } else {
                SdkManager.dispatcherCallback.onFinished(operator, response);
            }
        }
    }

    /**
     * @Title: onFault
     * @Description: HTTP请求信息失败回调方法
     * @see com.telrilin.sdk.utils.http.HttpConnectionUtil.HttpConnectionCallback#onFault()
     */
    @Override
    public void onFault() {
        // Transport failure is reported with a string resource id; with no dispatcher callback
        // set, it is dropped silently.
        if (null != SdkManager.dispatcherCallback ) {
            SdkManager.dispatcherCallback.onFault(operator,
                    ResourceUtil.getStringId(context, StringCipher.decode("")));
        }
    }

}
