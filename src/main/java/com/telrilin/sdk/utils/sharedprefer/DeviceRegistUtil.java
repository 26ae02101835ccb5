package com.telrilin.sdk.utils.sharedprefer;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.cn.StringCipher;

import java.util.Map;

class DeviceRegistUtil {
  protected static final String PREFS_FILE = StringCipher.decode("");

  public int getRegistAdmNum(Context context){
    SharedPreferences _MobclickInfo = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    Map<String, ?> mobclickinfos = _MobclickInfo.getAll();
    return mobclickinfos.size();
  }
  
  public void putRegistAdm(Context context,String registAdm){
    SharedPreferences mobclickinfos = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = mobclickinfos.edit();
    editor.putString(registAdm, "");
    editor.apply();
  }

}
