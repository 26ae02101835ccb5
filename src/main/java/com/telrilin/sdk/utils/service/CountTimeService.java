/*
 * Builds one form POST that reports the current user's online state and the seconds counted,
 * signed with an MD5 digest, and sends it through HttpConnectionUtil on a worker thread. The user,
 * the app key and id, and the base URL are read from SdkManager at call time. The server's answer,
 * or the failure, is only logged.
 */
package com.telrilin.sdk.utils.service;

import app.sdk.account.SdkManager;

import android.util.Log;

import com.telrilin.sdk.bean.PropertiesBean;
import com.telrilin.sdk.bean.UserInfoBean;
import com.telrilin.sdk.utils.ConstantUtil;
import com.telrilin.sdk.utils.DateUtil;
import com.telrilin.sdk.utils.encrypt.CryptogramUtil;
import com.telrilin.sdk.utils.http.HttpConnectionUtil;
import com.sdk.cn.StringCipher;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports the logged-in user's online time to the SDK server.
 */
public class CountTimeService {
    private static final String TAG = "CountTimeService";

    /**
     * Sends whether the user stays online and the seconds counted; nothing without a user.
     */
    public static void submitOnlineTime(boolean online, int seconds) {
        SdkManager sdk = SdkManager.getInstance();
        UserInfoBean user = sdk.getUserManager().getUserBean();
        if (user == null) {
            return;
        }
        PropertiesBean gameBean = sdk.getPropertiesBean();
        Map<String, Object> params = new HashMap<>();
        // Each parameter name, the date pattern and the URL path come from StringCipher.decode,
        // not from plain literals.
        params.put(StringCipher.decode(""), gameBean.getAppKey());
        params.put(StringCipher.decode(""), ConstantUtil.FUNC_CODE_SUBMIT_ONLINE_TIME);
        params.put(StringCipher.decode(""), user.getUserId());
        // The online flag goes out as 1 or 0; encode turns both into their decimal text.
        params.put(StringCipher.decode(""), online ? 1 : 0);
        params.put(StringCipher.decode(""), seconds);
        params.put(StringCipher.decode(""), DateUtil.getTimeStringFormat(new Date(), StringCipher.decode("")));
        // The sign is the MD5 of appId, userId, seconds and appKey joined with no separator: appId
        // "A", user 7, 30 seconds and key "K" hash the text "A730K".
        params.put(StringCipher.decode(""), CryptogramUtil.encryptMD5(
                gameBean.getAppId() + user.getUserId() + seconds + gameBean.getAppKey()));
        HttpConnectionUtil.asyncConnect(gameBean.getUrl() + StringCipher.decode(""), params,
                HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onComplete(String response, Object objData) {
                        Log.d(TAG, response);
                    }

                    @Override
                    public void onFault() {
                        Log.d(TAG, "online time not sent");
                    }
                });
    }
}
