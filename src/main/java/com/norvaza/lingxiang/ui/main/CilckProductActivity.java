/*
 * Inflates activity_clickproduct through BaseActivity and, in initView, looks up the ll_none
 * container without changing it or attaching any listener or data.
 */
package com.norvaza.lingxiang.ui.main;

import android.widget.LinearLayout;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.ui.base.BaseActivity;

public class CilckProductActivity extends BaseActivity {
    private LinearLayout ll_none;

    @Override
    public void initView() {
        super.initView();
        ll_none=findViewById(R.id.ll_clickproduct_none);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_clickproduct;
    }
}
