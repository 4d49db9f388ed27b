/*
 * Reads the phone number, shows the loading dialog and sends the number; the answer decides
 * between opening LoginCodeActivity with the number as the "phone" extra and toasting the
 * backend's message.
 */
package com.norvaza.lingxiang.ui.login;

import android.os.Bundle;
import android.widget.EditText;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.bean.BaseBean;
import com.norvaza.lingxiang.ui.base.BaseActivity;
import com.norvaza.lingxiang.url.HttpPost;

/**
 * First login step: asks the backend to send a code to the phone number, then opens
 * LoginCodeActivity with it.
 */
public class LoginActivity extends BaseActivity {
    private EditText et_phone;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        super.initView();
        et_phone = findViewById(R.id.et_login_phone);
        findViewById(R.id.tv_login_getcode).setOnClickListener(view -> getCode());
    }

    private void getCode() {
        // Spaces around the number are removed, so a blank entry counts as empty and never reaches
        // the backend.
        String phone = et_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return;
        }
        showBaseLoading();
        HttpPost.loginCode(phone, new HttpPost.Get<BaseBean>() {
            @Override
            public void success(BaseBean s) {
                // Both callbacks hide the dialog first, so it closes whatever the outcome.
                hideBaseLoading();
                // Code 0 means the code was sent, as in LoginCodeActivity's resend.
                if (s.getCode() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    startActivity(LoginCodeActivity.class, bundle);
                } else {
                    showToast(s.getMessage());
                }
            }

            @Override
            public void error(Throwable e) {
                hideBaseLoading();
                // A failed request shows a fixed toast, not the exception's text.
                showToast("获取验证码失败");
            }
        });
    }
}
