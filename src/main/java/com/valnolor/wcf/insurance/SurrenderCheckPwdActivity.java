/*
 * Collects a payment password for a surrender order in two network steps. submitPassword leads to
 * validateAndRequestSalt, which checks the input, opens a wait dialog and requests a salt.
 * netFinishOk then passes the typed text and that salt to CryptoHelper.encrypt, sends the result
 * with orderNo through InsuredRedeem, and turns the redeem reply into a result page or a dialog.
 * The OK button is enabled only while the trimmed input is longer than five characters. Result
 * codes 100007 and 100008 from the result page are handed to this screen's caller before it
 * finishes.
 */
package com.valnolor.wcf.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.RollOutResultActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.insurance.mode.InsuredRedeem;
import com.valnolor.wcf.safety.mode.GetSalt;

import unnamed.CloseClickListener;
import unnamed.CryptoHelper;
import unnamed.DialogClickListener;
import unnamed.FailResultPage;
import unnamed.OkClickListener;
import unnamed.PasswordActionListener;
import unnamed.SuccessResultPage;
import unnamed.BackgroundTask;
import unnamed.TaskExecutor;

public class SurrenderCheckPwdActivity extends BaseActivity {

    private CEditText passwordInput;
    private Button okButton;
    /**
     * Read from the "orderNo" extra in initData, so it is null when the launcher did not supply
     * it. It is sent unchanged with the redeem request.
     */
    private String orderNo;

    // Entry points used by the listener classes
    public static void submitPassword(SurrenderCheckPwdActivity activity) {
        // Gives code outside this class a way to reach the private validateAndRequestSalt through
        // an activity reference.
        activity.validateAndRequestSalt();
    }

    public static CEditText getPasswordInput(SurrenderCheckPwdActivity activity) {
        return activity.passwordInput;
    }

    /**
     * The BackgroundTask built there receives this activity.
     */
    public static void startBackgroundTask(SurrenderCheckPwdActivity activity) {
        activity.runInBackground();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surrender_check_pwd_activity);

