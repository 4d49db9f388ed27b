package com.norvaza.lingxiang.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvaza.lingxiang.AppHarness;
import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.SettingUtil;
import com.norvaza.lingxiang.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppHarness {
    private static final String PHONE = "13912345678";

    private LoginActivity askCode(String phone) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.tv_login_getcode).performClick();
        return login;
    }

    private LoginCodeActivity codeScreen() {
        LoginActivity login = askCode(PHONE);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return next(login, LoginCodeActivity.class);
    }

    @Test
    public void phoneLeadsToCodeScreenThatCountsDownAndResends() {
        LoginCodeActivity code = codeScreen();
        assertEquals("验证码已发送至" + PHONE, ((TextView) code.findViewById(R.id.tv_logncode_tis)).getText().toString());
        TextView resend = code.findViewById(R.id.tv_logncode_getcode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(resend.getText().toString().endsWith("秒后可重新获取验证码"));
        assertFalse(resend.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", resend.getText().toString());
        server.codes.clear();
        resend.performClick();
        waitUntil(() -> !resend.isEnabled());
        assertTrue(server.codes.containsKey(PHONE));
    }

    @Test
    public void printedCodeLogsInAndOpensMain() {
        LoginCodeActivity code = codeScreen();
        ((EditText) code.findViewById(R.id.et_verification_code)).setText(server.codes.get(PHONE));
        waitUntil(() -> shadowOf(code).peekNextStartedActivity() != null);
        next(code, MainActivity.class);
        assertEquals(PHONE, server.tokens.get(SettingUtil.getString("KEY_TOKEN")));
        assertEquals(PHONE, SettingUtil.getString("KEY_PHON"));
    }

    @Test
    public void wrongCodeShowsTheServersMessageAndStays() {
        LoginCodeActivity code = codeScreen();
        String right = server.codes.get(PHONE);
        String wrong = right.substring(0, 5) + (right.charAt(5) == '0' ? '1' : '0');
        ((EditText) code.findViewById(R.id.et_verification_code)).setText(wrong);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(code).peekNextStartedActivity());
        assertEquals("", SettingUtil.getString("KEY_TOKEN"));
    }

    @Test
    public void emptyOrRefusedPhoneShowsAToast() {
        LoginActivity empty = askCode("");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        LoginActivity shortPhone = askCode("1391234");
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shortPhone).peekNextStartedActivity());
        assertNull(shadowOf(empty).peekNextStartedActivity());
    }
}
