/*
 * Keeps a newest-first list of user records as one JSON string in private preferences, along with
 * simple transaction-id entries. setSharedPrefer reads the stored list, removes records with the
 * incoming user id, puts the new bean at the front and writes the list back with the current time.
 * The three transaction-id methods each open the preferences file named by the same decoded name,
 * then read, write or remove a single key.
 */
package com.telrilin.sdk.utils.sharedprefer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telrilin.sdk.bean.UserInfoBean;
import com.telrilin.sdk.bean.UserInfoModel;
import com.sdk.cn.StringCipher;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharedPreferUtil {

  public static void setSharedPrefer(Context context, UserInfoBean userInfoBean) {
    String shared_record = StringCipher.decode("");
    SharedPreferences preferences = context.getSharedPreferences(StringCipher.decode(""), Context.MODE_PRIVATE);
    String str = preferences.getString(shared_record, "");
    UserInfoModel userInfoModel;
    // An empty stored value means no list exists yet, so the else branch starts a new one-element
    // list.
    if (!str.equals("")) {
      Gson gson = new Gson();
      userInfoModel = gson.fromJson(str, UserInfoModel.class);
      for (int i = 0; i < userInfoModel.getUserInfoBeans().size(); i++) {
        // Matching is by user id only, so the bean being saved replaces an older record for the
        // same user.
        if (userInfoModel.getUserInfoBeans().get(i).getUserId() == userInfoBean.getUserId()) {
          userInfoModel.getUserInfoBeans().remove(i);
        }
      }
      // Inserting at index 0 keeps the most recently saved user first.
      userInfoModel.getUserInfoBeans().add(0, userInfoBean);
    } else {
      List<UserInfoBean> infoBeans = new ArrayList<>();
      infoBeans.add(userInfoBean);
      userInfoModel = new UserInfoModel();
      userInfoModel.setUserInfoBeans(infoBeans);
    }


    SharedPreferences.Editor localEditor = preferences.edit();
    // The save time in milliseconds goes under its own key next to the JSON list.
    localEditor.putLong(StringCipher.decode(""), new Date().getTime());
    localEditor.putString(shared_record, new Gson().toJson(userInfoModel));
    localEditor.apply();
  }

  public static String getTransactionId(Context context, String keyName) {
    String shared_recordID = StringCipher.decode("");
    SharedPreferences preferences = context.getSharedPreferences(shared_recordID, Context.MODE_PRIVATE);
    // An id that was never stored comes back as an empty string, not null.
    return preferences.getString(keyName, "");
  }

  public static void setTransactionId(Context context, String key, String value) {
    String shared_recordID = StringCipher.decode("");
    SharedPreferences preferences = context.getSharedPreferences(shared_recordID, Context.MODE_PRIVATE);
    SharedPreferences.Editor localEditor = preferences.edit();
    localEditor.putString(key, value);
    localEditor.apply();
  }

  public static void removeTransactionId(Context context, String keyName) {
    String shared_recordID = StringCipher.decode("");
    SharedPreferences preferences = context.getSharedPreferences(shared_recordID, Context.MODE_PRIVATE);
    SharedPreferences.Editor localEditor = preferences.edit();
    localEditor.remove(keyName);
    localEditor.apply();
  }
}
