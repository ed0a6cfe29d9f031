/*
 * Shows one trade order's details and lets the user cancel it. initData reads the "orderNo" and
 * "type" extras, and loadData requests TradePortfolioRecordDetail with them. onResponse handles
 * three request ids. The detail reply labels the product and column headers by type, picks the
 * title bar's cancel action, binds the record and sizes three lists. A MemberSrvSalt reply
 * encrypts the password typed in passwordDialog and sends the cancel request. The cancel reply
 * reports success with RESULT_OK and a dialog, or shows the failure reason.
 */
package com.valnolor.pythia.ui.record;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.launcher.MemberSrvSalt;
import com.valnolor.pythia.bean.record.TradePortfolioOrderCancel;
import com.valnolor.pythia.bean.record.TradePortfolioRecordDetail;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;

import unnamed.ConfirmDialog;
import unnamed.ConfirmDialog2;
import unnamed.PasswordEncryptor;
import unnamed.CancelPasswordListener;
import unnamed.RecordInfoAdapter;
import unnamed.RecordStatusAdapter;
import unnamed.RecordFundAdapter;
import unnamed.MessageDialogListener;
import unnamed.CancelOrderClickListener;
import unnamed.CancelUnavailableClickListener;
import unnamed.CancelSuccessListener;
import unnamed.BaseRecyclerAdapter;

/**
 * 交易记录详情页
 */
public class TransactionRecordDetailsActivity extends BaseActivityPythia {

    //标题栏
    private CTitle titleBar;

    //基本信息列表
    private CRecyclerView infoList;
    //交易进度列表
    private CRecyclerView statusList;
    //购买份额列表
    private CRecyclerView fundList;
    private BaseRecyclerAdapter infoAdapter;
    private BaseRecyclerAdapter statusAdapter;
    private BaseRecyclerAdapter fundAdapter;

    //从上个页面获取的跟本页面请求相关的两个数据
    //订单ID
    private String orderNo;
    //交易类型，0：申购； 1：赎回 （再平衡 2）
    private String type;

    //用来存取交易详情返回的数据
    private TradePortfolioRecordDetail recordDetail;

    //取消订单时的密码输入框
    private ConfirmDialog2 passwordDialog;

