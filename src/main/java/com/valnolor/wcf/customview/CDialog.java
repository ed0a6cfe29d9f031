/*
 * Dialog whose content is configured through setters that only store fields; nothing is drawn
 * until show. Dialog calls onCreate on the first show, which builds the layout, title, buttons and
 * optional password field, while show itself fills the top text, bottom message and image every
 * time and then stretches the window to the display width. Each button click goes to the stored
 * ClickDialog through onButton and then dismisses the dialog. The nested interfaces let callers
 * answer clicks in different method styles, all reached through the same onButton call.
 */
package com.valnolor.wcf.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;

/**
 * 自定义的dialog
 */
public class CDialog extends Dialog implements View.OnClickListener {
    private String fMsg;
    private SpannableString fSpannable;
    private boolean fImgDisplay = false;
    private StringBuilder fStringBuilder = null;
    private String fTitle, fCancelBtnTxt, fOkBtnTxt;
    private String fTopTxt;
    private int fImgResource;
    private boolean fTopVisible = false;
    private ClickDialog fClickDialog;
    private Context fContext;
    private SpannableString fSpt;
    private boolean isEditText;
    private CEditText cEditText;
    private boolean isBackEnable = true;

    /**
     * Uses the library's dialog style; the second constructor lets the caller pick a theme
     * instead.
     */
    public CDialog(Context context) {
        super(context, R.style.dialog);
        fContext = context;
    }

