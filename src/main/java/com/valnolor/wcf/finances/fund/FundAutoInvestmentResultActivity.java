/*
 * Shows the settings of one fund auto-investment plan and lets the user close it or go on to edit
 * it. The plan arrives as a serialized extra and fills labelled rows, one per item in its list.
 * Closing takes two requests in order: the password dialog stores the typed password and asks for
 * a salt. The salt response encrypts that password and sends the close request, and the close
 * response either shows an error dialog or finishes with a result code. The "oldResult" extra
 * decides whether editing opens the edit screen from here or hands the edit back to the caller.
 */
package com.valnolor.wcf.finances.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.fund.model.CloseIntellct;
import com.valnolor.wcf.finances.fund.model.QueryIntellectConfig;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CTitle;

import unnamed.MessageDialog;
import unnamed.PasswordDialog;
import unnamed.PasswordEncryptor;

public class FundAutoInvestmentResultActivity extends BaseActivity {
  private Button closeAutoTransferButton;
  private Button modifyButton;
  /**
   * Copied from the plan in bindConfig; it is sent with the close request and put in the modify
   * result.
   */
  private String configId;
  private QueryIntellectConfig intellectConfig;
  private PasswordDialog confirmDialog;
  /**
   * Holds the plain password from the dialog until the salt response arrives, where it is
   * encrypted before sending.
   */
  private String password;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order matters: initData reads the plan and builds confirmDialog, which initView's
    // bindConfig and initEvent's close listener then rely on.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fund_auto_investment_result);
    initData();
    initView();
    initEvent();
  }

  @Override
  public void netFinishOk(String operationType, BaseRes data, String encryptData, boolean isEncrypt) {
    // A salt response can only come from the request sent by the password dialog. On success the
    // stored password is encrypted with the salt and the close request is sent.
    if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
      if (data.head.code == NetworkResultInfo.SUCCESS.getValue()) {
        showLoading("");
        CloseIntellct.closeIntellect(getBaseActivity(), configId, PasswordEncryptor.encrypt(password, ((GetSalt) data.body).salt));
      }
    } else if (RequestInfo.CLOSE_INTELLECT.getOperationType().equals(operationType)) {
      hideLoading();
      // A non-null checkResult means the close was checked and refused. Code "2" shows an alert
      // and "3" an error on the password dialog, while "1" or any other code shows nothing.
      if (((CloseIntellct) data.body).checkResult != null) {
        if (!PayGlobalInfo.checkString(((CloseIntellct) data.body).checkResult.errorCode).equals("1")) {
          if (PayGlobalInfo.checkString(((CloseIntellct) data.body).checkResult.errorCode).equals("2")) {
            confirmDialog.showAlertDialog(((CloseIntellct) data.body).checkResult.errorMsg);
          } else if (PayGlobalInfo.checkString(((CloseIntellct) data.body).checkResult.errorCode).equals("3")) {
            confirmDialog.showErrorDialog(((CloseIntellct) data.body).checkResult.errorMsg);
          }
        }
      } else {
        // Only code "1" counts as closed; the result code tells the caller the plan is gone. Any
        // other code shows the server message, or a fixed failure text when it is null.
        if (TextUtils.equals(((CloseIntellct) data.body).code, "1")) {
          showToast("定投关闭成功");
          setResult(GlobalConstant.CLOSE_SUCCESS);
          finish();
        } else {
          showToast(((CloseIntellct) data.body).msg == null ? "定投关闭失败" : ((CloseIntellct) data.body).msg);
        }
      }
    } else {
      hideLoading();
    }
  }

  @Override
  public void initData() {
    super.initData();
    // Must run before initView, because bindConfig dereferences this plan and a missing extra
    // would fail there.
    intellectConfig = (QueryIntellectConfig) getIntent().getSerializableExtra("queryIntellectConfig");
    TextView tv_name = (TextView) findViewById(R.id.tv_fund_name_value);
    // The fund name from the caller is a fallback; bindConfig overwrites this same view when the
    // plan has at least one item.
    tv_name.setText(PayGlobalInfo.checkString(getIntent().getStringExtra("fundName")));
    initDialog();
  }

  @Override
  public void initView() {
    super.initView();
    // With "oldResult" set, the result banner is hidden and goModify opens the edit screen itself
    // instead of returning to the caller.
    if (getIntent().getBooleanExtra("oldResult", false)) {
      findViewById(R.id.rl_result).setVisibility(View.GONE);
    }
    closeAutoTransferButton = (Button) findViewById(R.id.btn_close_auton_transfer);
    modifyButton = (Button) findViewById(R.id.btn_modify_setting);
    bindConfig(intellectConfig);
    initTitle();
  }

  private void initTitle() {
    CTitle title = (CTitle) findViewById(R.id.ct_title);
    // The left text only finishes and sets no result. The quit button below exists only when a
    // "hint" extra is given and reports 1081 upward.
    title.setLeftTextClick(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    String hint = getIntent().getStringExtra("hint");
    if (!TextUtils.isEmpty(hint)) {
      title.setFundDesc(hint);
      title.getQuitBtn().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          setResult(1081);
          finish();
        }
      });
    }
  }

  @Override
  public void initEvent() {
    super.initEvent();
    CTitle title = (CTitle) findViewById(R.id.ct_title);
    // The left title button reports 1026, the same code as the system back key in onBackPressed.
    title.setLeftBtnClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setResult(1026);
        finish();
      }
    });
    closeAutoTransferButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDialog.show();
      }
    });
  }

  private void bindConfig(QueryIntellectConfig queryIntellectConfig) {
    configId = queryIntellectConfig.configId;
    ((TextView) findViewById(R.id.tv_reminder_transfer)).setText(PayGlobalInfo.checkString(queryIntellectConfig.instructions));
    // A plan that cannot be modified leaves the modify button disabled with no listener.
    if (!queryIntellectConfig.canModify) {
      modifyButton.setEnabled(false);
    } else {
      modifyButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          goModify();
        }
      });
    }
    // Items fill the rows by position: 0 is the fund name, 1 the amount, 2 the date and 3 the next
    // date. For example, a list of size 2 shows only the name and amount rows. The pay method row
    // is shown only when the list is non-null.
    if (queryIntellectConfig.itemList != null) {
      if (queryIntellectConfig.itemList.size() > 0) {
        findViewById(R.id.rl_fund_name).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_fund_name_label)).setText(PayGlobalInfo
            .checkString(queryIntellectConfig.itemList.get(0).text));
        ((TextView) findViewById(R.id.tv_fund_name_value)).setText(PayGlobalInfo
            .checkString(queryIntellectConfig.itemList.get(0).value));
      }
      if (queryIntellectConfig.payMethod != null) {
        findViewById(R.id.rl_pay_method).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_pay_method_label)).setText(getString(R.string.pay_method));
        ((TextView) findViewById(R.id.tv_pay_method_value)).setText(queryIntellectConfig.payMethod);
      }
      // rl_transform_amount
      if (queryIntellectConfig.itemList.size() > 1) {
        findViewById(R.id.rl_transform_amount).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_transfer_amount_label)).setText(PayGlobalInfo
                .checkString(queryIntellectConfig.itemList.get(1).text));
        ((TextView) findViewById(R.id.tv_transfer_amount_value)).setText(PayGlobalInfo
                .checkString(queryIntellectConfig.itemList.get(1).value));
      }
      if (queryIntellectConfig.itemList.size() > 2) {
        findViewById(R.id.rl_transform_date).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_transfer_date_label)).setText(PayGlobalInfo
            .checkString(queryIntellectConfig.itemList.get(2).text));
        ((TextView) findViewById(R.id.tv_transfer_date_value)).setText(PayGlobalInfo
            .checkString(queryIntellectConfig.itemList.get(2).value));
      }
      if (queryIntellectConfig.itemList.size() > 3) {
        findViewById(R.id.rl_next_transform_date).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_next_transfer_date_label)).setText(PayGlobalInfo
            .checkString(queryIntellectConfig.itemList.get(3).text));
        ((TextView) findViewById(R.id.tv_next_transfer_date_value)).setText(PayGlobalInfo
            .checkString(queryIntellectConfig.itemList.get(3).value));
      }
    }
    // 如果发生变化就弹窗
    if (intellectConfig.changed) {
      showReminder(intellectConfig.msg);
    }
  }

  /**
   * The modify result with the config id is set first, so a plain finish returns it to the caller.
   */
  private void goModify() {
    Intent tIntent = new Intent();
    tIntent.putExtra("modify", "true");
    tIntent.putExtra("configId", configId);
    setResult(GlobalConstant.MODIFY, tIntent);
    // In the "oldResult" flow the plan's texts and the fund extras are forwarded to the edit
    // screen, and this screen stays open waiting for that screen's result code.
    if (getIntent().getBooleanExtra("oldResult", false)) {
      tIntent.setClass(getBaseActivity(), FundAutoInvestmentActivity.class);
      tIntent.putExtra("instructions", intellectConfig.instructions);
      tIntent.putExtra("agreementName", intellectConfig.agreementName);
      tIntent.putExtra("agreementUrl", intellectConfig.agreementUrl);
      tIntent.putExtra("fundCode", getIntent().getStringExtra("fundCode"));
      tIntent.putExtra("fullName", getIntent().getStringExtra("fullName"));
      tIntent.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
      String hint = getIntent().getStringExtra("hint");
      if (!TextUtils.isEmpty(hint)) {
        tIntent.putExtra("hint", hint);
      }
      startActivityForResult(tIntent, 1081);
    } else {
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results 1081, 1026 and 1078 are passed up to this screen's caller whatever the requestCode.
    if (resultCode == 1081 || resultCode == 1026 || resultCode == GlobalConstant.CLOSE_SUCCESS) {
      setResult(resultCode);
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }


  /**
   * 基金定投提醒对话框
   */
  public void showReminder(String msg) {
    // Falls back to a string resource when the server message is null. Both buttons only dismiss
    // the dialog.
    final MessageDialog messageDialog = new MessageDialog(getBaseActivity());
    messageDialog.setBottomMessage(msg == null ? getString(R.string.reminder_auto_invest_exchange_card) : msg);
    messageDialog.setOkText("确认");
    messageDialog.setTopMessageCentered(true);
    messageDialog.setButtonListener(new MessageDialog.ButtonListener() {

      @Override
      public void OkClick() {
        messageDialog.dismiss();
      }

      @Override
      public void CancelClick() {
        messageDialog.dismiss();
      }
    });
    messageDialog.show();
    // The title view is hidden only after show(), leaving just the body message and the confirm
    // button.
    messageDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
  }

  private void initDialog() {
    // Reuses one dialog instance; the OK listener is set again on every call.
    if (confirmDialog == null) {
      confirmDialog = new PasswordDialog(this);
    }
    confirmDialog.setOkClickListener(new PasswordDialog.OnOkClickListener() {
      @Override
      public void onOkClick(String passwordStr) {
        // After OK the dialog is dismissed, and the close flow goes on in netFinishOk when the
        // salt response arrives.
        confirmDialog.dismiss();
        password = passwordStr;
        showLoading("");
        GetSalt.getSalt(FundAutoInvestmentResultActivity.this, null);
      }
    });
  }

  @Override
  public void onBackPressed() {
    setResult(1026);
    finish();
  }
}
