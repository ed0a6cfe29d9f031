/*
 * Acts as the account settings menu: each row click opens account info, bank card, risk
 * assessment, the help page or the about screen, or starts sign-out. Login state comes from the
 * cached MemberSrvAccountInfo in FinanceJsonCache, not from a fresh request. Sign-out takes two
 * steps: the confirm dialog sends MemberSignOut, and netFinishOk then opens the login screen and
 * closes this one. Risk assessment screens are started with request code 1007, and a 1010 result
 * from them is passed up and closes this screen too.
 */
package com.valnolor.wcf.finances.fundmao.account;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSignOut;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;
import com.valnolor.wcf.finances.fundmao.launcher.LoginActivity;
import com.valnolor.wcf.finances.risk.RiskAssessmentResultActivity;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.network.RequestInfoPythia;

import unnamed.FinanceJsonCache;
import unnamed.MessageDialog;
import unnamed.WebUrls;

/**
 * 设置
 *
 */

@Deprecated
public class SettingsActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();

        // This activity is the single listener for all six rows, and onClick tells them apart by
        // view id, so a new row needs both a registration here and a case there.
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

    /**
     * Left empty, so nothing is requested when the screen opens; the only network call made here
     * is the sign-out from the logout dialog.
     */
    @Override
    public void request() {

    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String requestID, boolean isCache) {
        // Reacts to the sign-out operation type alone, and the body's success field is not read.
        // Login opens with index "0" and isLauncher true, and finish removes settings from the
        // back stack.
        if (android.text.TextUtils.equals(operationType, RequestInfoPythia.MemberSignOut.getOperationType())) {
            Bundle bundle = new Bundle();
            bundle.putString("index", "0");
            bundle.putBoolean("isLauncher", true);
            launchActivity(getBaseActivity(), LoginActivity.class, bundle);

            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_my_info:
                MemberSrvAccountInfo memberSrvAccountInfo1 = FinanceJsonCache.getInstance(this).getMemberSrvAccountInfo();
                // Counts as logged in only when cached info exists and isLogin equals "1"; a null
                // isLogin or "0" leads to the login screen instead.
                if (memberSrvAccountInfo1 != null && android.text.TextUtils.equals(memberSrvAccountInfo1.isLogin,"1")) {
                    Bundle  bundle = new Bundle();
                    bundle.putSerializable("memberSrvAccountInfo",memberSrvAccountInfo1);
                    launchActivity(getBaseActivity(), AccountInfoActivity.class, bundle);
                }else{
                    launchActivity(getBaseActivity(), LoginActivity.class);
                }

                break;
            case R.id.rl_my_card:
                // Opens with no login check; the card screen requests its own data.
                launchActivity(getBaseActivity(), BankCardActivity.class);
                break;
            case R.id.rl_risk:
                // Without cached account info, login is shown first. Otherwise assumes its
                // memberInfo is present. A null or empty riskLevel means no assessment yet and
                // shows the test prompt. Any other value, "0" included, opens the result page.
                MemberSrvAccountInfo memberSrvAccountInfo = FinanceJsonCache.getInstance(this).getMemberSrvAccountInfo();
                if (memberSrvAccountInfo == null) {
                    launchActivity(getBaseActivity(), LoginActivity.class);
                    break;
                }
                // The result page is started with request code 1007, so its 1010 result is handled
                // in onActivityResult.
                if (TextUtils.isEmpty(memberSrvAccountInfo.memberInfo.riskLevel) || "".equals(memberSrvAccountInfo.memberInfo.riskLevel)){
                    showRiskTestDialog();
                }else{
                    //跳转风险测评结果页
                    launchActivity(getBaseContext(), RiskAssessmentResultActivity.class, 1007);

                }

                break;
            case R.id.rl_help:
                openWebView(WebUrls.HELP_URL, "帮助中心");
                break;
            case R.id.rl_about:
                launchActivity(getBaseActivity(), AboutActivity.class);
                break;
            case R.id.rl_exit:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Builds a confirm dialog that cannot be closed by touching outside or pressing back, so the
     * user must pick a button. OK sends MemberSignOut without a HUD and dismisses at once;
     * navigation happens later in netFinishOk.
     */
    private void showLogoutDialog() {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage((CharSequence) "确定退出账户吗？");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                MemberSignOut.request(SettingsActivity.this, "", false);
                dialog.dismiss();
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Hidden after show, so the prompt appears without a title.
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * 打开webview页面
     * @param Url
     * @param title
     */
    private void openWebView(String Url, String title) {
        // Passes the page title, the URL and a flag to hide the title bar's right button as extras
        // under these exact keys.
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", Url);
        startActivity(intent);
    }

    /**
     * Follows the same dialog pattern as logout; OK starts the assessment welcome screen with an
     * empty bundle and request code 1007.
     */
    private void showRiskTestDialog() {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage((CharSequence) "您尚未进行风险测评，请先测评");
        dialog.setCancelText("取消");
        dialog.setOkText("立即测试");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Bundle bundle = new Bundle();
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle, 1007);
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1007 with result 1010 is handled: settings forwards 1010 to its own
        // caller and closes, so a finished assessment also unwinds this screen. Any other pair
        // only reaches super.
        if (requestCode == 1007 && resultCode == 1010) {
            setResult(resultCode);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

}
