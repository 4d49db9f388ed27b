/*
 * Covers SplashActivity's routing: on a first start a dialog waits for the user, declining
 * finishes without storing KEY_FIRST, and accepting stores it; later starts skip the dialog and
 * route after 1.5 seconds. In both cases a stored token picks MainActivity over LoginActivity.
 */
package com.norvaza.lingxiang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.norvaza.lingxiang.AppHarness;
import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.SettingUtil;
import com.norvaza.lingxiang.ui.login.LoginActivity;
import com.norvaza.lingxiang.ui.login.YiSiZhengCeActivity;
import com.norvaza.lingxiang.ui.login.ZhuCeXieYiActivity;
import com.norvaza.lingxiang.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LaunchTest extends AppHarness {

    /**
     * Asserts that the first-start dialog is up and that nothing has been started behind it yet.
     */
    private Dialog firstStartDialog(SplashActivity splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        return dialog;
    }

    @Test
    public void declineClosesTheAppAndAsksAgainNextStart() {
        // A fresh test has no KEY_FIRST, so this is a first start.
        SplashActivity splash = start(SplashActivity.class);
        firstStartDialog(splash).findViewById(R.id.xieyi_dialog_no).performClick();
        assertTrue(splash.isFinishing());
        assertEquals("", SettingUtil.getString("KEY_FIRST"));

        // Nothing was stored, so a new start counts as a first start again.
        SplashActivity again = start(SplashActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void acceptGoesToLoginWithoutTokenAndToMainWithOne() {
        SplashActivity splash = start(SplashActivity.class);
        firstStartDialog(splash).findViewById(R.id.xieyi_dialog_yes).performClick();
        // next() checks the class and starts that activity, so LoginActivity's own setup runs too.
        next(splash, LoginActivity.class);
        assertEquals("KEY_FIRST", SettingUtil.getString("KEY_FIRST"));

        // Clearing KEY_FIRST brings the dialog back, so only the token differs from the first
        // half.
        SettingUtil.putString("KEY_FIRST", "");
        login("13800138000");
        SplashActivity withToken = start(SplashActivity.class);
        firstStartDialog(withToken).findViewById(R.id.xieyi_dialog_yes).performClick();
        next(withToken, MainActivity.class);
    }

    @Test
    public void laterStartRoutesAfterOneAndAHalfSeconds() {
        SettingUtil.putString("KEY_FIRST", "KEY_FIRST");
        SplashActivity splash = start(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // 1400 ms isn't enough; 100 more reach 1500, when the routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        next(splash, LoginActivity.class);

        login("13800138000");
        SplashActivity withToken = start(SplashActivity.class);
        // KEY_FIRST is still stored from the first half, so this start skips the dialog as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        next(withToken, MainActivity.class);
    }

    @Test
    public void linksOpenTheAgreementAndThePrivacyPolicy() {
        SplashActivity splash = start(SplashActivity.class);
        TextView text = firstStartDialog(splash).findViewById(R.id.xieyi_dialog_title);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The two links are expected in text order: the agreement first, the privacy policy
        // second.
        assertEquals(2, links.length);
        assertEquals("《用户注册协议》", covered(spanned, links[0]));
        assertEquals("《隐私政策》", covered(spanned, links[1]));

        links[0].onClick(text);
        // Each link starts its page, whose first line holds the whole text of its string resource.
        assertEquals(splash.getString(R.string.zhuce_text), firstLine(next(splash, ZhuCeXieYiActivity.class)));
        links[1].onClick(text);
        assertEquals(splash.getString(R.string.yisi_text), firstLine(next(splash, YiSiZhengCeActivity.class)));
    }

    /**
     * Returns the characters a span covers, which tells the links apart.
     */
    private static String covered(Spanned spanned, Object span) {
        return spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
    }
}
