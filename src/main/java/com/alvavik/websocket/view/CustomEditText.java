package com.alvavik.websocket.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.io.UnsupportedEncodingException;

/**
 * Edit text limited by UTF-8 byte count, not character count (default 32 bytes). One CJK character
 * counts as 3 bytes.
 */
public class CustomEditText extends android.support.v7.widget.AppCompatEditText {
    private int mLimitLength = 32;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(mTextWatcher);
    }

    public void setLimitLength(int len) {
        mLimitLength = len;
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int editStart = CustomEditText.this.getSelectionStart();
            int editEnd = CustomEditText.this.getSelectionEnd();
            try {
                if(temp.toString().getBytes("UTF-8").length > mLimitLength) {
                    // When the text is too long, the character before the cursor is removed.
                    if (editStart > 0 && editStart <= editable.length()) {
                        editable.delete(editStart-1, editEnd);
                        int tempSelection = editStart - 1;
                        // setText fires the watcher again, so an over-long text is trimmed one
                        // character per pass; a nested pass may have shortened it further, so the
                        // cursor is kept inside the text.
                        CustomEditText.this.setText(editable);
                        CustomEditText.this.setSelection(Math.min(tempSelection, CustomEditText.this.length()));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    };
}
