/*
 * Drives the first registration screen. The user types a phone number on a custom keyboard, and a
 * text watcher enables the register button once the entry passes a length and first-digit check.
 * Tapping the button shows a wait dialog and starts a version check, whose reply either opens the
 * update screen or goes on to a confirmation dialog for the number. netFinishOk also handles the
 * mobile-validation reply: unregistered numbers move on to the SMS-code screen, and numbers that
 * already have an account get a dialog.
 */
package com.valnolor.wcf.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.LoginBaseActivity;
import com.valnolor.wcf.login.model.ValidateMobile;
import com.valnolor.wcf.login.resource.CustomKeyboard;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.umeng.GAMethod;
import com.valnolor.wcf.versionCheck.SoftwareUpdate;
import com.valnolor.wcf.versionCheck.VersionCheckRes;
import com.valnolor.wcf.versionCheck.VersionCheckTools;

import unnamed.ConfirmMobileDialogListener;
import unnamed.GiveUpDialogListener;
import unnamed.KeyboardLeftTextListener;
import unnamed.LeftBtnClickListener;
import unnamed.LeftTextClickListener;
import unnamed.PhoneBoundDialogListener;

public class RegisterActivity extends LoginBaseActivity implements View.OnClickListener {

  private CEditText phoneEdit;
  private Button registerButton;
  /**
   * Number passed in by the caller through the "mobile" extra; when it is present, it prefills the
   * phone field.
   */
  private String mobile;
  /**
   * Request code used when opening the update screen; onActivityResult acts only on code 1, so the
   * update screen's result reaches only the base class.
   */
  private int updateRequestCode = 10001;