    /**
     * Column headers of the fund list; their text is chosen per order type in onResponse.
     */
    private TextView fundTitleMoney;
    private TextView fundTitleConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_record_details;
    }

    @Override
    protected void initViews() {

        super.initViews();
        titleBar = (CTitle) findViewById(R.id.ct_title);
        infoList = (CRecyclerView) findViewById(R.id.rv_info);
        statusList = (CRecyclerView) findViewById(R.id.rv_status);
        fundList = (CRecyclerView) findViewById(R.id.rv_fund);
        fundTitleMoney = (TextView) findViewById(R.id.tv_fund_title_money);
        fundTitleConfirm = (TextView) findViewById(R.id.tv_fund_title_confirm);

        initAdapters();
        initPasswordDialog();
    }

    private void initPasswordDialog() {
        // Created once in initViews and kept, because the salt response later reads the password
        // from this same dialog.
        passwordDialog = new ConfirmDialog2(this);
        passwordDialog.setModal(true);
        passwordDialog.setOnConfirmListener(new CancelPasswordListener(this));
    }

    @Override
    protected void initData() {
        // Both extras may be null if the caller omitted them; they are passed to the detail
        // request as they are.
        orderNo = getIntent().getStringExtra("orderNo");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void loadData() {
        showLoading();
        TradePortfolioRecordDetail.request(this,
                orderNo,
                type,
                "init");
    }

    private void initAdapters() {
        infoAdapter = new RecordInfoAdapter(this, this, R.layout.rv_item_record_detail_info);
        infoList.setAdapter(infoAdapter);

        statusAdapter = new RecordStatusAdapter(this, this, R.layout.rv_item_record_detail_status);
        statusList.setAdapter(statusAdapter);

        fundAdapter = new RecordFundAdapter(this, this, R.layout.rv_item_record_detail_fund);
        fundList.setAdapter(fundAdapter);
    }

    /**
     * Builds a one-button message dialog. The title is hidden only after show(), because a dialog
     * builds its content view on first show and findViewById could return null before that.
     */
    private void showMessageDialog(String message)  {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setButtonText(getString(R.string.got_it));

        dialog.setMessage((CharSequence) message);

        dialog.setOnButtonClickListener(new MessageDialogListener(this,dialog));
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    protected void onResponse(String requestId, Res data, String resultCode) {
        // Only the detail and cancel branches hide the loading indicator. The salt branch leaves
        // it showing because a cancel request follows at once.
        if (TextUtils.equals(requestId, RequestInfoPythia.TradePortfolioRecordDetail.getOperationType())) {
            hideLoading();
            recordDetail = (TradePortfolioRecordDetail) data.body;
            // Each type adds its own prefix to the product name unless the name already starts
            // with it. A repeated detail response therefore does not stack a second prefix.
            if (TextUtils.equals("0", type)) {
                if (!recordDetail.productName.startsWith("\u7533\u8d2d")) {
                    recordDetail.productName = "\u7533\u8d2d " + recordDetail.productName;
                }
                fundTitleMoney.setText("\u91d1\u989d(\u5143)");
                fundTitleConfirm.setText("\u786e\u8ba4\u4efd\u989d(\u4efd)");
            } else if (TextUtils.equals("1", type)) {
                if (!recordDetail.productName.startsWith("\u8d4e\u56de")) {
                    recordDetail.productName = "\u8d4e\u56de " + recordDetail.productName;
                }
                // Statuses P0, P1 and P9 use the estimated-share header; any other status uses the
                // plain share header.
                if (TextUtils.equals("P0", recordDetail.orderStatus) || TextUtils.equals("P1", recordDetail.orderStatus) || TextUtils.equals("P9", recordDetail.orderStatus)) {
                    fundTitleMoney.setText("\u4efd\u989d(\u9884\u4f30)");
                } else {
                    fundTitleMoney.setText("\u4efd\u989d(\u4efd)");
                }
                fundTitleConfirm.setText("\u786e\u8ba4\u91d1\u989d(\u5143)");
            } else if (TextUtils.equals("2", type)) {
                if (!recordDetail.productName.startsWith("\u518d\u5e73\u8861")) {
                    recordDetail.productName = "\u518d\u5e73\u8861 " + recordDetail.productName;
                }
            }

            // The P9 check comes first, so a P9 order hides the cancel action even when isCancel
            // is "1". Otherwise "1" gives a working cancel listener, and any other value gives
            // greyed text with a different listener.
            if (TextUtils.equals("P9", recordDetail.orderStatus)) {
                titleBar.setRightTextVisibility(View.GONE);
            } else if (TextUtils.equals("1", recordDetail.isCancel)) {
                titleBar.setRightTextClick(new CancelOrderClickListener(this));
            } else {
                titleBar.setRightTextAppearance(R.style.font_BABABA_15);
                titleBar.setRightTextClick(new CancelUnavailableClickListener(this));
            }
            //绑定交易详情数据
            binding.setVariable(27, recordDetail);

            // mainInfo, process and subList must be non-null here, or size() throws.
            infoAdapter.setItemCount(recordDetail.mainInfo.size());
            statusAdapter.setItemCount(recordDetail.process.size());
            fundAdapter.setItemCount(recordDetail.subList.size());
        }else if(TextUtils.equals(requestId, RequestInfoPythia.MemberSrvSalt.getOperationType())) {
            MemberSrvSalt memberSrvSalt = (MemberSrvSalt)data.body;
            // The password is encrypted with the salt from this response. This works only while
            // passwordDialog still holds the text the user typed.
            String encryptPassword = PasswordEncryptor.encrypt(passwordDialog.getPasswordInput().getText(), memberSrvSalt.salt);
            TradePortfolioOrderCancel.request(TransactionRecordDetailsActivity.this, orderNo, encryptPassword, "");
        }else if(TextUtils.equals(requestId, RequestInfoPythia.TradePortfolioOrderCancel.getOperationType())) {
            hideLoading();
            TradePortfolioOrderCancel tradePortfolioOrderCancel = (TradePortfolioOrderCancel) data.body;
            // Only the string "1" counts as success; any other value, null included, shows
            // failReason.
            if(TextUtils.equals("1",tradePortfolioOrderCancel.success)) {
                // RESULT_OK tells the list activity, which checks request code 1008, to reload its
                // records from the first page.
                setResult(Activity.RESULT_OK);
                showCancelSuccessDialog(tradePortfolioOrderCancel.tips);
            } else {
                showErrorMessage(tradePortfolioOrderCancel.failReason);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so its button, handled by
     * CancelSuccessListener, is the only way out.
     */
    public void showCancelSuccessDialog(String content) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) content);
        dialog.setButtonText("知道了");
        dialog.setCancelAllowed(false);
        dialog.setOnButtonClickListener(new CancelSuccessListener(this));
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }


}
