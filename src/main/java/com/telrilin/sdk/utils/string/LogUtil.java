/*
 * Wraps Android's Log so every message goes out under the fixed "LogUtil" tag. The caller's tag,
 * when given, is joined to the message with a decoded separator. A static switch silences all
 * output.
 */
package com.telrilin.sdk.utils.string;

import android.util.Log;

import com.sdk.cn.StringCipher;

public class LogUtil {
	static final String TAG = "LogUtil";

	/**
	 * On by default; setSwitchStatus changes it for every caller in the process.
	 */
	static boolean initialized = true;

	/**
	 * log开关控制，可以去除部分log
	 */
	public static void setSwitchStatus(boolean state){
		initialized = state;
	}

	public static boolean state() {
		return initialized;
	}

	public static void d(String tag, String msg) {
		if (initialized) {
			Log.d(TAG, tag + StringCipher.decode("Fw==") + msg);
		}
	}

	public static void d(String msg) {
		if (initialized) {
			// Appending "" turns a null message into the text "null" before it reaches Log.
			Log.d(TAG, msg + "");
		}
	}

	public static void e(String msg) {
		if (initialized) {
			Log.e(TAG, msg + "");
		}
	}

	public static void e(String tag, String msg) {
		if (initialized){
			Log.e(TAG, tag + StringCipher.decode("Fw==") + msg);
		}
	}
}