    public CDialog(Context context, int theme) {
        super(context, theme);
        fContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 11 and later outside touches simply do not cancel the dialog; on older versions
        // the window is made not touch modal so touches outside go to the windows behind it.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setCanceledOnTouchOutside(false);
        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_dialog);
        initStyle();
        initTitle();
        // Title, button texts and the password field are read only here, so their setters must be
        // called before the first show to take effect.
        initBtn((TextView) this.findViewById(R.id.cancelBtn), fCancelBtnTxt);
        initBtn((TextView) this.findViewById(R.id.okBtn), fOkBtnTxt);
        initBtn((TextView) this.findViewById(R.id.singleBtn), fOkBtnTxt);
        setcEditText();
    }

    private void initStyle() {
        // A non-empty cancel text selects the two-button row and hides singleBtn; null or "" hides
        // the row and leaves only singleBtn, e.g. setBtnCancelTxt("") gives one button.
        if (fCancelBtnTxt != null && !"".equals(fCancelBtnTxt)) {
            this.findViewById(R.id.singleBtn).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.buttonContainer).setVisibility(View.GONE);
        }
    }

    private void dialogImgCtr() {
        ImageView taskimg = (ImageView) this.findViewById(R.id.dialogImg);
        taskimg.setImageResource(fImgResource);

        if (!fImgDisplay) {
            taskimg.setVisibility(View.GONE);
        }
    }

    private void bottomMsgCtr() {
        TextView tv = (TextView) this.findViewById(R.id.bottomMsg);
        // Precedence: HTML from the StringBuilder beats fMsg, fSpt is appended after either, and a
        // set fSpannable replaces all of it, e.g. fMsg "a" plus fSpannable "b" shows only "b".
        if (fStringBuilder != null) {
            tv.setText(Html.fromHtml(fStringBuilder.toString()));
        } else {
            tv.setText(fMsg);
        }

        if (fSpt != null) {
            tv.append(fSpt);
            // LinkMovementMethod is needed for clickable spans in the appended text to respond to
            // taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (fSpannable != null) {
            tv.setText(fSpannable);
        }
        if (!fImgDisplay) {

        }
        if (fTopVisible) {
            tv.setGravity(Gravity.CENTER);
        }
        tv.setGravity(Gravity.CENTER);
    }

    private void initTitle() {
        if (fTitle != null && !"".equals(fTitle)) {
            TextView title = (TextView) this.findViewById(R.id.dialogTitle);
            title.setText(fTitle);
        }
    }

    /**
     * Ok and single buttons share fOkBtnTxt; a null value keeps the text from the layout.
     */
    private void initBtn(TextView btn, String val) {
        btn.setOnClickListener(this);
        if (val != null) {
            btn.setText(val);
        }
    }

    /**
     * 上文本框
     */
    private void topMsgCtr() {
        TextView tv = (TextView) this.findViewById(R.id.topMsg);
        tv.setText(fTopTxt);

        // Hidden when no image is shown unless textAboveVisible forces it visible; with the image
        // shown and the flag off, the layout's own visibility is kept.
        if (!fImgDisplay) {
            tv.setVisibility(View.GONE);
        }

        if (fTopVisible) {
            tv.setVisibility(View.VISIBLE);
            tv.setGravity(Gravity.CENTER);
        }
    }

    public void setTitle(String val) {
        this.fTitle = val;
    }

    /**
     * 图片是否显示
     */
    public void setImgDisplay(boolean val) {
        this.fImgDisplay = val;
    }

    /**
     * 下方信息内容
     */
    public void setMsg(String val) {
        this.fMsg = val;
    }

    public void setMsgSpan(SpannableString val) {
        this.fSpannable = val;
    }

    public void setStringBuilder(StringBuilder val) {
        this.fStringBuilder = val;
    }

    public void setBtnCancelTxt(String val) {
        this.fCancelBtnTxt = val;
    }

    public void setBtnOkTxt(String val) {
        this.fOkBtnTxt = val;
    }

    /** The listener hears BUTTON_POSITIVE for OK and BUTTON_NEGATIVE for cancel. */
    public void setClickDialogListener(final DialogInterface.OnClickListener listener) {
        setClickDialogListener(new ClickDialog() {
            @Override
            public void OkClick() {
                listener.onClick(CDialog.this, DialogInterface.BUTTON_POSITIVE);
            }

            @Override
            public void CancelClick() {
                listener.onClick(CDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
    }

    public void setClickDialogListener(ClickDialog dialog) {
        this.fClickDialog = dialog;
    }

    public int getImgResource() {
        return fImgResource;
    }

    public void setImgResource(int imgResource) {
        this.fImgResource = imgResource;
    }

    public String getImgAboveTxt() {
        return fTopTxt;
    }

    public void setImgAboveTxt(String topTxt) {
        this.fTopTxt = topTxt;
    }

    public void textAboveVisible(boolean visible) {
        this.fTopVisible = visible;
    }

    public interface ClickDialog {
        public void OkClick();

        public void CancelClick();

        /** Called for each button; the listener styles below answer in their own form. */
        default void onButton(CDialog dialog, boolean isOk, View button) {
            if (isOk) {
                OkClick();
            } else {
                CancelClick();
            }
        }
    }

    /** Implement onClickOk/onClickCancel, or clickOk/clickCancel. */
    public interface ClickDialogListener extends ClickDialog {
        default void onClickOk(View v) {
            clickOk();
        }

        default void onClickCancel(View v) {
            clickCancel();
        }

        default void clickOk() {
        }

        default void clickCancel() {
        }

        /**
         * Direct OkClick and CancelClick calls have no view and pass null; only the onButton path
         * passes the clicked button.
         */
        @Override
        default void OkClick() {
            onClickOk(null);
        }

        @Override
        default void CancelClick() {
            onClickCancel(null);
        }

        @Override
        default void onButton(CDialog dialog, boolean isOk, View button) {
            if (isOk) {
                onClickOk(button);
            } else {
                onClickCancel(button);
            }
        }
    }

    /** Override only the buttons of interest. */
    public interface CDialogClickAdapter extends ClickDialog {
        default void btnOk(View view) {
        }

        default void btnCancel(View view) {
        }

        @Override
        default void OkClick() {
            btnOk(null);
        }

        @Override
        default void CancelClick() {
            btnCancel(null);
        }

        @Override
        default void onButton(CDialog dialog, boolean isOk, View button) {
            if (isOk) {
                btnOk(button);
            } else {
                btnCancel(button);
            }
        }
    }

    /** Implement onDialogButtonClick (obj is the button clicked), or clickOk/clickCancel. */
    public interface OnClickDialogListener extends ClickDialog {
        default void onDialogButtonClick(CDialog dialog, boolean isOkBtn, Object obj) {
            if (isOkBtn) {
                clickOk();
            } else {
                clickCancel();
            }
        }

        default void clickOk() {
        }

        default void clickCancel() {
        }

        /**
         * Both are empty, so this style's handlers are reached only through onButton, which
         * onClick always uses.
         */
        @Override
        default void OkClick() {
        }

        @Override
        default void CancelClick() {
        }

        @Override
        default void onButton(CDialog dialog, boolean isOk, View button) {
            onDialogButtonClick(dialog, isOk, button);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismiss, so it can still read getEditText while the dialog
            // is up; with no listener the click only dismisses.
            case R.id.okBtn:
                if (fClickDialog != null) {
                    fClickDialog.onButton(this, true, v);
                }
                dismiss();
                break;
            case R.id.cancelBtn:
                if (fClickDialog != null) {
                    fClickDialog.onButton(this, false, v);
                }
                dismiss();
                break;
            // The single button is reported as OK, the same as okBtn.
            case R.id.singleBtn:
                if (fClickDialog != null) {
                    fClickDialog.onButton(this, true, v);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 让dialog占满宽度
     */
    @SuppressWarnings("deprecation")
    @Override
    public void show() {
        super.show();
        topMsgCtr();
        bottomMsgCtr();
        dialogImgCtr();
        // The cast requires the dialog to be built with an Activity context, otherwise a
        // ClassCastException is thrown here.
        Display defaultDisplay = ((Activity) fContext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams s = getWindow().getAttributes();
        // The display width in pixels is copied to the window and to the content view so the
        // dialog spans the full width.
        s.width = defaultDisplay.getWidth();
        View content = this.findViewById(R.id.content);
        if (content != null) {
            content.getLayoutParams().width = s.width;
        }
        getWindow().setAttributes(s);
    }

    public void setBackEnable(boolean isEnable) {
        isBackEnable = isEnable;
    }

    @Override
    public void onBackPressed() {
        // With back disabled the press is swallowed and the dialog stays open.
        if (isBackEnable)
            super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
        }
        // Never calls super and reports every event as unhandled.
        return false;
    }

    public void append(SpannableString spt) {
        // Stored only; it is shown after the message the next time show runs.
        fSpt = spt;
    }

    /**
     * 设置密码框是否显示
     */
    private void setcEditText() {
        if (isEditText) {
            // The null check means the field is looked up and made visible only once.
            if (cEditText == null) {
                this.findViewById(R.id.payPwd_linearLayout).setVisibility(View.VISIBLE);
                cEditText = (CEditText) this.findViewById(R.id.payPwd);
            }
        }
    }

    /**
     * 是否显示密码框
     *
     * @param val
     */
    public void setEditText(boolean val) {
        isEditText = val;
    }

    /**
     * Returns "" when the password field was never enabled or the dialog has not been created yet.
     */
    public String getEditText() {
        if (cEditText != null) {
            String pwd = cEditText.getText().toString();
            return pwd;
        }
        return "";
    }
}
