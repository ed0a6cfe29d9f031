/*
 * Phone-number step of the password reset flow. initData takes flowId and an optional phoneNum
 * from the launching intent and pre-fills the field. When the field is empty, the first saved
 * phone is offered instead, and a valid number opens a confirmation dialog handled by
 * ResetPwdConfirmPhoneListener. netFinishOk handles the VALIDATE_MOBILE reply: a registered number
 * opens ResetPwdVerifyCodeActivity with the number and flowId, an unregistered one offers
 * registration, and a failed check shows the server's message. The static getters give other
 * classes read access to flowId and the input through an activity reference.
 */
package com.valnolor.wcf.login.resetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.login.PhoneBaseActivity;
import com.valnolor.wcf.login.model.ValidateMobile;
import com.valnolor.wcf.login.resource.NumberReset;

import java.util.ArrayList;

import unnamed.ResetPwdConfirmPhoneListener;
import unnamed.ResetPwdErrorDialogListener;
import unnamed.ResetPwdRegisterDialogListener;
import unnamed.UserInfoSaver;

/**
 * 重置密码输入手机号码页
 */

public class ResetPwdPhoneActivity extends PhoneBaseActivity {
    /**
     * Taken from the "flowId" intent extra, null if absent, and forwarded unchanged to the
     * verify-code screen.
     */
    private String flowId;
    private String phoneNum;

    // 供弹窗监听器读取流程号
    public static String getFlowId(ResetPwdPhoneActivity activity) {
        return activity.flowId;
    }

    // 供弹窗监听器读取手机号输入框
    public static CEditText getPhoneInput(ResetPwdPhoneActivity activity) {
        return activity.phoneInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        hidePrompt();
    }

    @Override
    public void initData() {
        flowId = getIntent().getStringExtra("flowId");
        phoneNum = getIntent().getStringExtra("phoneNum");
        // Only a number supplied by the caller is shown here; with none, the field is left to the
        // base class and onPhoneEmpty.
        if (phoneNum != null) {
            ((CEditText) findViewById(R.id.phoneNumInput)).setText(phoneNum);
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onPhoneEmpty() {
        ArrayList<String> savedPhones = new UserInfoSaver().getSavedPhones();
        // An empty saved list leaves the field blank; otherwise only the first saved number is
        // used, passed through NumberReset's setStyleText.
        if (savedPhones.size() > 0) {
            phoneInput.setText(NumberReset.getInstance().setStyleText(savedPhones.get(0)));
        }
    }

    @Override
    public void onPhoneValid() {
        final CDialog dialog = new CDialog(this);
        dialog.setTitle(getString(R.string.confirm_mobile_phone));
        dialog.setBtnCancelTxt(getString(R.string.cancel));
        dialog.setImgAboveTxt(getString(R.string.send_code_to_phone));
        dialog.textAboveVisible(true);
        // The number is shown behind a fixed +86 prefix, exactly as the field holds it.
        dialog.setMsg("+86 " + phoneInput.getText());

        dialog.setClickDialogListener(new ResetPwdConfirmPhoneListener(this));

        dialog.show();
    }

    @Override
    public void netFinishOk(String methodName, BaseRes responseObj, String serialNumber) {
        if (RequestInfo.VALIDATE_MOBILE.getOperationType().equals(methodName)) {
            hideWaitDialog();
            ValidateMobile res = (ValidateMobile) responseObj;
            // An errorCode of "1" means the check passed: then a yesNo of "1" continues to code
            // entry, and any other yesNo, null included, offers registration. Any other errorCode,
            // null included, shows errorMsg instead.
            if("1".equals(res.body.checkResult.errorCode)) {
                if ("1".equals(res.body.yesNo)) {
                    Intent intent = new Intent(ResetPwdPhoneActivity.this, ResetPwdVerifyCodeActivity.class);
                    // Extras are keyed "mobile" and "flowId"; flowId is passed even when it is
                    // null.
                    intent.putExtra("mobile", phoneInput.getText());
                    intent.putExtra("flowId", flowId);
                    startActivity(intent);
                } else {
                    final CDialog mDialog = new CDialog(this);
                    mDialog.setBtnOkTxt("去注册");
                    mDialog.setBtnCancelTxt("取消");
                    mDialog.setMsg("该手机号码未注册示例账户，是否立即注册");
                    mDialog.setClickDialogListener(new ResetPwdRegisterDialogListener(this, mDialog));
                    mDialog.show();
                    // The title view is hidden after show(), leaving only the message and the two
                    // buttons.
                    mDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
                }
            }else {
                showErrorDialog(res.body.checkResult.errorMsg);
            }
        }
    }

    /**
     * Single-message error dialog: no title, the message centred, and button clicks routed to
     * ResetPwdErrorDialogListener with this activity.
     */
    private void showErrorDialog(String msg){
        CDialog dialog = new CDialog(this);
        dialog.setMsg(msg);
        dialog.setClickDialogListener(new ResetPwdErrorDialogListener(this));
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
        ((TextView)dialog.findViewById(R.id.bottomMsg)).setGravity(Gravity.CENTER);
    }
}
