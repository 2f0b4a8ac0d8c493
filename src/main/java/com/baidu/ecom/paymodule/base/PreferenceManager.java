/*
 * Static wrapper over one private SharedPreferences file named by DEFAULT_CONFIG. init must run
 * first, because putString and getString read through the single instance it creates.
 */
package com.baidu.ecom.paymodule.base;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
	
	public static final String DEFAULT_CONFIG = "app_preference";
	
	private static PreferenceManager sInstance = null;
	
	public static void init(Context context) {
		// Only the first call creates the instance; later calls are ignored, even with another
		// context.
		if (sInstance == null) {
			sInstance = new PreferenceManager(context);
		}
	}

	public static void putString(String key, String value) {
		// apply writes asynchronously, so the value can be read at once but reaches disk later.
		getPref().edit().putString(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return getPref().getString(key, defValue);
	}
	
	private Context mContext;

	private SharedPreferences mPreference = null;
	
	private PreferenceManager(Context context) {
		mContext = context.getApplicationContext();
		
		mPreference = context.getSharedPreferences(DEFAULT_CONFIG, Context.MODE_PRIVATE);
	}

	private static SharedPreferences getPref() {
		return sInstance.mPreference;
	}
}
