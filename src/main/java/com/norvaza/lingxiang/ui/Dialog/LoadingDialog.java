/*
 * A dialog with a message label from dialog_progress that touches outside cannot close, plus an
 * OnDialogDismiss callback stored through a getter and setter.
 */
package com.norvaza.lingxiang.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvaza.lingxiang.R;

public class LoadingDialog extends Dialog {

    private TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.SelectDialog);
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.dialog_progress, null);
        tvMessage = view.findViewById(R.id.tv_message);
        setContentView(view);
    }

    /**
     * 设置消息
     */
    public void setMessage(String msg) {
        // tvMessage is set in the constructor, and null text falls back to "Loading..." rather
        // than clearing the label.
        if (tvMessage != null) {
            if (msg != null) {
                tvMessage.setText(msg);
            } else {
                tvMessage.setText("Loading...");
            }
        }
    }

    public OnDialogDismiss getOnDialogDismiss() {
        return onDialogDismiss;
    }

    public void setOnDialogDismiss(OnDialogDismiss onDialogDismiss) {
        this.onDialogDismiss = onDialogDismiss;
    }

    OnDialogDismiss onDialogDismiss;


    /**
     * 回调接口
     */
    public interface OnDialogDismiss {
        void onDismiss();
    }

}
