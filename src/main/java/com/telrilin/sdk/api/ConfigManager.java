/*
 * Sends the SDK initialization request as soon as it is constructed and turns the server reply
 * into init callbacks and stored settings. The constructor takes the configuration bean from
 * SdkManager and calls initSdk, which sets operator, builds a POST map of app, channel, network
 * and device values, signs it and sends it asynchronously with this object as callback. For the
 * init operator, onComplete parses the JSON reply: code 200 stores a reserved string and a
 * permission list in SdkManager and reports initSuccess, while other codes or JSON errors report
 * initFail. Empty replies and transport failures go to the dispatcher callback when one is set.
 */
package com.telrilin.sdk.api;

import app.sdk.account.SdkManager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.telrilin.sdk.bean.PropertiesBean;
import com.telrilin.sdk.utils.ChannelUtil;
import com.telrilin.sdk.utils.ConstantUtil;
import com.telrilin.sdk.utils.DateUtil;
import com.telrilin.sdk.utils.DeviceUtil;
import com.telrilin.sdk.utils.encrypt.CryptogramUtil;
import com.telrilin.sdk.utils.http.HttpConnectionUtil;
import com.telrilin.sdk.utils.http.NetWorkUtils;
import com.telrilin.sdk.utils.string.ResourceUtil;
import com.telrilin.sdk.utils.string.StringUtil;
import com.sdk.cn.StringCipher;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	@ClassName: ConfigManager
 *	@PackageName: com.telrilin.sdk.api
 *	@Description: 配置信息管理类
 *
 */
public class ConfigManager implements HttpConnectionUtil.HttpConnectionCallback {

    public static final String TAG = "com.telrilin.sdk.api.ConfigManager";

    private PropertiesBean gameBean;
    private Activity context;
    /**
     * Code of the request in flight, used by onComplete and onFault to route the reply; in this
     * class only initSdk sets it.
     */
    private int operator;

    /**
     * @Title: ConfigManager
     * @Description: 构造函数
     * @param context
     */
    public ConfigManager(Context context) {
        // The context must be an Activity; any other Context fails here with ClassCastException.
        this.context = (Activity) context;
        gameBean = SdkManager.getInstance().getPropertiesBean();
        // Constructing the object sends a network request immediately; each later initSdk call
        // sends another.
        initSdk();
    }

    /**
     * @Title: initSdk
     * @Description: HTTP请求初始化参数
     */
    public void initSdk() {
        operator = ConstantUtil.FUNC_CODE_INIT_SDK;
        // Request address is the configured base url plus a decoded path.
        StringBuffer url = new StringBuffer(gameBean.getUrl()).append(StringCipher.decode("")); // 最终请求地址
        Map<String, Object> params = new HashMap<>(); // 请求参数

        params.put(StringCipher.decode(""), gameBean.getAppKey());
        params.put(StringCipher.decode(""), 1);

        params.put(StringCipher.decode(""), gameBean.getAdvChannel());
        params.put(StringCipher.decode(""), ChannelUtil.getChannel(context, StringCipher.decode("")));
        // Network flag: 0 on Wi-Fi, 1 otherwise.
        params.put(StringCipher.decode(""), NetWorkUtils.isWifiConnect(context) ? 0 : 1);
        params.put(StringCipher.decode(""), Build.MODEL);
        params.put(StringCipher.decode(""), StringCipher.decode("") + Build.VERSION.RELEASE);
        params.put(StringCipher.decode(""), DeviceUtil.getTerminalId(context));
        params.put(StringCipher.decode(""), DeviceUtil.getVersion(context));
        params.put(StringCipher.decode(""), gameBean.getSdkVersion());
        params.put(StringCipher.decode(""), DeviceUtil.getLocalMacAddress(context));
        params.put(StringCipher.decode(""), DateUtil.getTimeStringFormat(new Date(), StringCipher.decode("")));

        // Signature input is app id, two values already in the map, then app key, concatenated in
        // that order; a key missing from the map appends the text "null". The server must rebuild
        // the same string, so order and fields must change together with it.
        StringBuffer signBuff = new StringBuffer();
        signBuff.append(gameBean.getAppId());
        signBuff.append(params.get(StringCipher.decode("")));
        signBuff.append(params.get(StringCipher.decode("")));
        signBuff.append(gameBean.getAppKey());
        String sign = CryptogramUtil.encryptMD5(signBuff.toString());// 生成校验码
        params.put(StringCipher.decode(""), sign);
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, this);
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
        System.out.println(StringCipher.decode("") + response);
        // A null or empty reply counts as a failure: the dispatcher gets a string resource id and
        // the init callback is never called.
        if (response == null || response.equals("")) {
            if (null != SdkManager.dispatcherCallback ) {
                SdkManager.dispatcherCallback.onFault(
                        operator, ResourceUtil.getStringId(context, StringCipher.decode("")));
            }
            return;
        }
        if (operator == ConstantUtil.FUNC_CODE_INIT_SDK) {
            try {
                JSONObject o = new JSONObject(response);
                int code = o.getInt(StringCipher.decode(""));
                if (code == 200) {
                    // Both values come from the same nested object; getString throws when a field
                    // is missing, which lands in the catch and reports initFail.
                    String reserved = o.getJSONObject(StringCipher.decode("")).getString(StringCipher.decode(""));
                    String textPermissions = o.getJSONObject(StringCipher.decode("")).getString(StringCipher.decode(""));
                    String[] permissions = new String[]{};
                    if (textPermissions != null) {
                        // The permission text is split on a decoded separator before being stored.
                        permissions = textPermissions.split(StringCipher.decode(""));
                    }
                    SdkManager.getInstance().reserved(reserved);
                    SdkManager.getInstance().setPermissions(permissions);
                    SdkManager.getInstance().getCallbackRouter().getInitCallback().initSuccess();
                } else {
                    SdkManager.getInstance().getCallbackRouter().getInitCallback().initFail();
                    // Shows a hint for the failing code after the init failure is reported.
                    StringUtil.ToastHint(code, context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SdkManager.getInstance().getCallbackRouter().getInitCallback().initFail();
            }
        } else {
            if (null != SdkManager.dispatcherCallback ) {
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
        // Transport failure: with a dispatcher callback it receives a string resource id,
        // otherwise a toast is shown; the init callback is not notified either way.
        System.out.println(StringCipher.decode(""));
        if (null != SdkManager.dispatcherCallback ) {
            SdkManager.dispatcherCallback.onFault(operator,
                    ResourceUtil.getStringId(context, StringCipher.decode("")));
        } else {
            StringUtil.ToastHint(StringCipher.decode(""), context);
        }
    }
}
