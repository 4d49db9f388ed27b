/*
 * Displays the static layout activity_zhucexieyi through BaseActivity, with no logic beyond naming
 * that layout.
 */
package com.norvaza.lingxiang.ui.login;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.ui.base.BaseActivity;

public class ZhuCeXieYiActivity extends BaseActivity {
    @Override
    protected int setLayout() {
        return R.layout.activity_zhucexieyi;
    }
}
