package com.valnolor.wcf.customview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 编辑框的输入监听: 输入超过最大长度时截掉多出的部分。子类按需重写各回调。
 */
public class CEditTextWatcher implements TextWatcher {

    private final int maxLength;

    public CEditTextWatcher(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting re-enters the watchers once with the shortened text, which is within the limit.
        if (maxLength >= 0 && s.length() > maxLength) {
            s.delete(maxLength, s.length());
        }
    }
}
