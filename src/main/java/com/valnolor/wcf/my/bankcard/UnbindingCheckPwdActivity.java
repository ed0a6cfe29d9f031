/*
 * Collects the six-character pay password that confirms unbinding a bank card, then sends the
 * unbind request. Submitting first asks GetSalt for a salt, with this activity as the callback.
 * The GET_SALT reply in netFinishOk encrypts the typed password with that salt and calls
 * RemoveBankCard. The REMOVE_BANK_CARD reply then either closes the screen with RESULT_OK or shows
 * a dialog or toast. Meanwhile a layout listener on rootLayout pins the password panel to the
 * bottom while the soft keyboard is up and centres it again when the keyboard goes away.
 */
package com.valnolor.wcf.my.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.NetThreadPool;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.my.bankcard.model.RemoveBankCard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;

import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.MessageDialog.ButtonListener;
import unnamed.PasswordEncryptor;

public class UnbindingCheckPwdActivity extends BaseActivity {

    private Button mConfirmButton;
    private CEditText mPwdInput;
    /**
     * Set once in initData from the "bankcardId" extra of the launching intent; if the extra is
     * missing it stays null and is passed to RemoveBankCard as null.
     */
    private String bankcardId;
    //判断软键盘弹起或收起的高度阈值
    private int SOFTINPUTHEGHT = 0;
    //输入密码时，将当前界面布局整体，从全屏模式，压缩到半屏模式
    private RelativeLayout allContent;
    /**
     * Root view watched for layout changes; a shift of its bottom edge larger than SOFTINPUTHEGHT
     * is read as the keyboard opening or closing.
     */
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surrender_check_pwd_activity);
        // initData runs first so bankcardId is ready, and initView must come before initEvent
        // because initEvent dereferences mPwdInput and rootLayout, which would still be null.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        allContent = (RelativeLayout) findViewById(R.id.allContent);
        mConfirmButton = (Button) findViewById(R.id.okBtnPwd);
        mConfirmButton.setText(getResources().getString(R.string.sure));
        // Starts disabled; updateConfirmButtonState enables it only once the trimmed input has at
        // least six characters.
        mConfirmButton.setEnabled(false);
        TextView mPayMethodLabel = (TextView) findViewById(R.id.payMethodLabel);
        mPayMethodLabel.setText(R.string.sure_tab_unbing_card);

        mPwdInput = (CEditText) findViewById(R.id.pwdInput);
        // Caps input at 6 characters and sets the label of the keyboard action key; the same 6 is
        // the threshold in submitPassword and updateConfirmButtonState.
        mPwdInput.setMaxLengthAndImeLabel(6, "完成");
        // Every edit re-runs updateConfirmButtonState through PasswordInputWatcher.
        mPwdInput.addTextWatcher(new PasswordInputWatcher());
        mPwdInput.getEditText().requestFocus();
    }

    @Override
    public void initEvent() {
        // 支付页面开启动画
        RelativeLayout element2 = (RelativeLayout) this.findViewById(R.id.allContent);
        // R.id.allContent is the same view held in allContent, so the open animation plays on the
        // panel that the layout listener later moves.
        Animation s2 = AnimationUtils.loadAnimation(this, R.anim.pay_activity_open);
        element2.startAnimation(s2);

        mPwdInput.setActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both DONE and GO submit, and returning true consumes the action; any other
                // action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                    submitPassword();
                    return true;
                }
                return false;
            }

        });
        // 关闭
        this.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                UnbindingCheckPwdActivity.this.finish();
            }
        });

        // 提交
        this.findViewById(R.id.okBtnPwd).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });

        //高度阈值取屏幕高度的三分之一
        SOFTINPUTHEGHT = getWindowManager().getDefaultDisplay().getHeight() / 3;
        // Example: on a 1920-pixel-tall display the threshold is 640. If bottom drops from 1920 to
        // 1100, the change of 820 exceeds it, so allContent is pinned to the parent's bottom, and
        // the reverse jump centres it again. Changes of 640 or less, and passes where either
        // bottom is 0, are ignored.
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {


                // 上次bottom坐标>此次bottom坐标时表示键盘 弹起，所以填充不遮挡键盘的布局
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > SOFTINPUTHEGHT)) {
                    //当键盘弹出后将输入密码，没有显示的那一部分，就是指allContent，将其设为ALIGN_PARENT_BOTTOM
                    LayoutParams openLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // A new LayoutParams replaces the old one entirely, so the earlier
                    // CENTER_IN_PARENT rule is dropped, not combined.
                    openLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    allContent.setLayoutParams(openLayoutParams);
                }
                // 上次bottom坐标<此次bottom坐标时表示 键盘关闭，所以填充不遮挡键盘的布局
                else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > SOFTINPUTHEGHT)) {
                    //当键盘关闭时，将allContent，大小为wrap_content居中
                    LayoutParams openLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    openLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    allContent.setLayoutParams(openLayoutParams);
                }
            }
        });

    }

    @Override
    public void initData() {
        bankcardId = getIntent().getStringExtra("bankcardId");
    }

    private void submitPassword() {
        // Empty input shows a toast. Input of 1 to 5 characters does nothing at all. Only 6 or
        // more characters, counted untrimmed, start the salt request.
        if ("".equals(mPwdInput.getText())) {
            showToast("支付密码不能为空");
        } else if (mPwdInput.getText().length() >= 6) {
            // The loading indicator covers both requests; it is hidden when the REMOVE_BANK_CARD
            // reply or a network error arrives.
            showLoading("");
            // Passing this makes the activity the callback, so the salt reply comes back through
            // netFinishOk or netErr.
            GetSalt.getSalt(this, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard is raised again whenever the screen returns to the
        // front.
        this.showKeyboardDelayed();
    }

    /**
     * 延迟唤起软键盘
     */
    private void showKeyboardDelayed() {
        // The 200 ms sleep runs on a pool thread so the UI thread is not blocked. The keyboard
        // call is then posted back with runOnUiThread, because view work must run on the UI
        // thread. Any exception, such as an interrupt, is only logged, and the keyboard is then
        // not opened.
        NetThreadPool.instance().thPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    UnbindingCheckPwdActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // 弹出输入键盘
                            UnbindingCheckPwdActivity.this.openSoftInput(mPwdInput.getEditText());
                        }

                    });
                } catch (Exception e) {
                    LogUtils.logError(UnbindingCheckPwdActivity.class.getSimpleName(), e.toString());
                }
            }
        });
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String tag, boolean isHasError) {
        // Replies are told apart by operation type. The salt step leads straight into the unbind
        // request, so the two calls run in that order.
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // The salt from the reply encrypts the current field text. RemoveBankCard sends
                // this value as given, whereas CheckPayPwd encrypts its password itself.
                String payPwd = PasswordEncryptor.encrypt(mPwdInput.getText(), ((GetSalt) baseRes.body).salt);
                RemoveBankCard.removeBankCard(this, bankcardId, payPwd);
                return;
            }
        } else if (RequestInfo.REMOVE_BANK_CARD.getOperationType().equals(operationType)) {
            // Hidden before the result is inspected, so every branch below, including the
            // system-error toast, leaves no spinner up.
            hideLoading();
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                CheckResult result = ((RemoveBankCard) baseRes.body).checkResult;
                // removeCard is compared as the string "true", so any other value, or null, counts
                // as not removed.
                if (("true").equals(((RemoveBankCard) baseRes.body).removeCard)) {
                    GAMethod.gaEvent(this.getBaseActivity(), GAEvents.APP_CLICK_MY_BANK_UNBIND);
                    showToast("银行卡解绑成功");
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null) {
                    // errorCode is matched with the constant first, so a null errorCode falls to
                    // the last branch. "2" shows a plain dialog, and "3" shows a dialog whose OK
                    // clears the field for a retry. "1" and any other code toast the body's
                    // errorMsg when it is present, and otherwise show nothing.
                    if ("2".equals(result.errorCode)) {
                        showMessageDialog(result.errorMsg);
                    } else if ("3".equals(result.errorCode)) {
                        showErrorDialog(result.errorMsg);
                    } else if ("1".equals(result.errorCode)) {
                        if (((RemoveBankCard) baseRes.body).errorMsg != null) {
                            showToast(((RemoveBankCard) baseRes.body).errorMsg);
                            return;
                        }
                    } else if (((RemoveBankCard) baseRes.body).errorMsg != null) {
                        showToast(((RemoveBankCard) baseRes.body).errorMsg);
                        return;
                    }
                } else if (((RemoveBankCard) baseRes.body).errorMsg != null) {
                    showToast(((RemoveBankCard) baseRes.body).errorMsg);
                    return;
                }
            } else {
                // A non-success head code shows only the generic system-error string; the body is
                // never read.
                showToast(getString(R.string.reminder_system_err));
                return;
            }
        }

    }

    /**
     * Used for code "3": pressing OK empties the password and raises the keyboard again so the
     * user can re-enter it, and cancel does nothing.
     */
    private void showErrorDialog(String errorMsg) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setBottomMessage(errorMsg);
        messageDialog.setOkText(getString(R.string.dialog_sure));
        messageDialog.setButtonListener(new ButtonListener() {
            @Override
            public void OkClick() {
                mPwdInput.setText("");
                UnbindingCheckPwdActivity.this.showKeyboardDelayed();
            }

            @Override
            public void CancelClick() {
            }
        });
        messageDialog.show();

        // The title view is looked up on the dialog after show() and hidden, leaving only the
        // bottom message.
        View view = messageDialog.findViewById(R.id.dialogTitle);
        view.setVisibility(View.GONE);
    }

    /**
     * Used for code "2": a one-button dialog that leaves the typed password in place.
     */
    private void showMessageDialog(String errorMsg) {
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.setBottomMessage(errorMsg);
        messageDialog.setOkText("确定");
        messageDialog.show();
    }

    @Override
    public void netErr(String operationType, int errorCode, String errorMsg, String tag, boolean isHasError) {
        // errorCode 1 maps to the net_unusual string and 2 to server_unusual; any other code shows
        // the errorMsg that came with the failure. The loading indicator is hidden in every case.
        if (errorCode == 1) {
            networkResultErr(getString(R.string.net_unusual));
        } else if (errorCode == 2) {
            networkResultErr(getString(R.string.server_unusual));
        } else {
            networkResultErr(errorMsg);
        }
        hideLoading();
    }

    /**
     * Only afterTextChanged acts, so the button state follows each edit once it has been applied.
     */
    class PasswordInputWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButtonState();
        }
    }

    private void updateConfirmButtonState() {

        // A trimmed length above 5 means six or more real characters, which enables the button
        // with white text. Shorter input disables it with grey text; for example "12345 " trims to
        // length 5 and stays disabled.
        int contentLength = mPwdInput.getText().trim().length();
        if (contentLength > 5) {
            mConfirmButton.setEnabled(true);
            mConfirmButton.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        } else {
            mConfirmButton.setEnabled(false);
            mConfirmButton.setTextColor(getResources().getColor(R.color.color_DDDDDD));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1007 only clears the entered password. 1056 forwards the result code and
        // data to this screen's caller and closes the screen. Other codes are ignored.
        if (requestCode == 1007) {
            //  清空输入的密码
            mPwdInput.setText("");

        } else if (1056 == requestCode) {
            setResult(resultCode, data);
            this.finish();
        }
    }

}