        // initView has to run before initEvent, because initEvent dereferences passwordInput,
        // which initView assigns.
        initData();
        initView();
        initEvent();

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
    }

    @Override
    public void initView() {
        okButton = (Button) findViewById(R.id.okBtnPwd);

        passwordInput = (CEditText) findViewById(R.id.pwdInput);
        passwordInput.setIme(EditorInfo.IME_ACTION_DONE, "完成");
        // Ties the OK button's enabled state to the input after every edit.
        passwordInput.addWatcher(new PasswordWatcher());
    }

    @Override
    public void initEvent() {
        passwordInput.setActionListener(new PasswordActionListener(this));

        findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.okBtnPwd).setOnClickListener(new OkClickListener(this));
    }

    private class PasswordWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-evaluated on every change, so deleting a character can disable the button again.
            updateSubmitButton();
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes object, String tag) {
        // On a GET_SALT reply with a success code, the password is sent for redemption. Any other
        // code ends the flow in this method.
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            GetSalt getSalt = (GetSalt) object;
            if (getSalt.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // The redeem request is issued only once the salt arrives, so the encrypted value
                // depends on this response. This activity is passed along as the callback.
                InsuredRedeem.insuredRedeem(CryptoHelper.encrypt(passwordInput.getText(), getSalt.body.salt), orderNo, this);

            }
        } else if (RequestInfo.INSURED_REDEEM.getOperationType().equals(operationType)) {

            // Closes the wait dialog opened in validateAndRequestSalt before any branching on the
            // redeem result.
            hideWaitDialog();

            InsuredRedeem insuredRedeem = (InsuredRedeem) object;

            // orderStatus 1 opens the success page. Any other value is decided by
            // checkResult.errorCode.
            if (insuredRedeem.body.orderStatus == 1) {

                Intent intent = new Intent(SurrenderCheckPwdActivity.this, RollOutResultActivity.class);

                intent.putExtra("isSucceed", true);
                intent.putExtra("resultName", SuccessResultPage.class.getName());
                intent.putExtra("successInfo", insuredRedeem.body.successInfo);
                // Started with SURRENDER_INSURANCE so that onActivityResult can forward the page's
                // outcome.
                startActivityForResult(intent, GlobalConstant.SURRENDER_INSURANCE);

            } else {
                // errorCode "2" shows the message in a plain dialog, and "3" in a dialog with a
                // DialogClickListener. Any other code, including null, opens the failure page.
                if ("2".equals(insuredRedeem.body.checkResult.errorCode)) {
                    showInfoDialog(insuredRedeem.body.checkResult.errorMsg);
                } else if ("3".equals(insuredRedeem.body.checkResult.errorCode)) {
                    showErrorDialog(insuredRedeem.body.checkResult.errorMsg);
                } else {
                    Intent intent = new Intent(SurrenderCheckPwdActivity.this, RollOutResultActivity.class);
                    intent.putExtra("isSucceed", false);
                    intent.putExtra("resultName", FailResultPage.class.getName());
                    intent.putExtra("failInfo", insuredRedeem.body.failInfo);
                    startActivityForResult(intent, GlobalConstant.SURRENDER_INSURANCE);
                }
            }
        }
    }

    /**
     * Differs from showInfoDialog in two ways: it attaches a DialogClickListener bound to this
     * activity, and it takes its button text from a string resource.
     */
    private void showErrorDialog(String message) {
        CDialog dialog = new CDialog(SurrenderCheckPwdActivity.this);
        dialog.setMsg(message);
        dialog.setBtnOkTxt(getString(R.string.dialog_sure));
        dialog.setClickDialogListener(new DialogClickListener(this));
        dialog.show();
    }

    private void showInfoDialog(String message) {
        CDialog dialog = new CDialog(SurrenderCheckPwdActivity.this);
        dialog.setMsg(message);
        dialog.setBtnOkTxt("确定");
        dialog.show();
    }

    /**
     * Builds a BackgroundTask for this activity and submits it to the executor held by the
     * TaskExecutor singleton.
     */
    private void runInBackground() {
        BackgroundTask backgroundTask = new BackgroundTask(this);
        TaskExecutor.getInstance().executor.execute(backgroundTask);
    }

    /**
     * An empty field shows a toast and stops. A field shorter than six characters stops without a
     * message. For example, "12345" returns here, while "123456" opens the wait dialog and
     * requests a salt.
     */
    private void validateAndRequestSalt() {

        if ("".equals(passwordInput.getText().toString())) {
            SingletonToast.getInstance().makeTextWithSpecificGravity(getBaseContext(), "支付密码不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if (passwordInput.getText().toString().length() < 6) {
            return;
        }

        showWaitDialog("");
        // The salt reply reaches netFinishOk, which continues the flow.
        GetSalt.getGetSalt(this, null);
    }

    private void updateSubmitButton() {
        // The trimmed length must exceed five. "12345 " trims to 5 and keeps the button disabled,
        // while "123456" enables it. The text colour switches along with the state.
        if (passwordInput.getText().toString().trim().length() > 5) {
            okButton.setEnabled(true);
            okButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            okButton.setEnabled(false);
            okButton.setTextColor(getResources().getColor(R.color.btn_disable_text_color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1037 clears the password field. Under SURRENDER_INSURANCE, result 100008 or
        // 100007 is forwarded with setResult and closes this screen. Any other result code leaves
        // the screen open.
        if (requestCode == 1037) {
            passwordInput.setText("");
        } else if (requestCode == GlobalConstant.SURRENDER_INSURANCE) {
            if (100008 == resultCode) {
                setResult(resultCode);
                finish();
            } else if (100007 == resultCode) {
                setResult(resultCode);
                finish();
            }
        }
    }

}
