/*
 * Wraps an EditText so that one listener hears the whole text after every edit, typing and
 * deleting alike, and tells the caller how many characters make a complete code, read from the
 * view's length filter.
 */
package com.norvaza.lingxiang.Utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for a verification code whose length is the layout's maxLength; it reports every change of
 * its text.
 */
public class PwdEditText extends EditText {

    private OnTextChangeListener onTextChangeListener;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no listener set, edits are simply not reported; setting a new listener
                // replaces the old one.
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    /**
     * The number of characters of a complete code.
     */
    public int getTextLength() {
        // A layout's maxLength becomes an InputFilter.LengthFilter, so maxLength="4" returns 4;
        // with no such filter the loop falls through to 6.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return 6;
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }
}
