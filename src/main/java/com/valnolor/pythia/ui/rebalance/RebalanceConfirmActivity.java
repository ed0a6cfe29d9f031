/*
 * Loads a rebalance summary for the portfolio code given in the intent, lists its per-fund share
 * changes with the estimated fee, and lets the user confirm with a password. requestData asks for
 * the summary, and onSuccess binds it and enables the confirm button only when the summary allows
 * it. onConfirm opens the password dialog. When a salt response arrives, the typed password is
 * encrypted with that salt and sent with the adjust request. The adjust result is routed by
 * sub-code either to dialog messages or to RebalanceResultActivity, whose outcome comes back
 * through onActivityResult.
 */
package com.valnolor.pythia.ui.rebalance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.launcher.MemberSrvSalt;
import com.valnolor.pythia.bean.rebalance.TradePortfolioAdjustDo;
import com.valnolor.pythia.bean.rebalance.TradePortfolioAdjustSummary;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;

import unnamed.BaseRecyclerAdapter;
import unnamed.ConfirmDialog;
import unnamed.ConfirmDialog2;
import unnamed.ConfirmDialogDismissListener;
import unnamed.ConfirmDialogListener;
import unnamed.ConfirmFundAdapter;
import unnamed.MessageDialogOkListener;
import unnamed.PasswordEncryptor;
import unnamed.QuitClickListener;

public class RebalanceConfirmActivity extends BaseActivityPythia {

    private CTitle titleBar;
    private CRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private TextView feeText;
    private Button confirmButton;
    private TradePortfolioAdjustSummary summary;

    private ConfirmDialog2 confirmDialog;
    private String poCode;

    /**
     * Set when the password dialog opens, so repeated taps on the confirm button do not reopen it.
     */
    private boolean confirming;
    private boolean requesting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebalance_confirm;
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = findViewById(R.id.ct_title);
        feeText = findViewById(R.id.tv_fee);
        recyclerView = findViewById(R.id.cv);
        confirmButton = findViewById(R.id.btn_confirm);

        initAdapter();
        initDialog();
    }

    private void initDialog() {
        confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setClearable(true);
        confirmDialog.setOnConfirmListener(new ConfirmDialogListener(this));
        confirmDialog.setOnDismissListener(new ConfirmDialogDismissListener(this));
    }

    @Override
    protected void initData() {
        titleBar.setFundDesc(getIntent().getStringExtra("hint"));
        titleBar.getQuitBtn().setOnClickListener(new QuitClickListener(this));
        titleBar.setCenterValue(getString(R.string.rebalancing) + "  " + getIntent().getStringExtra("poName"));

        poCode = getIntent().getStringExtra("poCode");
    }

    private void initAdapter() {
        adapter = new ConfirmFundAdapter(this, this, R.layout.rv_item_rebalance_confirm_fund_list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void requestData() {
        showLoading();
        TradePortfolioAdjustSummary.request(this, poCode, "init");
    }

    @Override
    public void onResponse(String operationType, Object response, int code, String msg) {
        // the adjust result is handled here for every response code
        if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioAdjustDo.getOperationType())) {
            // Because every adjust response goes to onSuccess, the head-code check there chooses
            // between dialog feedback and onError, instead of the base class handling non-success
            // codes.
            onSuccess(operationType, (Res) response, msg);
        } else {
            super.onResponse(operationType, response, code, msg);
        }
    }

    @Override
    protected void onSuccess(String operationType, Res res, String logFlag) {
        if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioAdjustSummary.getOperationType())) {
            hideLoading();
            summary = (TradePortfolioAdjustSummary) res.body;
            binding.setVariable(3, summary);
            // The row count is the number of share changes, so an empty shareChangeList shows no
            // rows while the fee and button still update.
            adapter.setCount(summary.shareChangeList.size());
            feeText.setText(getString(R.string.estimated_fee) + summary.totalFee + getString(R.string.yuan));
            // The button mirrors canDo, and onConfirm also checks canDo itself, showing
            // cannotDoReason when it is false.
            confirmButton.setEnabled(summary.canDo);
        } else if (TextUtils.equals(operationType, RequestInfoPythia.MemberSrvSalt.getOperationType())) {
            // The plain password is read from the dialog only now, after the salt has arrived, and
            // only the encrypted value goes into the adjust request.
            String pwd = PasswordEncryptor.encrypt(confirmDialog.getPasswordView().getText(), ((MemberSrvSalt) res.body).salt);
            TradePortfolioAdjustDo.request(this, poCode, pwd, "");
        } else if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioAdjustDo.getOperationType())) {
            hideLoading();
            requesting = false;
            // A head code of 200 only means the call went through, and the sub-code picks the
            // outcome. Any sub-code not listed here falls through to an error inside the password
            // dialog, the same as 1300.
            if (res.head.code == 200) {
                if (res.head.subCode == 1300) {
                    confirmDialog.showError(res.head.subMsg);
                } else if (res.head.subCode == 1301) {
                    confirmDialog.showWarning(res.head.subMsg);
                } else if (res.head.subCode == 9001 || res.head.subCode == 9000) {
                    // These two sub-codes appear in a separate one-button dialog rather than
                    // inside the password dialog.
                    showMessageDialog(res.head.subMsg);
                } else if (res.head.subCode == 1200) {
                    TradePortfolioAdjustDo result = (TradePortfolioAdjustDo) res.body;
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", getIntent().getStringExtra("hint"));
                    bundle.putSerializable("TradePortfolioAdjustDo", result);
                    // Request code 1003 is the one onActivityResult checks, so the result screen's
                    // outcome decides whether this screen closes.
                    openActivityForResult(getActivity(), RebalanceResultActivity.class, bundle, 1003);
                } else {
                    confirmDialog.showError(res.head.subMsg);
                }
            } else {
                onError(operationType, res.head.code, res.head.msg, logFlag);
            }
        }
    }

    /**
     * The local name shadows the password dialog field, which this method leaves untouched.
     */
    private void showMessageDialog(String message) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage((CharSequence) message);
        confirmDialog.setConfirmText("知道了");
        confirmDialog.setCancelVisible(false);
        confirmDialog.setOnConfirmListener(new MessageDialogOkListener(this));
        confirmDialog.show();
        // The title view is looked up after show() so that the dialog's layout is set up before
        // the title is hidden.
        View dialogView = confirmDialog.findViewById(R.id.dialogTitle);
        dialogView.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is passed up with the same data and this screen closes. Code 1004 closes it
        // without setting a result, and any other code keeps it open.
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data);
                finish();
            } else if (resultCode == 1004) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfirm(View view) {
        // A null summary means the first response has not arrived yet, so taps before then are
        // ignored.
        if (summary == null || confirming) {
            return;
        }
        if (summary.canDo) {
            confirming = true;
            confirmDialog.show();
            confirmDialog.setLoading(false);
        } else {
            if (!TextUtils.isEmpty(summary.cannotDoReason)) {
                showToast(summary.cannotDoReason);
            }
        }
    }
}
