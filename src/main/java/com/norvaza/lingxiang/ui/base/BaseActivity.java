/*
 * Sets the subclass's layout before initView() runs, so findViewById works there, and gives
 * subclasses toasts, a loading dialog and shortcuts for starting activities.
 */
package com.norvaza.lingxiang.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.norvaza.lingxiang.ui.Dialog.LoadingDialog;

/**
 * Shows the layout of setLayout(), then calls initView().
 */
public abstract class BaseActivity extends Activity {

    private LoadingDialog loadingDialog;

    protected abstract int setLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        initView();
    }

    public void initView() {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is made on first use and then reused, so repeated shows don't stack dialogs.
     */
    public void showBaseLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideBaseLoading() {
        // Hiding before any show, or hiding twice, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // The bundle's entries become the started activity's intent extras.
        startActivity(new Intent(this, cls).putExtras(bundle));
    }
}
