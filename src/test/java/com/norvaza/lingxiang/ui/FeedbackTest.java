/*
 * Checks that the feedback form stays open with a toast until it has non-blank content, and closes
 * without a toast once it has.
 */
package com.norvaza.lingxiang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.norvaza.lingxiang.AppHarness;
import com.norvaza.lingxiang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackTest extends AppHarness {

    @Test
    public void emptyOrBlankContentShowsAToastAndStays() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        feedback.findViewById(R.id.txt_feedback_submit).performClick();
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("   ");
        feedback.findViewById(R.id.txt_feedback_submit).performClick();
        // A second toast shows the blank text was rejected like the empty one, since the toast
        // count starts at 0 in each test.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void contentClosesTheForm() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("手机屏幕有划痕");
        feedback.findViewById(R.id.txt_feedback_submit).performClick();
        // isFinishing() is true once finish() has been called, even before the activity is
        // destroyed.
        assertTrue(feedback.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
