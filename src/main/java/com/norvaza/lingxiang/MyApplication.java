package com.norvaza.lingxiang;

import android.app.Application;
import android.provider.Settings;

import com.norvaza.lingxiang.Utils.SettingUtil;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // KEY_GOID, KEY_OAID and KEY_IMEI come from ad and device-id services this app does not have.
        SettingUtil.putString("KEY_ANDID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
