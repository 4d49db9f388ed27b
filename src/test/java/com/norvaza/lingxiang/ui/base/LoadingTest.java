package com.norvaza.lingxiang.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.norvaza.lingxiang.AppHarness;
import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.ui.Dialog.LoadingDialog;
import com.norvaza.lingxiang.ui.MessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoadingTest extends AppHarness {

    @Test
    public void showBaseLoadingShowsTheDialogAndHideBaseLoadingTakesItAway() {
        BaseActivity screen = start(MessageActivity.class);
        screen.showBaseLoading();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        screen.hideBaseLoading();
        assertFalse(dialog.isShowing());
    }
}
