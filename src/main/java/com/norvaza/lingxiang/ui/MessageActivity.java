/*
 * Message screen that only supplies its layout, message_activity, to BaseActivity.
 */
package com.norvaza.lingxiang.ui;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.ui.base.BaseActivity;

/**
 * 消息.
 */
public class MessageActivity extends BaseActivity {


    @Override
    protected int setLayout() {
        return R.layout.message_activity;
    }

}
