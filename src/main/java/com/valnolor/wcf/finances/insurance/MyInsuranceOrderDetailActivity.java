/*
 * Shows one insurance order, fetched by the order number in the launching Intent, and offers
 * actions that depend on its status. onCreate binds views, reads the number and calls request();
 * the reply reaches netFinishOk, which fills the fields, builds the clause list and picks the
 * visible buttons. Cancelling chains two requests: the password dialog asks for a salt, the salt
 * reply encrypts the typed password and sends the revoke, and a successful revoke reloads the
 * detail. The handlers below read orderDetail and cancelDialog, so those fields must already be
 * set when they run.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceTradeOrderDetail;
import com.valnolor.wcf.finances.insurance.model.RevokeNewInsuranceOrder;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import unnamed.BaseRecyclerAdapter;
import unnamed.MessageDialog;
import unnamed.PasswordDialog;
import unnamed.PasswordEncryptor;
import unnamed.RecyclerViewHolder;
import unnamed.SpanUtils;

/**
 * 我的保单-订单详情
 */
public class MyInsuranceOrderDetailActivity extends BaseActivity {

    private TextView insuranceNameText;                         //保险名称
    private TextView insuranceStatusText;                       //保险状态
    private TextView insuranceOrderText;                        //保险订单号
    private TextView insuranceTimeText;                         //保险期限
    private TextView insuranceAmountText;                       //保险金额
    private TextView applyUserNameText;                         //被保人姓名
    private TextView applyUserIdCardText;                       //被保人身份证
    private TextView clauseText;                                //客户条款
    private CRecyclerView recyclerView;                         //客户条款
    private TextView insureUserNameText;                        //投保人姓名
    private TextView insureUserIdCardText;                      //投保人身份证
    private TextView insureUserPhoneText;                       //投保人电话

    private Button cancelOrderButton;                           //撤单
    private Button buyAgainButton;                              //去购买
    private Button applyForClaimsButton;                        //申请理赔
    private Button claimsProgressButton;                        //理赔进度
    private Button downloadPolicyButton;                        //下载保单


    /**
     * Set from the "orderNo" extra in initData, which the list screen fills with the tapped
     * order's number; both the detail request and the revoke request send this value.
     */
    private String orderNo;                                     //订单号
    /**
     * Null until the first detail reply arrives; the clause link, the button handlers and the
     * clause adapter all read from it.
     */
    private GetNewInsuranceTradeOrderDetail orderDetail;        //订单详情
    /**
     * Created anew each time the cancel dialog opens; netFinishOk reads the typed password from it
     * when the salt arrives and shows revoke errors on it.
     */
    private PasswordDialog cancelDialog;                        //密码dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_order_detail);

