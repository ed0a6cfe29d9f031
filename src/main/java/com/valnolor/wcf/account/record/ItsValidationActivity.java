/*
 * Asks for the trade password before an order is cancelled. The confirm button turns on once the
 * trimmed input has at least 6 characters. Submitting through the button or the keyboard's Done/Go
 * action may send a signed pre-check to the "yingmiUrl" extra, and always fetches a salt. When the
 * salt arrives, VailidateCancelFunRes.cancell runs with the businessId, the salt, the password and
 * the status. Its reply then either opens RollOutResultActivity or shows a dialog, depending on
 * checkResult.errorCode. A result of 100001 from any started screen is passed on to this screen's
 * caller.
 */
package com.valnolor.wcf.account.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.record.model.VailidateCancelFunRes;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.base.RollOutResultActivity;
import com.valnolor.wcf.finances.trade.model.RollOutFailInfo;
import com.valnolor.wcf.finances.trade.model.RollOutSuccessInfo;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.weibopay.android.app.encrypt.JniEncryptI;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CancelOrderFailResult;
import unnamed.CancelOrderSuccessResult;
import unnamed.MessageDialog;
import unnamed.PreYingmiChecker;
import unnamed.UserPrefs;

/**
 * 撤单前的交易密码验证界面
 *
 */
