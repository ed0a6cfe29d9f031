/*
 * Shows a saved automatic savings-pot transfer plan received as a serialized QueryIntellectConfig,
 * and lets the user modify it, close it or go back. Closing goes through the password dialog, a
 * salt request, and a close request with the password encrypted against that salt. The caller
 * treats result 1026 as a signal to finish too, and GlobalConstant.MODIFY with modify and configId
 * extras as a request to edit the plan. When opened with oldResult true, modifying starts a new
 * SavePotAutoInvestmentActivity directly.
 */
package com.valnolor.wcf.finances.savepot;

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

/**
 * @Description: 存钱罐自动转入结果
 */
public class SavePotAutoInvestmentResultActivity
        extends BaseActivity {
    private Button modifyButton;
    private Button closeButton;
    private Button returnButton;
    private PasswordDialog passwordDialog;

    /**
     * Plan supplied by the launcher; bindConfig fills the views from it and copies its configId.
     */
    private QueryIntellectConfig config;
    private String configId;
    /**
     * Kept from the password dialog until the salt response arrives.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pot_auto_investment_result);
        initData();
        initView();
        initEvent();
    }

    /**
     * The salt branch keeps the loading indicator up for the chained close request; every other
     * response hides it.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String userData, boolean isCache) {
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            // Only a successful salt response sends the close request.
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                showLoading("");
                CloseIntellct.closeIntellect(this.getBaseActivity(), configId, PasswordEncryptor.encrypt(password,
                        ((GetSalt) baseRes.body).salt));
            }
        } else if (RequestInfo.CLOSE_INTELLECT.getOperationType().equals(operationType)) {
            hideLoading();
            // A checkResult reports the password outcome: errorCode 2 or 3 shows an alert or error
            // through the password dialog, and the plan stays open.
            if (((CloseIntellct) baseRes.body).checkResult != null) {
                if (!PayGlobalInfo.checkString(((CloseIntellct) baseRes.body).checkResult.errorCode).equals("1")) {
                    if (PayGlobalInfo.checkString(((CloseIntellct) baseRes.body).checkResult.errorCode).equals("2")) {
                        passwordDialog.showAlertDialog(((CloseIntellct) baseRes.body).checkResult.errorMsg);
                    } else if (PayGlobalInfo.checkString(((CloseIntellct) baseRes.body).checkResult.errorCode).equals("3")) {
                        passwordDialog.showErrorDialog(((CloseIntellct) baseRes.body).checkResult.errorMsg);
                    }
                }
            } else {
                // Code 1 closed the plan, and result 1026 makes the input screen finish as well;
                // any other code shows the server message or a default failure text.
                if (TextUtils.equals(((CloseIntellct) baseRes.body).code, "1")) {
                    showToast("定投关闭成功");
                    setResult(1026);
                    finish();
                } else {
                    String temp = "定投关闭失败";
                    if (((CloseIntellct) baseRes.body).msg != null) {
                        temp = ((CloseIntellct) baseRes.body).msg;
                    }
                    showToast(temp);
                }
            }
        } else {
            hideLoading();
        }
    }

    /**
     * The serialized config extra is required, because bindConfig reads it without a null check.
     */
    @Override
    public void initData() {
        super.initData();
        config = (QueryIntellectConfig) getIntent().getSerializableExtra("queryIntellectConfig");
        initPasswordDialog();
    }

    @Override
    public void initView() {
        super.initView();
        // oldResult true hides the result block and shows only the plan details.
        if (getIntent().getBooleanExtra("oldResult", false)) {
            findViewById(R.id.rl_result).setVisibility(View.GONE);
        }
        returnButton = (Button) findViewById(R.id.btn_return);

        modifyButton = (Button) findViewById(R.id.btn_modify_setting);
        closeButton = (Button) findViewById(R.id.btn_close_auton_transfer);
        bindConfig(config);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ((CTitle) findViewById(R.id.ct_title)).setLeftBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(
                    View v) {
                // The title button, the return button and system back all set 1026, so the input
                // screen underneath finishes too.
                setResult(1026);
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(
                    View v) {
                passwordDialog.show();

            }
        });
        returnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(
                    View v) {
                setResult(1026);
                finish();
            }
        });
    }

    /**
     * itemList entries are shown by position: 0 as the amount, 1 as the transfer date and 2 as the
     * next transfer date, each row made visible only when its entry exists. The pay-method row is
     * filled only when itemList is non-null and payMethod is set.
     */
    private void bindConfig(QueryIntellectConfig config) {
        ((TextView) findViewById(R.id.tv_reminder_transfer)).setText(config.instructions);
        if (config.itemList != null) {
            if (config.itemList.size() > 0) {
                findViewById(R.id.rl_card).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_transfer_amount_label)).setText(PayGlobalInfo.checkString(config
                        .itemList.get(0).text));
                ((TextView) findViewById(R.id.tv_transfer_amount_value)).setText(PayGlobalInfo.checkString(config
                        .itemList.get(0).value));
            }
            if (config.payMethod != null) {
                findViewById(R.id.rl_transform_amount).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_card_label)).setText(PayGlobalInfo.checkString(getString(R.string
                        .pay_method)));
                ((TextView) findViewById(R.id.tv_card_value)).setText(config.payMethod);
            }
            if (config.itemList.size() > 1) {
                findViewById(R.id.rl_transform_date).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_transfer_date_label)).setText(PayGlobalInfo.checkString(config
                        .itemList.get(1).text));
                ((TextView) findViewById(R.id.tv_transfer_date_value)).setText(PayGlobalInfo.checkString(config
                        .itemList.get(1).value));
            }
            if (config.itemList.size() > 2) {
                findViewById(R.id.rl_next_transform_date).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_next_transfer_date_label)).setText(PayGlobalInfo.checkString(config
                        .itemList.get(2).text));
                ((TextView) findViewById(R.id.tv_next_transfer_date_value)).setText(PayGlobalInfo.checkString(config
                        .itemList.get(2).value));
            }
        }
        configId = config.configId;
        // A plan that cannot be modified gets a disabled button with no listener.
        if (!config.canModify) {
            modifyButton.setEnabled(false);
        } else {
            modifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    modifySetting();
                }
            });
        }
        // A changed plan shows a reminder with the server message, or a default text when that is
        // null.
        if (this.config.changed) {
            showReminderDialog(this.config.msg);
        }
    }

    /**
     * Sets MODIFY with modify "true" and the config id for a caller waiting on a result. With
     * oldResult true, the same intent also reopens the input screen with the agreement and
     * instruction extras. Either way this screen then finishes.
     */
    private void modifySetting() {
        Intent intent = new Intent();
        intent.putExtra("modify", "true");
        intent.putExtra("configId", configId);
        setResult(GlobalConstant.MODIFY, intent);
        if (getIntent().getBooleanExtra("oldResult", false)) {
            intent.setClass(getBaseActivity(), SavePotAutoInvestmentActivity.class);
            intent.putExtra("agreementName", config.agreementName);
            intent.putExtra("agreementUrl", config.agreementUrl);
            intent.putExtra("instructions", config.instructions);
            startActivity(intent);
        }

        finish();
    }

    /**
     * A one-button notice: the cancel text is null and outside touches do not close it; the title
     * view is looked up and hidden after show().
     */
    public void showReminderDialog(String content) {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(content == null ? getString(R.string.reminder_auto_invest_exchange_card) : content);
        dialog.setOkText("确认");
        dialog.setCancelText(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Unlike the input screen, OK dismisses the dialog before requesting the salt; later
     * checkResult messages still go through this same dialog object.
     */
    private void initPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this);
        }
        passwordDialog.setOkClickListener(new PasswordDialog.OnOkClickListener() {
            @Override
            public void onOkClick(
                    String pwd) {
                passwordDialog.dismiss();
                password = pwd;
                showLoading("");
                GetSalt.getSalt(getBaseActivity(), null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(1026);
        finish();
    }
}
