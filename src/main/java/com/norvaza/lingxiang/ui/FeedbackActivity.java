/*
 * Feedback form screen: pressing submit closes the screen once the complaint text is non-blank,
 * and otherwise shows a prompt.
 */
package com.norvaza.lingxiang.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.ui.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    private EditText edt_feedback_content,et_Name,et_Phone,et_Chanpin;

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        super.initView();
        // The name, phone and product fields are looked up here but not checked by the submit
        // handler.
        et_Name=findViewById(R.id.et_feedback_name);
        et_Phone=findViewById(R.id.et_feedback_phione);
        et_Chanpin=findViewById(R.id.et_feedback_chanpin);


        edt_feedback_content = findViewById(R.id.edt_feedback_content);
        findViewById(R.id.txt_feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim() makes whitespace-only input count as empty; on valid input the activity
                // just finishes.
                if (edt_feedback_content != null && !TextUtils.isEmpty(edt_feedback_content.getText().toString().trim())) {
                    finish();
                } else {
                    showToast("请输入投诉内容");
                }
            }
        });
    }

}