public class ItsValidationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The password field. Its text is sent as-is with the salt in the cancel call.
     */
    private CEditText passwordInput;

    /**
     * 提交按钮
     */
    private Button confirmButton;
    private RelativeLayout contentLayout;
    private ImageView closeButton;
    /**
     * Read from the "businessId" extra. It is used as fundCode in the pre-check and passed to the
     * cancel call.
     */
    private String businessId;
    /**
     * Read from the "status" extra and only passed through to the cancel call.
     */
    private String status;

    /**
     * onActivityResult compares against this value.
     */
    private final int requestCode = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_cancell_activity);
        initViews();
        setEditorActionListener();


    }

    /**
     * Plays the open animation on the container before reading the extras. The confirm button
     * starts disabled and only the text watcher enables it. The password input type masks the
     * typed characters.
     */
    private void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.allContent);
        Animation animation = loadOpenAnimation();
        contentLayout.startAnimation(animation);

        businessId = getIntent().getStringExtra("businessId");
        status = getIntent().getStringExtra("status");

        passwordInput = (CEditText) findViewById(R.id.pwdInput);
        confirmButton = (Button) findViewById(R.id.btnOK);
        closeButton = (ImageView) findViewById(R.id.close);
        confirmButton.setEnabled(false);
        passwordInput.setEditTextSingleLine(true);
        passwordInput.addTextChangedListener(new PasswordTextWatcher());
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        passwordInput.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    private Animation loadOpenAnimation() {
        return AnimationUtils.loadAnimation(this, R.anim.pay_activity_open);
    }

    /**
     * An empty password shows a toast. Fewer than 6 characters does nothing. With 6 or more,
     * loading is shown, and the salt request always follows the optional pre-check. The length
     * check here uses the untrimmed text, while the button uses the trimmed text. So "  abc  " (7
     * raw, 3 trimmed) leaves the button disabled but still passes here when submitted from the
     * keyboard.
     */
    private void submitPassword() {
        if ("".equals(passwordInput.getText())) {
            showToast(getString(R.string.pwd_cant_null));
            return;
        }
        if (passwordInput.getText().length() >= 6) {
            showLoading("");
            String checkUrl = getIntent().getStringExtra("yingmiUrl");
            if (!TextUtils.isEmpty(checkUrl)) {
                sendCancelRequest(checkUrl);
            }
            // The salt reply arrives in netFinishOk under GET_SALT.
            GetSalt.getSalt(this, null);
        }
    }

    /**
     * Builds the pre-check params and a signature over businessId, memberID, "2", amount and a
     * constant suffix, joined in that order. For businessId "B1", memberID "M9" and amount "100",
     * the string is "B1M92100" followed by the suffix. The literal "2" matches the "id" param. The
     * local businessId and the field are both read from the same "businessId" extra.
     */
    private void sendCancelRequest(String checkUrl) {
        HashMap<String, String> params = new HashMap<String, String>();
        String businessId = getIntent().getStringExtra("businessId");
        //基金唯一标示单号
        params.put("fundCode", this.businessId);
        String memberID = UserPrefs.getInstance(App.instance()).getCurrent();
        // The id is cut to at most 160 characters. The truncated value is
        // both sent and signed.
        memberID = memberID.substring(0, Math.min(160, memberID.length()));
        params.put("memberId", memberID);
        String uuid = UserPrefs.getInstance(App.instance()).getOpenUuid();
        params.put("id", "2");
        String amount = getIntent().getStringExtra("amount");
        params.put("amount", amount);
        params.put("tradeType", "C");

        StringBuilder sb = new StringBuilder();
        sb.append(businessId).append(memberID).append("2").append(amount).append(
                "YOUR_SIGN_SALT");
        String jsonString = sb.toString();

        // The joined string is passed through JniEncryptI and the output is sent as "sig".
        String sig = JniEncryptI.a().a(jsonString);
        params.put("sig", sig);
        PreYingmiChecker.requestPreYingmiCheck(params, checkUrl);
    }

    private void setEditorActionListener() {
        // Done and Go submit and report the action as handled. Other actions return false, so the
        // keyboard's default handling applies.
        passwordInput.setActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO) {
                    submitPassword();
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
                submitPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Runs after every text change. A trimmed length above 5 enables the button with the
     * font_FFFFFF_17 style. Anything shorter disables it and greys the text.
     */
    private void updateConfirmButton() {
        String pwd = passwordInput.getText().toString().trim();
        if (pwd.length() > 5) {
            confirmButton.setEnabled(true);
            confirmButton.setTextAppearance(getApplicationContext(), R.style.font_FFFFFF_17);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(getResources().getColor(R.color.color_DDDDDD));
        }
    }

    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButton();
        }
    }

    private void showKeyboard() {
        PayGlobalInfo.callUpTheKeyboardTimerTask(this,
                passwordInput.getEditText());
    }

    /**
     * Runs on every resume, including the return from another screen, so loading is cleared and
     * the keyboard comes back each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        hideLoading();
        showKeyboard();
    }

    /**
     * A successful salt reply starts the cancel call, and loading stays visible until the cancel
     * reply arrives. A failed salt reply only hides loading.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes res,
                            String localOrServer, boolean flag) {
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {

            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {

                VailidateCancelFunRes.cancell(ItsValidationActivity.this, businessId, (((GetSalt) res.body).salt), passwordInput.getText().toString(), status);

            } else {
                hideLoading();
            }
        } else if (RequestInfo.cancell.getOperationType().equals(
                operationType)) {
            // errorCode "1" goes to the result screen, "3" to the fail dialog and "2" to the
            // confirm dialog. Other codes, or a non-success head code, do nothing more after
            // loading is hidden. errorCode must be non-null, because equals is called on it.
            hideLoading();
            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {
                if (((VailidateCancelFunRes) res.body).checkResult.errorCode.equals("1")) {
                    navigateToResult((((VailidateCancelFunRes) res.body).resultCode), (VailidateCancelFunRes) res.body);
                } else if (((VailidateCancelFunRes) res.body).checkResult.errorCode.equals("3")) {
                    showFailDialog((((VailidateCancelFunRes) res.body).checkResult.errorMsg));
                } else if (((VailidateCancelFunRes) res.body).checkResult.errorCode.equals("2")) {
                    showConfirmDialog((((VailidateCancelFunRes) res.body).checkResult.errorMsg));
                }

            }

        }
    }

    /**
     * For resultCode "1", the first entry of successInfo1 becomes text1 and the first entry of
     * successInfo2 becomes text2, in two separate items, so both lists need at least one entry.
     * For "0", only errorTitle is passed on. Both branches start RollOutResultActivity with code
     * 1043 and finish this screen straight away. Any other code does nothing.
     */
    private void navigateToResult(String resultCode, VailidateCancelFunRes res) {
        //成功：跳转到结果页展示成功信息
        if (resultCode.equals("1")) {
            ArrayList<RollOutSuccessInfo> succedInfo = new ArrayList<RollOutSuccessInfo>();
            RollOutSuccessInfo rollOutSuccessInfo1 = new RollOutSuccessInfo();
            RollOutSuccessInfo rollOutSuccessInfo2 = new RollOutSuccessInfo();
            rollOutSuccessInfo1.text1 = res.successInfo1.get(0);
            rollOutSuccessInfo2.text2 = res.successInfo2.get(0);
            succedInfo.add(rollOutSuccessInfo1);
            succedInfo.add(rollOutSuccessInfo2);

            Intent intent = new Intent(ItsValidationActivity.this, RollOutResultActivity.class);
            intent.putExtra("isSucceed", true);
            intent.putExtra("successName", CancelOrderSuccessResult.class.getName());
            intent.putExtra("successInfo", succedInfo);
            startActivityForResult(intent, 1043);
            finish();
        }
        //失败：跳转到结果页展示失败信息
        else if (resultCode.equals("0")) {
            RollOutFailInfo rollOutFailInfo = new RollOutFailInfo();
            rollOutFailInfo.errorTitle = res.errorTitle;
            Intent intent = new Intent(ItsValidationActivity.this, RollOutResultActivity.class);
            intent.putExtra("isSucceed", false);
            intent.putExtra("failName", CancelOrderFailResult.class.getName());
            intent.putExtra("failInfo", rollOutFailInfo);
            startActivityForResult(intent, 1043);
            finish();
        }
    }

    /**
     * Result 100001 is forwarded with its data and closes this screen, whatever the request code.
     * Otherwise only request code 111 reopens the keyboard and clears the password.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100001 == resultCode) {
            setResult(resultCode, data);
            finish();
        } else if (this.requestCode == requestCode) {

            PayGlobalInfo.callUpTheKeyboardTimerTask(this,
                    passwordInput.getEditText());
            passwordInput.setText("");
        }
    }

    /**
     * On OK, the keyboard is reopened and the input is cleared so the user can try again. The
     * dialog title is hidden once the dialog has been shown.
     */
    private void showFailDialog(String msg) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setOkText("确认");
        dialog.setBottomMessage(msg);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {
                PayGlobalInfo.callUpTheKeyboardTimerTask(ItsValidationActivity.this,
                        passwordInput.getEditText());
                passwordInput.setText("");
            }

            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);

    }


    /**
     * Same OK behaviour as the fail dialog, except that the listener is set after show() and the
     * title stays visible.
     */
    private void showConfirmDialog(String msg) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setOkText("确定");
        dialog.setBottomMessage(msg);
        dialog.show();
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                passwordInput.setText("");
                PayGlobalInfo.callUpTheKeyboardTimerTask(ItsValidationActivity.this, passwordInput.getEditText());
            }
            @Override
            public void CancelClick() {
            }
        });
    }

}