  /**
   * Static accessor that hands outside code this activity's private phone field.
   */
  public static CEditText getPhoneEdit(RegisterActivity activity) {
    return activity.phoneEdit;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.hn_register_activity);
    mobile = getIntent().getStringExtra("mobile");
    initTitleBar();
    initView();
  }

  private void initTitleBar() {
    CTitle title = (CTitle) findViewById(R.id.titleRegister);
    title.setLeftTextClick(new LeftTextClickListener(this));
    title.setLeftBtnClick(new LeftBtnClickListener(this));
  }

  @Override
  public void initView() {

    phoneEdit = (CEditText) findViewById(R.id.editPhoneNum);
    phoneEdit.setEditTextTypeface();
    phoneEdit.setEditTextSingleLine(true);
    initKeyboard();

    phoneEdit.addWatcher(new PhoneTextWatcher());

    registerButton = (Button) findViewById(R.id.btnRegister);
    registerButton.setEnabled(false);
    registerButton.setOnClickListener(this);

    TextView textView = (TextView) findViewById(R.id.textRegister);
    SpannableString string = new SpannableString(getString(R.string.user_protocol));
    String agree = getString(R.string.user_protocol);

    // the last 11 characters of the text form the agreement link
    string.setSpan(
        new AgreementSpan(agree),
        agree.length() - 11,
        agree.length(),
        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    // append adds the linked text after whatever the TextView already shows; LinkMovementMethod is
    // needed for the ClickableSpan to receive taps.
    textView.append(string);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    if (mobile != null) {
      phoneEdit.setText(mobile);
      phoneEdit.setSelection();
    }
  }

  private void initKeyboard() {
    // Adds the custom keyboard for phoneEdit with the complete label and the "phoneNum" type; its
    // left text gets a listener bound to this activity and to the keyboard.
    CustomKeyboard customKeyboard =
        addKeyboard(this, phoneEdit, getString(R.string.complete), "phoneNum");
    customKeyboard.setLeftTextListen(new KeyboardLeftTextListener(this, customKeyboard));
  }

  /** 更新  */
  private void updateRegisterButton() {
    // Enables the button when the trimmed text is longer than 12 characters and starts with "1".
    // For example, a 13-character entry beginning with 1 enables it, while 12 characters or a
    // leading 8 leave it disabled with the disabled text colour.
    if (phoneEdit.getText().trim().length() > 12
        && "1".equals(phoneEdit.getText().trim().substring(0, 1))) {
      registerButton.setEnabled(true);
      registerButton.setTextAppearance(getApplicationContext(), R.style.font_white_16);
    } else {
      registerButton.setEnabled(false);
      registerButton.setTextColor(getResources().getColor(R.color.btn_disable_text_color));
    }
  }

  /**
   * Validates again before confirming, this time on the untrimmed text. It must be exactly 13
   * characters and start with "1"; otherwise a toast reports an invalid number, with long duration
   * for a wrong length and 2000 for a wrong first digit. Valid input opens a dialog showing "+86 "
   * plus the entry, with ConfirmMobileDialogListener handling its buttons.
   */
  public void showConfirmMobileDialog() {
    if (phoneEdit.getText().length() != 13) {
      SingletonToast.getInstance()
          .makeText(this, getString(R.string.input_phone_invalid), Toast.LENGTH_LONG)
          .show();
    } else if (!phoneEdit.getText().startsWith("1")) {
      SingletonToast.getInstance()
          .makeText(this, getString(R.string.input_phone_invalid), 2000)
          .show();
    } else {
      CDialog dialog = new CDialog(this, R.style.dialog);
      dialog.setContentView(R.layout.custom_dialog);
      dialog.setTitle(getString(R.string.confirm_mobile_phone));
      dialog.setImgAboveTxt(getString(R.string.send_code_to_phone));
      dialog.textAboveVisible(true);
      dialog.setMsg("+86 " + phoneEdit.getText());
      dialog.setBtnCancelTxt(getString(R.string.cancel));
      dialog.setBtnOkTxt(getString(R.string.sure));
      dialog.setClickDialogListener(new ConfirmMobileDialogListener(this));
      dialog.show();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 is handled: its result code and data are passed back to this activity's
    // caller and the screen closes.
    if (requestCode == 1) {
      setResult(resultCode, data);
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnRegister:
        // The wait dialog stays up until the version-check reply arrives in netFinishOk.
        showWaitDialog("");
        VersionCheckRes.getversionCheck(this);
        break;
    }
  }

  @Override
  public void netFinishOk(String operationType, BaseRes bean, String tag) {
    if (RequestInfo.VERSION_CHECK.getOperationType().equals(operationType)) {
      hideWaitDialog();
      if (bean.head.code == NetworkResultInfo.SUCCESS.getValue()) {
        VersionCheckRes check = (VersionCheckRes) bean;
        handleVersionCheck(check.body);
      } else {
        // A failed version check does not block registration; it goes on to the mobile
        // confirmation.
        showWaitDialog("");
        showConfirmMobileDialog();
      }
    }
    else if (RequestInfo.VALIDATE_MOBILE.getOperationType().equals(operationType)) {
      hideWaitDialog();
      ValidateMobile mobile = (ValidateMobile) bean;
      // Only "0" counts as unregistered; any other yesNo value, including null, leads to the
      // already-bound dialog.
      if ("0".equals(mobile.body.yesNo)) { // 未注册过
        GAMethod.gaEvent(this, "App_Register_Index");
        Intent intent = new Intent(this, RegisterIdentityfyCodeActivity.class);
        // The entered text is passed on as is, and the isRegister extra this screen received is
        // forwarded unchanged.
        intent.putExtra("mobile", phoneEdit.getText());
        intent.putExtra("isRegister", getIntent().getStringExtra("isRegister"));
        startActivity(intent);
      } else {
        showPhoneBoundDialog();
      }
    }
  }
  
  /**
   * Chooses between updating and continuing. Type "1" opens the update screen only when
   * VersionCheckTools.getUpdateState approves the newest version, type "2" always opens it, and
   * anything else, or a null body, goes on to the mobile confirmation.
   */
  private void handleVersionCheck(VersionCheckRes.Body body) {
    if (body == null) {
      showWaitDialog("");
      showConfirmMobileDialog();
      return;
    }
    
    if (("1".equals(body.type) && VersionCheckTools.getUpdateState(this, 
        PayGlobalInfo.checkString(body.newestVersion))) 
        || "2".equals(body.type)) {
      Intent intent = new Intent(this, SoftwareUpdate.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("body", body);
      intent.putExtras(bundle);
      startActivityForResult(intent, updateRequestCode);
    } else {
      showWaitDialog("");
      showConfirmMobileDialog();
    }
  }
  
  /**
   * Tells the user the number already has an account, with spaces stripped from the number in the
   * message. The buttons use the go_login and exchange_phone_register strings and are both handled
   * by PhoneBoundDialogListener.
   */
  private void showPhoneBoundDialog() {
    CDialog dialog = new CDialog(this, R.style.dialog);
    dialog.setContentView(R.layout.custom_dialog);
    dialog.setMsg(
        getString(R.string.hold_card_phone_txt)
            + phoneEdit.getText().replaceAll(" ", "")
            + getString(R.string.account_exit_login));
    dialog.setBtnCancelTxt(getString(R.string.go_login));
    dialog.setBtnOkTxt(getString(R.string.exchange_phone_register));
    dialog.setClickDialogListener(new PhoneBoundDialogListener(this));
    dialog.show();
    dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    ((TextView) dialog.findViewById(R.id.bottomMsg)).setGravity(Gravity.CENTER);
  }

  // 监听返回键，点击弹出提示框
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed by returning true, so the screen stays open behind the give-up dialog,
    // whose listener receives both this activity and the dialog; other keys go to the default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      CDialog dialog = new CDialog(this);
      dialog.setBtnOkTxt("放弃注册");
      dialog.setBtnCancelTxt("继续注册");
      dialog.setMsg("确认放弃注册微财富?");
      dialog.setClickDialogListener(new GiveUpDialogListener(this, dialog));
      dialog.show();
      dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
      ((TextView) dialog.findViewById(R.id.bottomMsg)).setGravity(Gravity.CENTER);
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  class PhoneTextWatcher implements TextWatcher {

    @Override
    public void afterTextChanged(Editable editable) {
      updateRegisterButton();
    }

    @Override
    public void beforeTextChanged(
        CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
  }

  /**
   * Clickable span over the agreement words; the page it opens is taken from GetH5Url at click
   * time.
   */
  class AgreementSpan extends ClickableSpan {

    public AgreementSpan(String url) {
      super();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(0xff00a0e8);
      ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
      // Logs an analytics event, then opens the wallet agreement page in WebViewH5Activity with
      // the register protocol title and isHitTitleRightBtn set to true.
      GAMethod.gaEvent(RegisterActivity.this, "App_CheckAgreement_Openaccount");
      Intent intent = new Intent();
      intent.setClass(RegisterActivity.this, WebViewH5Activity.class);
      intent.putExtra("URL", GetH5Url.instance().walletAgreement());
      intent.putExtra("title", RegisterActivity.this.getString(R.string.register_server_protocol));
      intent.putExtra("isHitTitleRightBtn", true);
      startActivity(intent);
    }
  }
}
