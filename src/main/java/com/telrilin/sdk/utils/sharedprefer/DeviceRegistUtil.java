/*
 * Records registration entries in a private preferences file: putRegistAdm stores each string as a
 * key with a fixed value, and getRegistAdmNum counts every entry in that file.
 */
package com.telrilin.sdk.utils.sharedprefer;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.cn.StringCipher;

import java.util.Map;

class DeviceRegistUtil {
  protected static final String PREFS_FILE = StringCipher.decode("");

  public int getRegistAdmNum(Context context){
    SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    Map<String, ?> registAdms = preferences.getAll();
    return registAdms.size();
  }
  
  public void putRegistAdm(Context context,String registAdm){
    SharedPreferences preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    // The string is the key, so putting the same one twice overwrites it and the count stays the
    // same.
    editor.putString(registAdm, "");
    editor.apply();
  }

}
