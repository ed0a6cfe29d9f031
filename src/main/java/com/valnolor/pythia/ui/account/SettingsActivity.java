/*
 * Builds the account menu. Every row is wired to this activity's onClick, which routes to the
 * profile, bank card, risk assessment, help page, about screen or a sign-out confirmation. The
 * profile and risk rows first read the cached account from AccountInfoHolder and open login when
 * it is missing. A sign-out reply clears that cache and reopens login. A 1010 result from the risk
 * result screen is handed back to this screen's caller.
 */
package com.valnolor.pythia.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.ui.WebViewH5Activity;
import com.valnolor.pythia.ui.launcher.LoginActivity;
import com.valnolor.pythia.ui.purchase.RiskAssessmentResultActivity;
import com.valnolor.wcf.R;

import unnamed.AccountInfoHolder;
import unnamed.ConfirmDialog;
import unnamed.ExitConfirmListener;
import unnamed.HelpUrls;
import unnamed.RiskConfirmListener;

/**
 * 我的
 */
public class SettingsActivity extends BaseActivityPythia implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void onResponse(String type, Res response, String data) {
        // Only the sign-out operation type is acted on; replies of other types are ignored.
        if (TextUtils.equals(type, RequestInfoPythia.MemberSignOut.getOperationType())) {
            AccountInfoHolder.setAccountInfo((MemberSrvAccountInfo) null);
            AccountInfoHolder.setUserNames(null);
            // The bundle passes index "0" and the isLauncher flag to LoginActivity. Calling finish
            // afterwards removes this screen, so pressing back cannot return to a signed-out menu.
            Bundle bd = new Bundle();
            bd.putString("index", "0");
            bd.putBoolean("isLauncher", true);
            openActivity(getContext(), LoginActivity.class, bd);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // All six rows share this activity as their listener, so onClick tells them apart by view
        // id.
        findViewById(R.id.rl_my_info).setOnClickListener(this);
        findViewById(R.id.rl_my_card).setOnClickListener(this);
        findViewById(R.id.rl_risk).setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_exit).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_my_info:
                MemberSrvAccountInfo memberSrvAccountInfo = AccountInfoHolder.getAccountInfo();
                // The profile needs both a cached account and an isLogin of exactly "1". A null
                // account, or any other isLogin value including null, opens login instead.
                if (memberSrvAccountInfo == null || !TextUtils.equals(memberSrvAccountInfo.isLogin, "1")) {
                    openActivity(getContext(), LoginActivity.class);
                } else {
                    Bundle bd = new Bundle();
                    // The account travels as a serializable extra under the same key that
                    // AccountInfoActivity reads back.
                    bd.putSerializable("memberSrvAccountInfo", memberSrvAccountInfo);
                    openActivity(getContext(), AccountInfoActivity.class, bd);
                }
                break;
            case R.id.rl_my_card:
                openActivity(getContext(), BankCardActivity.class);
                break;
            case R.id.rl_risk:
                MemberSrvAccountInfo accountInfo = AccountInfoHolder.getAccountInfo();
                // Unlike the profile row, this row only checks that an account exists, not its
                // isLogin flag.
                if (accountInfo == null) {
                    openActivity(getContext(), LoginActivity.class);
                    break;
                }
                // An absent or empty risk level means no assessment yet, so the prompt dialog
                // appears. Otherwise the result screen opens with request code 1007, which
                // onActivityResult matches.
                if (TextUtils.isEmpty(accountInfo.memberInfo.riskLevel) || TextUtils.equals("", accountInfo.memberInfo.riskLevel)) {
                    showRiskDialog();
                } else {
                    openActivityForResult(getBaseContext(), RiskAssessmentResultActivity.class, 1007);
                }
                break;
            case R.id.rl_help:
                openWebView(HelpUrls.HELP_CENTER, "帮助中心");
                break;
            case R.id.rl_about:
                openActivity(getContext(), AboutActivity.class);
                break;
            case R.id.rl_exit:
                showExitDialog();
                break;
        }
    }

    private void showExitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setMessage((CharSequence) "确定退出账户吗？");
        confirmDialog.setCancelText("取消");
        confirmDialog.setConfirmText("确定");
        confirmDialog.setCanceledOnTouchOutside(false);
        // Outside touches do not dismiss the dialog and back is set non-cancelable, so button
        // presses are handled by ExitConfirmListener.
        confirmDialog.setBackCancelable(false);
        confirmDialog.setButtonClickListener(new ExitConfirmListener(this, confirmDialog));
        confirmDialog.show();
        // The title is hidden after show(), leaving a message-only dialog with cancel and confirm
        // labels.
        confirmDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    private void openWebView(String url, String title) {
        Intent mIntent = new Intent(this, WebViewH5Activity.class);
        // The extras ask WebViewH5Activity to hide its right title button and supply the page
        // title and URL.
        mIntent.putExtra("isHideTitleRightBtn", true);
        mIntent.putExtra("title", title);
        mIntent.putExtra("URL", url);
        startActivity(mIntent);
    }

    private void showRiskDialog() {
        ConfirmDialog confirmDialog2 = new ConfirmDialog(getContext());
        confirmDialog2.setMessage((CharSequence) "您尚未进行风险测评，请先测评");
        confirmDialog2.setCancelText("取消");
        // Same setup as the exit dialog but with a start-test confirm label; the buttons are
        // handled by RiskConfirmListener.
        confirmDialog2.setConfirmText("立即测试");
        confirmDialog2.setCanceledOnTouchOutside(false);
        confirmDialog2.setBackCancelable(false);
        confirmDialog2.setButtonClickListener(new RiskConfirmListener(this, confirmDialog2));
        confirmDialog2.show();
        confirmDialog2.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1007 with result 1010 finishes this screen, forwarding 1010 to its own
        // caller. Every result still reaches the superclass.
        if (requestCode == 1007) {
            if (resultCode == 1010) {
                setResult(resultCode);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
