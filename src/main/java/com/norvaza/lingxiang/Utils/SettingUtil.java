package com.norvaza.lingxiang.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvaza.lingxiang.MyApplication;

/**
 * The app's settings, kept in SharedPreferences.
 */
public class SettingUtil {

    private static SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never stored.
     */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
