/*
 * Collects a transaction password to cancel a transaction and shows the outcome. The confirm
 * button is enabled once the trimmed input reaches six characters; confirming, by button or
 * keyboard action, first fetches a salt, then netFinishOk sends the cancel request with
 * businessId, the salt, the typed password and status. The reply's checkResult.errorCode picks the
 * next step: 1 opens RollOutResultActivity with success or failure details, 3 offers a retry or a
 * password reset, and 2 shows a one-button message. Result 100001 from a later screen is passed
 * back to the caller.
 */
package com.valnolor.wcf.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.checkstand.RollOutResultActivity;
import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.checkstand.mode.RollOutSuccessInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.safety.ResetPasswordContainer;
import com.valnolor.wcf.safety.mode.GetSalt;
import com.valnolor.wcf.transaction.mode.VailidateCancelFunRes;

import java.util.ArrayList;

import unnamed.RollOutFailResult;
import unnamed.RollOutSuccessResult;

/**
 * 输入交易密码 Activity
 */
public class ItsValidationActivity extends BaseActivity implements
        View.OnClickListener {

    private Button fBtnNextCardInputPayPwd;
    CEditText fInputPwdcEditText;
    private ImageView closePayChannel;
    private RelativeLayout allContentLayout;

    /**
     * businessId and status come from the intent in init and are forwarded unchanged to the cancel
     * request.
     */
    private String businessId;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_cancell_activity);
        init();
        onClickListener();
    }

    private void init() {
        allContentLayout = (RelativeLayout) findViewById(R.id.allContent);
        allContentLayout.startAnimation(this.getAnimation());
        businessId = getIntent().getStringExtra("businessId");
        status = getIntent().getStringExtra("status");

        fInputPwdcEditText = (CEditText) findViewById(R.id.pwdInput);
        fBtnNextCardInputPayPwd = (Button) findViewById(R.id.btnOK);
        closePayChannel = (ImageView) findViewById(R.id.close);

        // 密码输入正确才可以点击
        fBtnNextCardInputPayPwd.setEnabled(false);

        // 只能输入一行
        fInputPwdcEditText.setEditTextSingleLine(true);

        // 以监听的方式控制按钮的不可点击和可点击
        fInputPwdcEditText.addWatcher(new WatchEditText());
        fBtnNextCardInputPayPwd.setOnClickListener(this);
        closePayChannel.setOnClickListener(this);
        // Text plus the password variation masks the typed characters while still allowing
        // letters, not only digits.
        fInputPwdcEditText.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    private Animation getAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.pay_activity_open);
    }

    /**
     * Only afterTextChanged does work: each edit re-checks the length and toggles the confirm
     * button.
     */
    class WatchEditText implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            btnEnable();

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    final void checkPwd() {
        // A non-empty password shorter than six characters neither shows a toast nor sends a
        // request.
        if ("".equals(fInputPwdcEditText.getText())) {
            SingletonToast.getInstance()
                    .makeTextWithSpecificGravity(getBaseContext(),
                            R.string.pwd_cant_null, Toast.LENGTH_LONG).show();
        } else if (fInputPwdcEditText.getText().length() >= 6) {
            showWaitDialog("");
            // The salt request is the first of two calls; the wait dialog stays up until the
            // cancel reply, or a failed salt reply, arrives in netFinishOk.
            GetSalt.getGetSalt(this, null);
        }
    }

    private void onClickListener() {
        fInputPwdcEditText
                .setActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Done and Go both submit, matching a tap on the confirm button; other
                        // actions return false so the default handling runs.
                        switch (actionId) {
                            case EditorInfo.IME_ACTION_DONE:// 点击完成或软键盘回车事件都可以执行相应动作
                            case EditorInfo.IME_ACTION_GO:
                                checkPwd();
                                return true;
                        }
                        return false;
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.btnOK:
                checkPwd();
                break;
            default:
                break;
        }
    }

    private void btnEnable() {
        // The threshold is more than five trimmed characters, that is six or more: "abc123"
        // enables the button, " abc1 " does not.
        if (fInputPwdcEditText.getText().toString().trim().length() > 5) {
            fBtnNextCardInputPayPwd.setEnabled(true);
            // The enabled state applies the white 16 style; the disabled state only changes the
            // text colour.
            fBtnNextCardInputPayPwd.setTextAppearance(getApplicationContext(),
                    R.style.font_white_16);
        } else {
            fBtnNextCardInputPayPwd.setEnabled(false);
            fBtnNextCardInputPayPwd.setTextColor(getResources().getColor(
                    R.color.btn_disable_text_color));
        }
    }

    /**
     * 跳转到密码输入框
     */
    private void resetFocus() {
        PayGlobalInfo.callUpTheKeyboardTimerTask(this,
                fInputPwdcEditText.getEditText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, for example after a password reset, clears any wait dialog
        // left over and refocuses the password field.
        hideWaitDialog();
        resetFocus();

    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String errMsg) {

        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            // A failed salt reply only hides the dialog; the password stays typed so the user can
            // confirm again.
            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {
                GetSalt getSalt = (GetSalt) res;
                // The password is passed as typed, together with the salt; how the two are
                // combined is left to VailidateCancelFunRes.cancell.
                VailidateCancelFunRes.cancell(this,businessId, getSalt.body.salt,
                        fInputPwdcEditText.getText().toString(),status);
            } else {
                hideWaitDialog();
            }

        }else if(RequestInfo.cancell.getOperationType().equals(operationType)){
            hideWaitDialog();
            // A non-success head code, or an errorCode other than 1, 2 or 3, leaves the screen as
            // it is after hiding the dialog.
            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {
                VailidateCancelFunRes vailidateCancelFunRes = (VailidateCancelFunRes) res;
                if (vailidateCancelFunRes.body.checkResult.errorCode.equals("1")) {
                    resultCode(vailidateCancelFunRes.body.resultCode, vailidateCancelFunRes);
                }else if(vailidateCancelFunRes.body.checkResult.errorCode.equals("3")){
                    checkResultDialog(vailidateCancelFunRes.body.checkResult.errorMsg);
                }else if(vailidateCancelFunRes.body.checkResult.errorCode.equals("2")){
                    showDialogOne(vailidateCancelFunRes.body.checkResult.errorMsg);
                }
            }

        }
    }

    private void resultCode(String resultCode, VailidateCancelFunRes vailidateCancelFunRes) {
        // resultCode 1 builds two success entries from the first element of successInfo1 and
        // successInfo2, so both lists must be non-empty; 0 passes errorTitle as the failure info.
        // Any other value does nothing.
        if (resultCode.equals("1")) {
            ArrayList<RollOutSuccessInfo> arrayList = new ArrayList<RollOutSuccessInfo>();
            RollOutSuccessInfo info = new RollOutSuccessInfo();
            RollOutSuccessInfo rollout = new RollOutSuccessInfo();
            info.text1 = vailidateCancelFunRes.body.successInfo1.get(0);
            rollout.text2 = vailidateCancelFunRes.body.successInfo2.get(0);
            arrayList.add(info);
            arrayList.add(rollout);
            Intent resutlActivity = new Intent(this, RollOutResultActivity.class);
            resutlActivity.putExtra("isSucceed", true);
            resutlActivity.putExtra("resultName", RollOutSuccessResult.class.getName());
            resutlActivity.putExtra("successInfo", arrayList);
            // This activity finishes straight after starting the result screen, so the result
            // screen replaces it rather than returning to it.
            startActivityForResult(resutlActivity, 0x413);
            finish();
        } else if (resultCode.equals("0")) {
            RollOutFailInfo rollOutFailInfo = new RollOutFailInfo();
            rollOutFailInfo.errorTitle = vailidateCancelFunRes.body.errorTitle;
            Intent resutlActivity = new Intent(this, RollOutResultActivity.class);
            resutlActivity.putExtra("isSucceed", false);
            resutlActivity.putExtra("resultName", RollOutFailResult.class.getName());
            resutlActivity.putExtra("failInfo", rollOutFailInfo);
            startActivityForResult(resutlActivity, 0x413);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100001 is checked before the request code, so from any child screen it is handed to this
        // activity's caller and closes this one.
        if (100001 == resultCode) {
            setResult(resultCode, data);
            finish();
        } else if (0x6f == requestCode) {
            PayGlobalInfo.callUpTheKeyboardTimerTask(this,
                    fInputPwdcEditText.getEditText());
            fInputPwdcEditText.setText("");
        }
    }


    private void checkResultDialog(String message) {
        CDialog dialog = new CDialog(this);
        // Error 3 dialog: OK clears the field for another try, while the cancel action opens the
        // reset-password screen, whose return is handled in onActivityResult.
        dialog.setBtnOkTxt("确认");
        dialog.setMsg(message);
        dialog.setClickDialogListener(new CDialog.ClickDialog() {

            @Override
            public void OkClick() {
                PayGlobalInfo.callUpTheKeyboardTimerTask(ItsValidationActivity.this,
                        fInputPwdcEditText.getEditText());
                fInputPwdcEditText.setText("");
            }

            @Override
            public void CancelClick() {
                // 重置密码
                Intent intent = new Intent(ItsValidationActivity.this, ResetPasswordContainer.class);
                ItsValidationActivity.this.startActivityForResult(intent, 0x6f);
            }
        });
        dialog.show();
        // The title view is looked up after show and hidden, so only the message appears.
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Error 2 dialog has a single confirm button, which clears the field and raises the keyboard;
     * CancelClick does nothing.
     */
    private void showDialogOne(String msg) {
        CDialog dialog = new CDialog(this);
        dialog.setBtnOkTxt("确定");
        dialog.setMsg(msg);
        dialog.show();
        dialog.setClickDialogListener(new CDialog.ClickDialog() {
            @Override
            public void OkClick() {
                fInputPwdcEditText.setText("");
                PayGlobalInfo.callUpTheKeyboardTimerTask(ItsValidationActivity.this,
                        fInputPwdcEditText.getEditText());
            }

            @Override
            public void CancelClick() {

            }
        });
    }

}
