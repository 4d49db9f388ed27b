/*
 * Lets the user finish a phone login by typing the verification code sent to the number passed in
 * the launching intent. initView hooks the code field so that reaching its full length calls
 * codelogin, starts the resend countdown, and makes the resend label request a new code and
 * restart the countdown when that request succeeds. One CountDownTimer, kept in a field, drives
 * updateTimeTv, which shows the remaining seconds and re-enables the resend label when time runs
 * out. A successful login saves the token and phone through SettingUtil and starts MainActivity in
 * a cleared task.
 */
package com.norvaza.lingxiang.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.PwdEditText;
import com.norvaza.lingxiang.Utils.SettingUtil;
import com.norvaza.lingxiang.bean.BaseBean;
import com.norvaza.lingxiang.bean.LoginBean;
import com.norvaza.lingxiang.ui.base.BaseActivity;
import com.norvaza.lingxiang.ui.main.MainActivity;
import com.norvaza.lingxiang.url.HttpPost;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LoginCodeActivity extends BaseActivity {
    /**
     * Number the code was sent to, read from the intent extras in initView and sent with both the
     * resend and the login requests.
     */
    private String phone="";
    private TextView tv_getcode;
    /**
     * One countdown shared by the first start and every resend; initCodeDown creates it only once
     * and restarts the same instance each time.
     */
    private CountDownTimer timer;
    private TextView tv_tis;
    private PwdEditText et_code;
    private int shiming;

    @Override
    public void initView() {
        super.initView();
        tv_getcode=findViewById(R.id.tv_logncode_getcode);
        tv_tis=findViewById(R.id.tv_logncode_tis);
        et_code=findViewById(R.id.et_verification_code);
        // The launching intent must carry extras with a "phone" string; without any extras
        // getExtras returns null and the next line throws.
        Bundle bundle=getIntent().getExtras();
        phone=bundle.getString("phone");
        tv_tis.setText("验证码已发送至"+bundle.getString("phone"));
        et_code.setFocusable(true);
        et_code.setFocusableInTouchMode(true);
        et_code.requestFocus();
        waitPop();
        et_code.setOnTextChangeListener(new PwdEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // Submits as soon as the typed text reaches the field's full code length; if
                // getTextLength returns 6, the sixth character triggers codelogin, and typing back
                // up to full length after a deletion submits again.
                if(text.length()==et_code.getTextLength()){
                    codelogin(text);
                }
            }
        });
        initCodeDown();
        tv_getcode.setOnClickListener(view -> {
            HttpPost.loginCode(phone,new HttpPost.Get<BaseBean>(){
                @Override
                public void error(Throwable e) {
                    hideBaseLoading();
                    showToast("获取验证码失败");
                }

                @Override
                public void success(BaseBean s) {
                    hideBaseLoading();
                    // The resend request treats code 0 as success, while codelogin expects 200;
                    // only success restarts the countdown, so after a failure the label stays
                    // enabled as onFinish left it.
                    if(s.getCode()==0){
                        initCodeDown();
                    }else{
                        showToast(s.getMessage());
                    }

                }
            });

        });
    }
    /**
     * Shows the soft keyboard for the code field 300 ms after initView requests focus; the call
     * runs on the Timer's own background thread.
     */
    private void waitPop() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_code.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_code, 0);
                // The Timer's thread is not a daemon: cancel it once its one task has run.
                timer.cancel();
            }

        },
                300);
    }
    private void initCodeDown() {
        // Disabling first blocks a second resend while the countdown runs; only onFinish, through
        // updateTimeTv with null, enables it again.
        tv_getcode.setEnabled(false);
        if (timer == null) {
            timer = new CountDownTimer(60000, 1000) {
                public void onTick(long millisUntilFinished) {
                    updateTimeTv(millis2Seconds(millisUntilFinished));
                }

                public void onFinish() {
                    updateTimeTv(null);
                }
            };
        }
        timer.start();
    }


    /**
     * Formats a millisecond count as the two-digit seconds field of that instant, so 45300 becomes
     * "45" and 9000 becomes "09".
     */
    public String millis2Seconds(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("ss", Locale.getDefault());
        return format.format(millis);
    }

    private void updateTimeTv(String seconds) {
        // Ticks can still arrive while the activity is closing; returning early keeps them from
        // touching its views.
        if (isFinishing()) {
            return;
        }
        if (tv_getcode != null) {
            // null is the finish signal from onFinish: restore the resend text and enable the
            // label.
            if (seconds == null) {
                tv_getcode.setText("重新获取验证码");
                tv_getcode.setEnabled(true);
            } else {
                tv_getcode.setText(seconds + "秒后可重新获取验证码");
            }
        }
    }
    private void codelogin(String code) {
        showBaseLoading();
        HttpPost.CodeLogin(phone,code,new HttpPost.Get<BaseBean<LoginBean>>(){
            @Override
            public void error(Throwable e) {
                hideBaseLoading();
                showToast("登录失败，请重试");
            }
            @Override
            public void success(BaseBean<LoginBean> s) {
                hideBaseLoading();
                // Only 200 counts as a successful login; any other code shows the server's message
                // and leaves the user on this screen.
                if(s.getCode()==200) {
                    //成功登录
                    SettingUtil.putString("KEY_TOKEN",s.getData().getToken());
                    SettingUtil.putString("KEY_PHON",phone);
                    Intent intent = new Intent(LoginCodeActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, removing this
                    // screen and everything else from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else{
                    showToast(s.getMessage());
                }
            }
        });
    }
    @Override
    protected int setLayout() {
         return R.layout.activity_logincode;
    }
}