        // The order matters: initData must read orderNo before request() sends it, and initView
        // must bind the views that netFinishOk later writes into.
        initView();
        initData();
        initEvent();
        request();
    }

    @Override
    public void initView() {
        insuranceNameText = (TextView) findViewById(R.id.tv_insurance_name);
        insuranceStatusText = (TextView) findViewById(R.id.tv_insurance_status);
        insuranceOrderText = (TextView) findViewById(R.id.tv_insurance_order);
        insuranceTimeText = (TextView) findViewById(R.id.tv_insurance_time);
        insuranceAmountText = (TextView) findViewById(R.id.tv_insurance_amount);
        applyUserNameText = (TextView) findViewById(R.id.tv_apply_user_name);
        applyUserIdCardText = (TextView) findViewById(R.id.tv_apply_user_id_card);
        clauseText = (TextView) findViewById(R.id.tv_clause);
        recyclerView = (CRecyclerView) findViewById(R.id.rv);
        insureUserNameText = (TextView) findViewById(R.id.tv_insure_user_name);
        insureUserIdCardText = (TextView) findViewById(R.id.tv_insure_user_id_card);
        insureUserPhoneText = (TextView) findViewById(R.id.tv_insure_user_phone);

        cancelOrderButton = (Button) findViewById(R.id.btn_cancel_order);
        buyAgainButton = (Button) findViewById(R.id.btn_buy_again);
        applyForClaimsButton = (Button) findViewById(R.id.btn_apply_for_claims);
        claimsProgressButton = (Button) findViewById(R.id.btn_claims_progress);
        downloadPolicyButton = (Button) findViewById(R.id.btn_download_the_policy);
    }

    @Override
    public void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void request() {
        // The spinner is hidden in netFinishOk when the detail reply arrives.
        showLoading("");
        GetNewInsuranceTradeOrderDetail.getNewInsuranceTradeOrderDetail(this, orderNo);

    }

    @Override
    public void netFinishOk(final String operationType, final BaseRes baseRes, String msg, boolean cache) {
        if (RequestInfo.GetNewInsuranceTradeOrderDetail.getOperationType().equals(operationType)) {
            hideLoading();
            // Kept in a field so the click handlers can use the same detail after this callback
            // returns.
            orderDetail = (GetNewInsuranceTradeOrderDetail) baseRes.body;
            insuranceNameText.setText(orderDetail.insuranceName);
            insuranceStatusText.setText(orderDetail.orderStatusDesc);
            insuranceOrderText.setText(orderDetail.policyNo);
            insuranceTimeText.setText(orderDetail.period);
            // Passes the full "<premium> 元" text, the premium alone and a colour to the helper, so
            // the amount can be styled apart from the unit.
            SpannableString spannableString = SpanUtils.highlightColor(orderDetail.premium + " 元", orderDetail.premium, getResources().getColor(R.color.color_F5A623));
            insuranceAmountText.setText(spannableString);
            applyUserNameText.setText(orderDetail.recognizeeName);
            // Masks each digit that has at least two digits before it and two after it, so only
            // the first two and last two digits remain; for example "12345678" becomes "12****78".
            applyUserIdCardText.setText(orderDetail.recognizeeIDCard.replaceAll("(?<=[\\d]{2})\\d(?=[\\d]{2})","*"));

            // Both the clause text and its icon open the same clause URL.
            clauseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openClause();
                }
            });
            findViewById(R.id.iv_clause).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openClause();
                }
            });
            // Builds a fresh adapter on every detail reply, so a reload after a revoke replaces
            // the rows instead of adding to them.
            BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(this, R.layout.rv_item_insurance_order_details) {
                @Override
                protected void onBindViewHolder(RecyclerViewHolder holder, int pos) {
                    TextView titleText = (TextView) holder.findViewById(R.id.tv_title);
                    TextView compensationText = (TextView) holder.findViewById(R.id.tv_compensation);
                    TextView descText = (TextView) holder.findViewById(R.id.tv_desc);
                    View view = holder.findViewById(R.id.v_line);

                    final GetNewInsuranceTradeOrderDetail.Clause clause = orderDetail.clause.get(pos);
                    titleText.setText(clause.clauseName);
                    descText.setText(clause.clauseDesc);
                    compensationText.setText(clause.compensation + "元");
                    // Hides the divider on the last clause only, so dividers sit between rows;
                    // with three clauses, positions 0 and 1 show it and position 2 hides it.
                    if (pos == orderDetail.clause.size() - 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            };
            recyclerView.setAdapter(adapter);
            // The adapter holds no list of its own; it reads orderDetail.clause by position, and
            // this call tells it how many rows exist.
            adapter.setItemCount(orderDetail.clause.size());

            insureUserNameText.setText(orderDetail.applicantName);
            insureUserIdCardText.setText(orderDetail.applicantIDCard.replaceAll("(?<=[\\d]{2})\\d(?=[\\d]{2})","*"));
            // The phone mask keeps the first three and the last two digits: "13812345678" becomes
            // "138******78".
            insureUserPhoneText.setText(orderDetail.applicantPhone.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{2})","*"));

            // Hides the button bar and every button first because this callback also runs after a
            // revoke reload; without the reset, buttons from the earlier status would stay visible
            // when the status changes.
            findViewById(R.id.rl_btn).setVisibility(View.GONE);
            cancelOrderButton.setVisibility(View.GONE);
            buyAgainButton.setVisibility(View.GONE);
            applyForClaimsButton.setVisibility(View.GONE);
            claimsProgressButton.setVisibility(View.GONE);
            downloadPolicyButton.setVisibility(View.GONE);
            // Each status code turns back on its own subset of buttons and sets the status badge
            // style; a code outside "1" to "7" leaves the bar and all buttons hidden.
            if (TextUtils.equals("1", orderDetail.orderStatus)) {
                findViewById(R.id.rl_btn).setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.VISIBLE);
                downloadPolicyButton.setVisibility(View.VISIBLE);
                insuranceStatusText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                insuranceStatusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radius_green));
            } else if (TextUtils.equals("2", orderDetail.orderStatus)) {
                findViewById(R.id.rl_btn).setVisibility(View.VISIBLE);
                downloadPolicyButton.setVisibility(View.VISIBLE);
                insuranceStatusText.setTextColor(getResources().getColor(R.color.color_61AED7));
                insuranceStatusText.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else if (TextUtils.equals("3", orderDetail.orderStatus)) {
                // For this status the order-number row is hidden and no button is shown.
                findViewById(R.id.rl_insurance_order).setVisibility(View.GONE);
                insuranceStatusText.setTextColor(getResources().getColor(R.color.color_61AED7));
                insuranceStatusText.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else if (TextUtils.equals("4", orderDetail.orderStatus)) {
                findViewById(R.id.rl_btn).setVisibility(View.VISIBLE);
                applyForClaimsButton.setVisibility(View.VISIBLE);
                claimsProgressButton.setVisibility(View.VISIBLE);
                downloadPolicyButton.setVisibility(View.VISIBLE);
                insuranceStatusText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                insuranceStatusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radius_green));
            } else if (TextUtils.equals("5", orderDetail.orderStatus)) {
                findViewById(R.id.rl_btn).setVisibility(View.VISIBLE);
                buyAgainButton.setVisibility(View.VISIBLE);
                downloadPolicyButton.setVisibility(View.VISIBLE);
                insuranceStatusText.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                insuranceStatusText.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else if (TextUtils.equals("6", orderDetail.orderStatus)) {
                // Also reveals the remarks row, which no other branch touches.
                findViewById(R.id.rl_insurance_order).setVisibility(View.GONE);
                findViewById(R.id.rl_insurance_remarks).setVisibility(View.VISIBLE);
                insuranceStatusText.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                insuranceStatusText.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else if (TextUtils.equals("7", orderDetail.orderStatus)) {
                findViewById(R.id.rl_insurance_order).setVisibility(View.GONE);
                findViewById(R.id.rl_btn).setVisibility(View.VISIBLE);
                buyAgainButton.setVisibility(View.VISIBLE);
                insuranceStatusText.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                insuranceStatusText.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            // The salt reply is the second step of cancelling: the password is encrypted with this
            // salt, and the spinner stays up until the revoke reply hides it.
            showLoading("");
            GetSalt data = (GetSalt) baseRes.body;
            // Reads the password from the dialog now rather than from the onOkClick argument, so
            // cancelDialog must still be the dialog the user typed into.
            String enPwd = PasswordEncryptor.encrypt(cancelDialog.getPwd(), data.salt);
            RevokeNewInsuranceOrder.revokeNewInsuranceOrder(this, orderNo, enPwd);
        } else if (RequestInfo.RevokeNewInsuranceOrder.getOperationType().equals(operationType)) {
            hideLoading();
            RevokeNewInsuranceOrder data = (RevokeNewInsuranceOrder) baseRes.body;
            // A non-null checkResult means the revoke was rejected: error code "2" shows an alert
            // on the password dialog, "3" shows an error dialog on it, and any other code shows
            // the message as a toast.
            if (data.checkResult != null) {
                if ("2".equals(data.checkResult.errorCode)) {
                    cancelDialog.showAlertDialog(data.checkResult.errorMsg);
                } else if ("3".equals(data.checkResult.errorCode)) {
                    cancelDialog.showErrorDialog(data.checkResult.errorMsg);
                } else {
                    showToast(data.checkResult.errorMsg);
                }
            } else {
                // With no checkResult, success must be exactly the string "true"; any other value,
                // including null, takes the failure branch.
                if (TextUtils.equals("true", data.success)) {
                    showNoteDialog("撤单提交成功", "等待保险公司审核撤单信息，预计当天确认撤单，请耐心等待。\n撤单成功后，保费将于2个工作日退还至存钱罐账户。");
                    if (cancelDialog != null)
                        cancelDialog.dismiss();
                    // Reloads the detail so the status text and visible buttons reflect the
                    // submitted cancellation.
                    request();
                } else {
                    showToast("");
                    showNoteDialog("撤单失败", "系统繁忙，撤单申请提交失败，请重新撤单");
                }
            }
        }
    }

    /**
     * Reads orderDetail, which is why its listeners are attached only inside the detail reply.
     */
    private void openClause() {
        openUrl(orderDetail.clauseURL);
    }

    /**
     * 再次购买
     */
    public void onBuyAgain(View v) {
        Intent intent = new Intent(this, InsuranceProductDetailsActivity.class);
        intent.putExtra("productCode", orderDetail.productCode);
        startActivity(intent);
    }

    /**
     * 申请理赔
     */
    public void onApplyForClaims(View v) {
        // Copies the policy number to the clipboard before the dialog appears, matching the dialog
        // text that says it has been copied.
        final ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cbm.setText(orderDetail.policyNo);

        final MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(getString(R.string.remind));
        dialog.setBottomMessage("保单号已自动复制，即将跳转到小雨伞理赔中心。");
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setOkText(getString(R.string.go_to_claims));
        // OK opens applyClaimUrl in the in-app web view; cancel only dismisses the dialog.
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                openUrl(orderDetail.applyClaimUrl);
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 理赔进度
     */
    public void onClaimsProgress(View v) {
        openUrl(orderDetail.claimProgressUrl);
    }

    /**
     * 打开链接
     */
    public void openUrl(String url) {
        // Every in-app link in this screen goes through here: the URL travels in the "URL" extra,
        // with "isHideTitleRightBtn" set to true for the web view screen.
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("URL", url);
        intent.putExtra("isHideTitleRightBtn", true);
        getBaseActivity().startActivity(intent);
    }

    /**
     * 查看保单
     */
    public void onDownloadThePolicy(View v) {
        // Does nothing when policyUrl is null or empty; otherwise hands the URL to whichever app
        // handles a VIEW intent for it, outside the in-app web view.
        if (!TextUtils.isEmpty(orderDetail.policyUrl)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(orderDetail.policyUrl);
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    /**
     * 撤单
     */
    public void onCancelOrder(View v) {
        // Cancelling needs the password, so the tap only opens the dialog; the requests start from
        // its OK button.
        showCancelDialog();
    }

    /**
     * 显示撤单dialog
     */
    private void showCancelDialog() {
        // A new dialog replaces any earlier one, so cancelDialog always refers to the latest
        // dialog shown.
        cancelDialog = new PasswordDialog(this);
        cancelDialog.setOkClickListener(new PasswordDialog.OnOkClickListener() {
            @Override
            public void onOkClick(String pwd) {
                showLoading("");
                // The typed password is not sent here; the salt reply in netFinishOk reads it from
                // cancelDialog and sends the revoke.
                GetSalt.getSalt(getBaseActivity(), null);
            }
        });
        cancelDialog.show();
    }
}
