/*
 * Builds a yes/no dialog whose title text gets two clickable ranges, one opening
 * ZhuCeXieYiActivity and one opening YiSiZhengCeActivity, and whose two buttons report a choice to
 * the registered ClickListener. The no button reports 1 and the yes button reports 2, and each
 * dismisses the dialog only when a listener is set. The dialog cannot be cancelled, so the buttons
 * with a listener are the way out of it.
 */
package com.norvaza.lingxiang.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.ui.login.YiSiZhengCeActivity;
import com.norvaza.lingxiang.ui.login.ZhuCeXieYiActivity;

/**
 * 协议--弹窗.
 */
public class XieYiDialog extends Dialog {


    private TextView btn_yes;
    private TextView btn_no;
    private Context context;

    public XieYiDialog(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.xieyi_dialog, null);
        btn_yes = view.findViewById(R.id.xieyi_dialog_yes);
        btn_no = view.findViewById(R.id.xieyi_dialog_no);
        TextView textView = view.findViewById(R.id.xieyi_dialog_title);
        // LinkMovementMethod routes taps on the title to the ClickableSpans; without it the ranges
        // draw as links but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String string = textView.getText().toString();
        SpannableString spannableString = new SpannableString(string);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, ZhuCeXieYiActivity.class);
                context.startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                // Both spans use the same blue with an underline so they read as links.
                paint.setColor(Color.parseColor("#1A90FE"));
                paint.setUnderlineText(true);
            }
        };
        // Covers offsets 39 to 47, end exclusive, of the layout's title text; the text must be at
        // least 54 characters long for both spans, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpan1, 39, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, YiSiZhengCeActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(Color.parseColor("#1A90FE"));
                paint.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan2, 48, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap neither reports a choice nor dismisses the dialog.
                if (mClickListener != null) {
                    mClickListener.click(1);
                    dismiss();
                }
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.click(2);
                    dismiss();
                }
            }
        });
        setContentView(view);
        try {
            // getIdentifier returns 0 when the platform has no such divider, and the resulting
            // null view throws; the catch keeps that from stopping setup.
            findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null)).setBackgroundColor(Color.TRANSPARENT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Back presses and outside touches cannot close the dialog.
        setCancelable(false);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.SelectDialog);
        // Full screen width, height wrapped to content, centred.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void show() {
        super.show();
    }


    ClickListener mClickListener;

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public interface ClickListener {
        void click(int type);
    }
}
