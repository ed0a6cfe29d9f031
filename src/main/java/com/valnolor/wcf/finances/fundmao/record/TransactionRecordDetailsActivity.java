/*
 * Shows one fund-portfolio order: a list of info rows, a list of progress steps, and one row per
 * fund sub-order. It also lets the user cancel the order through a password dialog. initData reads
 * the order number and type from the intent, and request() fetches the detail. All three adapters
 * read the shared detail field, so their item counts are set only once the detail response has
 * been stored. Cancelling is a chain of calls: the dialog's OK asks for a salt, the salt response
 * sends the cancel request with the encrypted password, and the cancel response either finishes
 * through a success dialog or shows a toast with the failure reason.
 */
package com.valnolor.wcf.finances.fundmao.record;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberSrvSalt;
import com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioOrderCancel;
import com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordDetail;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import unnamed.AppConfigCache;
import unnamed.BaseRecyclerAdapter;
import unnamed.DecimalUtils;
import unnamed.MessageDialog;
import unnamed.PasswordDialog;
import unnamed.QueryEncryptor;
import unnamed.RecyclerViewHolder;
import unnamed.SpanUtils;

/**
 * 基金猫交易详情页面
 */
public class TransactionRecordDetailsActivity extends BaseActivity {

    private CTitle                    titleBar;
    private CRecyclerView             infoList;
    private CRecyclerView             statusList;
    private CRecyclerView             fundList;
    private BaseRecyclerAdapter infoAdapter;
    private BaseRecyclerAdapter statusAdapter;
    private BaseRecyclerAdapter fundAdapter;
    /**
     * Sent with both the detail request and the cancel request.
     */
    private String                    orderNo;         /* 订单号 */
    /**
     * Read as "0" (purchase), "1" (redeem) or "2" (rebalance). It decides the name prefix, the
     * column titles and the layout of each fund row.
     */
    private String                    orderType;       /* 订单类型 */
    /**
     * Null until the detail response arrives. Each adapter indexes into its lists, so the counts
     * stay at their initial value until then.
     */
    private TradePortfolioRecordDetail detail;
    private TextView moneyTitle;
    private TextView confirmTitle;
    private TextView successDesc;
    /**
     * Built once in initView and reused. The salt response reads the typed password back from this
     * dialog.
     */
    private PasswordDialog confirmDialog;  /* 密码确认框 */

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_record_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (CTitle) findViewById(R.id.ct_title);
        infoList = (CRecyclerView) findViewById(R.id.rv_info);
        statusList = (CRecyclerView) findViewById(R.id.rv_status);
        fundList = (CRecyclerView) findViewById(R.id.rv_fund);
        moneyTitle = (TextView) findViewById(R.id.tv_fund_title_money);
        confirmTitle = (TextView) findViewById(R.id.tv_fund_title_confirm);
        successDesc = (TextView)  findViewById(R.id.tv_success_desc);
        // The adapters are created here, before any data exists. initData runs after initView, and
        // orderNo and orderType are only read later, when requests are sent and rows are bound.
        initAdapters();
        initConfirmDialog();
    }

    private void initConfirmDialog() {
        confirmDialog = new PasswordDialog(
                TransactionRecordDetailsActivity.this);
        confirmDialog.setBackPressEnabled(true);
        confirmDialog
                .setOkClickListener(new PasswordDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(String pwd) {
                        // This only fetches the server salt. The cancel request itself is sent
                        // when the salt response arrives in netFinishOk.
                        showLoading();
                        MemberSrvSalt.request(
                                TransactionRecordDetailsActivity.this, "", false);
                    }
                });
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        orderType = getIntent().getStringExtra("type");
    }

    @Override
    public void request() {
        showLoading();
        TradePortfolioRecordDetail.request(this, orderNo, orderType, "", true);
    }

    private void initAdapters() {
        infoAdapter = new BaseRecyclerAdapter(this, R.layout.rv_item_record_detail_info) {
            @Override
            protected void onBind(RecyclerViewHolder holder, int position) {
                holder.getBinding().setVariable(11, detail.mainInfo.get(position));
                // Only the first info row has its divider hidden.
                if (position == 0) {
                    holder.getView(R.id.v_line).setVisibility(View.GONE);
                }
            }
        };
        infoList.setAdapter(infoAdapter);
        statusAdapter = new BaseRecyclerAdapter(this, R.layout.rv_item_record_detail_status) {
            @Override
            protected void onBind(RecyclerViewHolder holder, int position) {
                holder.getBinding().setVariable(16, detail.process.get(position));
                final ImageView imgState = (ImageView) holder
                        .getView(R.id.iv_order_state);
                final ImageView imgStateLine = (ImageView) holder
                        .getView(R.id.iv_order_state_line);
                TextView stateTitle = (TextView) holder.getView(R.id.tv_order_state_title);
                // A step with done "1" is drawn green and one with done "0" gray. Any other value
                // keeps whatever icon and colour the view already had.
                if (TextUtils.equals("1", detail.process.get(position).done)) {
                    imgState.setImageResource(R.mipmap.icon_circle_hook_green);
                    imgStateLine.setImageResource(R.mipmap.icon_line_vertical_green);
                    stateTitle.setTextColor(getResources().getColor(R.color.color_2BB953));
                } else if (TextUtils.equals("0", detail.process.get(position).done)) {
                    imgState.setImageResource(R.mipmap.icon_circle_gray);
                    stateTitle.setTextColor(getResources().getColor(R.color.color_565656));
                }
                // 最后一组进度
                if (position == detail.process.size() - 1) {
                    // Overrides for the last step only. If that step is done, orderStatus "P4"
                    // gives the orange icon, and any status other than "P2" or "P9" gives the fail
                    // icon in red. For example, a done last step with "P3" is drawn as failed.
                    if (TextUtils.equals("1", detail.process.get(position).done)
                            && TextUtils.equals("P4", detail.orderStatus)) {
                        imgState.setImageResource(R.mipmap.icon_circle_orange);
                        ((TextView) holder.getView(R.id.tv_order_state_title))
                                .setTextColor(getResources().getColor(
                                        R.color.color_FF751D));
                    } else if (TextUtils.equals("1",
                            detail.process.get(position).done)
                            && !TextUtils.equals("P2", detail.orderStatus)
                            && !TextUtils.equals("P9", detail.orderStatus)) {
                        imgState.setImageResource(R.mipmap.icon_fail_small);
                        ((TextView) holder.getView(R.id.tv_order_state_title))
                                .setTextColor(getResources().getColor(
                                        R.color.color_FF2020));
                    }
                    // 去掉底线
                    imgStateLine.setVisibility(View.GONE);
                }
            }
        };
        statusList.setAdapter(statusAdapter);
        fundAdapter = new BaseRecyclerAdapter(this, R.layout.rv_item_record_detail_fund) {
            @Override
            protected void onBind(RecyclerViewHolder holder, int position) {
                holder.getBinding().setVariable(21,
                        detail.subList.get(position));
                final TradePortfolioRecordDetail.SubList temp = detail.subList.get(position);
                // 申购赎回/调仓的界面处理
                RelativeLayout purchaseRedeem = (RelativeLayout) holder
                        .getView(R.id.rl_purchase_redeem);
                RelativeLayout rebalance = (RelativeLayout) holder
                        .getView(R.id.rl_rebalance);
                TextView tvState = (TextView) holder.getView(R.id.tv_order_state);
                TextView tvAmount = (TextView) holder.getView(R.id.tv_amount);
                ImageView imgQues = (ImageView) holder.getView(R.id.iv_question);
                // A rebalance order shows the before/after percentage layout, filling only the
                // sides that are non-empty, and puts the sub-order status text in the state
                // column.
                if (TextUtils.equals("2", orderType)) {
                    purchaseRedeem.setVisibility(View.GONE);
                    rebalance.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(temp.scaleBefore)) {
                        ((TextView) holder.getView(R.id.tv_desc_before))
                                .setText(DecimalUtils.formatPercent(temp.scaleBefore));
                    }
                    if (!TextUtils.isEmpty(temp.scaleAfter)) {
                        ((TextView) holder.getView(R.id.tv_desc_after))
                                .setText(DecimalUtils.formatPercent(temp.scaleAfter));
                    }
                    tvState.setText(temp.orderStatusTxt);
                } else {
                    purchaseRedeem.setVisibility(View.VISIBLE);
                    rebalance.setVisibility(View.GONE);
                    // 申请金额/申请份额
                    if (TextUtils.equals("0", temp.orderStatus)
                            || TextUtils.equals("1", temp.orderStatus)
                            || TextUtils.equals("9", temp.orderStatus)) {
                        if (TextUtils.equals("0", orderType)) {
                            tvAmount.setText(temp.applyAmount);
                        } else if (TextUtils.equals("1", orderType)) {
                            tvAmount.setText(temp.applyShare);
                        }
                        // 确认金额/确认份额
                    } else if (TextUtils.equals("2", temp.orderStatus)
                            || TextUtils.equals("3", temp.orderStatus)) {
                        if (TextUtils.equals("0", orderType)) {
                            tvAmount.setText(temp.successAmount);
                        } else if (TextUtils.equals("1", orderType)) {
                            tvAmount.setText(temp.successShare);
                        }
                    }
                    // Statuses "2" and "3" put the confirmed counterpart in the state column:
                    // shares for a purchase, money for a redeem. Otherwise the status text is
                    // shown, coloured for status "0".
                    if (TextUtils.equals("2", temp.orderStatus)
                            || TextUtils.equals("3", temp.orderStatus)) {
                        if (TextUtils.equals("0", orderType)) {
                            tvState.setText(temp.successShare);
                        } else if (TextUtils.equals("1", orderType)) {
                            tvState.setText(temp.successAmount);
                        }
                    } else {
                        tvState.setText(temp.orderStatusTxt);
                        if (TextUtils.equals("0", temp.orderStatus)) {
                            tvState.setTextColor(getResources().getColor(R.color.color_FFAD00));
                        }
                    }
                }
                // 是否有tips显示
                if (!TextUtils.isEmpty(temp.tips)) {
                    imgQues.setVisibility(View.VISIBLE);
                    holder.getItemView().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showTips(temp.tips);
                                }
                            });
                    if (TextUtils.equals("P3", detail.orderStatus)) {
                        imgQues.setImageResource(R.drawable.icon_record_all_fail_desc);
                    } else if (TextUtils.equals("P4", detail.orderStatus)) {
                        imgQues.setImageResource(R.drawable.icon_record_partial_fail_desc);
                    } else if (TextUtils.equals("1", orderType) && TextUtils.equals("P2", detail.orderStatus)) {
                        imgQues.setImageResource(R.drawable.icon_record_success_desc);
                    }
                }
            }
        };
        fundList.setAdapter(fundAdapter);
    }

    /**
     * Shows the given text in a message dialog with only an OK button that dismisses it. The title
     * view is hidden after show().
     */
    private void showTips(String amountDesc) {
        final MessageDialog tipsDialog = new MessageDialog(this);
        tipsDialog.setOkText(getString(R.string.got_it));
        tipsDialog.setMessage((CharSequence) amountDesc);
        tipsDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                tipsDialog.dismiss();
            }

            @Override
            public void CancelClick() {

            }
        });
        tipsDialog.show();
        tipsDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String domainHost, boolean success) {
        if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioRecordDetail.getOperationType())) {
            // Loading is hidden here and in the cancel branch but not in the salt branch, so the
            // indicator stays up from the password OK through to the cancel result.
            hideLoading();
            detail = (TradePortfolioRecordDetail) res.body;
            if (TextUtils.equals("0", orderType)) {
                // The startsWith check keeps a name that already begins with the label from being
                // prefixed twice.
                if (!detail.productName.startsWith("申购")) {
                    detail.productName = "申购 " + detail.productName;
                }
                moneyTitle.setText("金额(元)");
                confirmTitle.setText("确认份额(份)");
            } else if (TextUtils.equals("1", orderType)) {
                if (!detail.productName.startsWith("赎回")) {
                    detail.productName = "赎回 " + detail.productName;
                }
                // For a redeem with order status "P0", "P1" or "P9", the money column is titled as
                // estimated shares. Every other status uses the plain share title.
                if (TextUtils.equals("P0", detail.orderStatus)
                        || TextUtils.equals("P1", detail.orderStatus)
                        || TextUtils.equals("P9", detail.orderStatus)) {
                    moneyTitle.setText("份额(预估)");
                } else {
                    moneyTitle.setText("份额(份)");
                }
                confirmTitle.setText("确认金额(元)");
            } else if (TextUtils.equals("2", orderType)) {
                if (!detail.productName.startsWith("调仓")) {
                    detail.productName = "调仓 " + detail.productName;
                }
            }
            // 申赎且子单含提示时显示提示信息
            if (!TextUtils.equals("2", orderType) && !TextUtils.isEmpty(detail.tip)) {
                for (TradePortfolioRecordDetail.SubList subList : detail.subList) {
                    if (!TextUtils.isEmpty(subList.tips)) {
                        String amountDesc = "＊" + detail.tip;
                        successDesc.setText(SpanUtils.highlightColor(amountDesc, "＊", getResources().getColor(R.color.color_FF2020)));
                        successDesc.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            // 设置可撤单
            if (TextUtils.equals("P9", detail.orderStatus)) {
                titleBar.setRightTextVisibility(View.GONE);
            } else {
                if (TextUtils.equals("1", detail.isCancel)) {
                    titleBar.setRightTextClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.show();
                            confirmDialog.setDescVisible(false);
                        }
                    });
                } else {
                    titleBar.setRightTextAppearance(R.style.font_BABABA_15);
                    titleBar.setRightTextClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showToast("已超过可撤单的时间");
                        }
                    });
                }
            }
            // The detail is bound to the layout before the adapter counts are set. Each count
            // comes from the size of its list, so a null list would throw here.
            mViewDataBinding.setVariable(25, detail);
            infoAdapter.setItemCount(detail.mainInfo.size());
            statusAdapter.setItemCount(detail.process.size());
            fundAdapter.setItemCount(detail.subList.size());
        } else if (TextUtils.equals(operationType, RequestInfoPythia.MemberSrvSalt.getOperationType())) {
            final MemberSrvSalt srvSalt = (MemberSrvSalt) res.body;
            // The password is read from the dialog's input field, not from the onOkClick argument,
            // and is combined with the fresh salt into the query sent with the cancel request.
            String etPass = confirmDialog.getPwdInput().getText();
            String query = QueryEncryptor.buildEncryptedQuery(etPass, srvSalt.salt);
            TradePortfolioOrderCancel.request(this, orderNo, query, "", false);
        } else if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioOrderCancel.getOperationType())) {
            hideLoading();
            TradePortfolioOrderCancel order = (TradePortfolioOrderCancel) res.body;
            // success "1" counts as cancelled. Any other value shows failReason.
            if (TextUtils.equals("1", order.success)) {
                AppConfigCache appConfigCache = AppConfigCache.getInstance(this);
                // Stores the assets-changed flag as "1" in the app config cache and commits it.
                // RESULT_OK is then set so the calling screen gets an OK result when this one
                // finishes.
                appConfigCache.setFundMaoAssetsChange("1");
                appConfigCache.commit2();
                setResult(RESULT_OK);
                showSuccessDialog(order.tips);
            } else {
                showToast(order.failReason);
            }
        }
    }

    public void showSuccessDialog(String message) {
        // 操作成功弹窗
        final MessageDialog alipayDialog = new MessageDialog(this);
        alipayDialog.setMessage((CharSequence) message);
        alipayDialog.setOkText("知道了");
        // The dialog cannot be dismissed, so the only way out is OK, which finishes the activity
        // and returns the RESULT_OK set before it.
        alipayDialog.setDismissible(false);
        alipayDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                finish();
            }
            @Override
            public void CancelClick() {

            }
        });
        alipayDialog.show();
        alipayDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }
}
