/*
 * Verifies the pay password before real-name identification, using two chained requests.
 * requestSalt fetches a salt, and the GET_SALT reply sends the typed password with that salt to
 * CheckPayPwd. errorCode "1" in that reply opens RealNameIdentificationActivity; any other code
 * shows an error dialog. The identification screen's result is then passed back to this activity's
 * caller.
 */
package com.valnolor.wcf.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.safety.mode.GetSalt;

import unnamed.PayPwdTitleClickListener;
import unnamed.PayPwdBackClickListener;
import unnamed.PayPwdTextWatcher;
import unnamed.PayPwdRightImageClickListener;
import unnamed.PayPwdActionListener;
import unnamed.PayPwdClearClickListener;
import unnamed.PayPwdSubmitClickListener;
import unnamed.PayPwdDialogListener;

public class NoRealNameIdentificationActivity extends BaseActivity {

  private CTitle title;

  private CEditText passwordInput;

  private int pendingStep = 1;

  private final int maxRetries = 2;

  /**
   * Read and written by listener classes through isFlag and setFlag.
   */
  private boolean flag = true;
  private String flowId;

  /**
   * 供外部监听器访问的字段
   */
  public static boolean isFlag(NoRealNameIdentificationActivity app) {
    return app.flag;
  }

  /**
   * Returns the value it set, so callers can use it inside an expression.
   */
  public static boolean setFlag(NoRealNameIdentificationActivity app, boolean flag) {
    app.flag = flag;
    return flag;
  }

  public static CEditText getPasswordInput(NoRealNameIdentificationActivity app) {
    return app.passwordInput;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.input_paypassword_activity);

    flowId = getIntent().getStringExtra("flowId");
    // A null or empty flowId falls back to "account-01", which is sent with the password check.
    if(flowId==null||"".equals(flowId)){
      flowId="account-01";
    }
    
    title = (CTitle) findViewById(R.id.title);
    title.setCenterValue(getString(R.string.validate_pay_password));
    title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
    title.findViewById(R.id.titleTxt)
        .setOnClickListener(new PayPwdTitleClickListener(this));
    title.setLeftBtnClick(new PayPwdBackClickListener(this));

    passwordInput = (CEditText) findViewById(R.id.cEditText);
    passwordInput.getEditText().setInputType(129);
    passwordInput.addWatcher(new PayPwdTextWatcher(this));
    passwordInput.setRightIamgeClick(new PayPwdRightImageClickListener(this));
    passwordInput.setIme(EditorInfo.IME_ACTION_GO, "");
    passwordInput.setActionListener(new PayPwdActionListener(this));
    passwordInput.clearbtn
        .setOnClickListener(new PayPwdClearClickListener(this));
    // The submit button starts disabled and uses the same listener setup as the other inputs.
    findViewById(R.id.btn_login).setEnabled(false);
    findViewById(R.id.btn_login).setOnClickListener(
        new PayPwdSubmitClickListener(this));
  }

 

  /**
   * The wait dialog opened here stays up through both requests and is hidden only when the
   * CHECK_PAYPWD reply arrives.
   */
  public void requestSalt() {
    showWaitDialog("");
    GetSalt.getGetSalt(this, "");
  }

  public void showErrorDialog(final String message, String errorCode) {
    final CDialog dialog = new CDialog(this);
    dialog.setMsg(message);
    dialog.setBtnOkTxt(getString(R.string.sure));
    dialog.setClickDialogListener(new PayPwdDialogListener(
        this, dialog));
    dialog.show();
    // The title view is hidden after show(), leaving only the message and one button.
    dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clears the password each time the screen returns to the foreground, so a stale entry is
    // never resent.
    passwordInput.setText("");
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(passwordInput.getEditText(), 0);
    imm.toggleSoftInput(0,
        InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result from REAL_NAME is forwarded unchanged, including a cancelled one, and this screen
    // closes.
    if (requestCode == GlobalConstant.REAL_NAME) {
      setResult(resultCode, data);
      finish();
    }
  }

  @Override
  public void netFinishOk(String tag, BaseRes ret, String param) {

    if (RequestInfo.GET_SALT.getOperationType().equals(tag)) {
      GetSalt getSalt = (GetSalt) ret;
      // The salt reply does not hide the wait dialog, because the password check still has to run.
      CheckPayPwd.checkPayPwd(flowId, passwordInput.getText(),
          getSalt.body.salt, this, null);

    } else if (RequestInfo.CHECK_PAYPWD.getOperationType().equals(tag)) {
      hideWaitDialog();
      CheckPayPwd check = (CheckPayPwd) ret;
      // errorCode "1" means the password passed. Any other code shows the server's errorMsg.
      if ("1".equals(check.body.checkResult.errorCode)) {
        Intent intent = new Intent(this, RealNameIdentificationActivity.class);
        startActivityForResult(intent, GlobalConstant.REAL_NAME);
      } else {
        showErrorDialog(check.body.checkResult.errorMsg,
            check.body.checkResult.errorCode);
      }

    }
  }
}
