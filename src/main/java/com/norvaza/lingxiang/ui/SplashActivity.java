/*
 * Startup screen that picks the first destination. On the first launch it shows XieYiDialog and
 * waits for the user's choice, and on later launches it waits 1.5 seconds. Either path then opens
 * MainActivity when a stored token is non-empty and LoginActivity when it is empty, and finishes
 * itself. Accepting the dialog writes KEY_FIRST, which is what skips the dialog later.
 */
package com.norvaza.lingxiang.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.SettingUtil;
import com.norvaza.lingxiang.ui.Dialog.XieYiDialog;
import com.norvaza.lingxiang.ui.base.BaseActivity;
import com.norvaza.lingxiang.ui.login.LoginActivity;
import com.norvaza.lingxiang.ui.main.MainActivity;

public class SplashActivity extends BaseActivity {


    private XieYiDialog xieYiDialog;

    @Override
    protected int setLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        super.initView();

        xieYiDialog = new XieYiDialog(this);
        xieYiDialog.setClickListener(new XieYiDialog.ClickListener() {
            @Override
            public void click(int type) {
                // Type 1 comes from the no button: the screen closes without writing KEY_FIRST, so
                // the dialog shows again on the next launch.
                if (type == 1) {
                    finish();
                } else {
                    if (!SettingUtil.getString("KEY_TOKEN").isEmpty()) {
                        startActivity(MainActivity.class);
                        finish();
                    } else {
                        startActivity(LoginActivity.class);
                        finish();
                    }

                    // Runs after navigation starts; finish() does not end this method, so the flag
                    // is still stored.
                    SettingUtil.putString("KEY_FIRST", "KEY_FIRST");
                }
            }
        });

        if (SettingUtil.getString("KEY_FIRST") == null || SettingUtil.getString("KEY_FIRST").isEmpty()) {
            xieYiDialog.show();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!SettingUtil.getString("KEY_TOKEN").isEmpty()) {
                        startActivity(MainActivity.class);
                        finish();
                    } else {
                        startActivity(LoginActivity.class);
                        finish();
                    }
                }
            }, 1500);
        }
    }

    /**
     * Rounds px divided by density: at density 2.0, 45 px gives 22.5 + 0.5, which becomes 23.
     */
    private int px2dip(Context context, int px) {
        float f = context.getResources().getDisplayMetrics().density;
        return (int) ((px / f) + 0.5F);
    }

    /**
     * At density 3.0, 10 dp gives 30.5, which becomes 30 px; on an exception the dp value is
     * returned truncated.
     */
    private int dp2Pix(Context context, float dp) {
        try {
            float f = context.getResources().getDisplayMetrics().density;
            return (int) ((f * dp) + 0.5F);
        } catch (Exception ignored) {
            return (int) dp;
        }
    }

    /**
     * Returns 1 if any listed permission is not granted and 0 otherwise; an empty array gives 0.
     */
    private int checkPermissions(String[] permissions) {
        int status = 0;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                status = 1;
        }
        return status;
    }


}
