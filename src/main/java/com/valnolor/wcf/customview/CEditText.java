package com.valnolor.wcf.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 编辑框 (旧版界面所用的接口): 在 com.valnolor.wcf.widget.CEditText 上加上旧版的监听器和方法。
 */
public class CEditText extends com.valnolor.wcf.widget.CEditText {

    public ImageView clearbtn;
    public TextView rightIamge;
    private CRightImgButton rightImgButton;
    private OnEditListener editListener;

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews() {
        super.findViews();
        clearbtn = clearButton;
        rightIamge = rightImage;
        rightImgButton = (CRightImgButton) findViewById(com.valnolor.wcf.R.id.rightIBtn);
    }

    @Override
    protected void onInputChanged(String text) {
        if (rightImgButton != null) {
            rightImgButton.setResult(text);
        }
        if (editListener != null) {
            editListener.onEdit(getEditText().hasFocus(), text);
            editListener.onEditChange(text, verifyEdit(text));
            // A field with a maximum length counts as finished once it is full.
            if (getMaxLength() > 0 && text.length() >= getMaxLength()) {
                editListener.onEditFinished(text);
            }
        }
    }

    @Override
    protected void onInputFocusChanged(boolean hasFocus) {
        if (editListener != null) {
            if (hasFocus) {
                editListener.onclick(this);
            }
            editListener.onEdit(hasFocus, getText());
            if (!hasFocus) {
                editListener.onEditFinished(getText());
            }
        }
    }

    /** 输入是否完整: 有内容, 且有最大长度时已输满 */
    private boolean verifyEdit(String text) {
        return text.length() > 0 && (getMaxLength() <= 0 || text.length() >= getMaxLength());
    }

    public void setOnEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    public void addWatcher(final IWatchCallBack callBack) {
        addTextChangedWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                callBack.afterTextChanged(s.toString(), s.length());
            }
        });
    }

    public void setIme(int editInfo, String imeActionLabel) {
        setImeAction(editInfo, imeActionLabel);
    }

    public void setActionListener(final IMEEventListener listener) {
        setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isImeAction(actionId, event)) {
                    listener.onIMESend();
                    return true;
                }
                return false;
            }
        });
    }

    public void setActionListener(final ActionListen listener) {
        setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isImeAction(actionId, event)) {
                    listener.actionPerform();
                    return true;
                }
                return false;
            }
        });
    }

    public void setActionListener(final CustomActionListener listener) {
        setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isImeAction(actionId, event)) {
                    listener.onActionCallback(actionId);
                    return true;
                }
                return false;
            }
        });
    }

    /** 软键盘的动作键, 或硬键盘的回车按下 */
    private static boolean isImeAction(int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_NULL) {
            return true;
        }
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    public void setRightIamgeClick(OnClickListener click) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(click);
    }

    public void setRightIamgeClick(final RightIamgeClickListen listener) {
        setRightIamgeClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.rightImageClick();
            }
        });
    }

    public void setRightIamgeClick(CRightImgButton.RightImageCallBakc callBack) {
        rightImgButton.setResult(getText());
        rightImgButton.setCallBack(callBack);
    }

    public void setRightIamgeTV(String text) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setText(text);
    }

    public void enabled(boolean enabled) {
        setEditTextEnabled(enabled);
    }

    /**
     * Fits the label to the width of text and returns that width in pixels.
     */
    public int getLableW(String text) {
        setLabelW(text);
        return findViewById(com.valnolor.wcf.R.id.label).getLayoutParams().width;
    }

    public int getMaxLenth() {
        return getMaxLength();
    }

    public void clearText() {
        clearInput();
    }

    /** 输入错误: 显示错误提示, 焦点回到输入框 */
    public void showLoginError() {
        TextView errNote = (TextView) findViewById(com.valnolor.wcf.R.id.errNote);
        errNote.setVisibility(View.VISIBLE);
        getEditText().requestFocus();
    }

    public interface OnEditListener {
        /** 输入框获得焦点 (点击输入框开始输入) */
        default void onclick(CEditText editText) {
        }

        /** focus: 输入框是否有焦点, input: 当前输入 */
        default void onEdit(boolean focus, String input) {
        }

        /** 输入完成 (输满或失去焦点) */
        default void onEditFinished(String editStr) {
        }

        /** verifyEdit: 输入是否完整 */
        default void onEditChange(String editStr, boolean verifyEdit) {
        }
    }

    public interface IWatchCallBack {
        public void afterTextChanged(String s, int currentLength);
    }

    public interface IMEEventListener {
        public void onIMESend();
    }

    public interface ActionListen {
        public void actionPerform();
    }

    public interface RightIamgeClickListen {
        public void rightImageClick();
    }

    public interface FocusChange extends FocusChangeListener {
    }

    public interface FocusChangeListen extends FocusChangeListener {
        public void focusChange(boolean hasFocus);

        @Override
        default void onFocusChange(View v, boolean hasFocus) {
            focusChange(hasFocus);
        }
    }

    public interface ClearClickListen extends ClearClickListener {
        public void clearTxt();

        @Override
        default void onClearClick() {
            clearTxt();
        }
    }
}
