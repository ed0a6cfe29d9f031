/*
 * Shows the member's personal page: pending-confirmation tips, a scrolling notice of holdings that
 * need rebalancing, a list of holdings, and entries for risk assessment, help and transaction
 * records. requestData asks for the member main data and the account info. The main-data response
 * binds the data, adjusts the layout, rebuilds the rebalance and holdings lists, and stops the
 * loading and pull-to-refresh indicators. The rebalance flow is driven from outside through static
 * accessors, and each of its steps reads rebalanceItems at selectedIndex, so setSelectedIndex must
 * come first. Compliance rules are read from a cached "FundInfo" JSON, and when no rule matches,
 * the flow goes straight to the confirm screen.
 */
package com.valnolor.pythia.ui.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.pythia.bean.launcher.MemberMyMain;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.ui.WebViewH5Activity;
import com.valnolor.pythia.ui.purchase.RiskAssessmentResultActivity;
import com.valnolor.pythia.ui.rebalance.RebalanceConfirmActivity;
import com.valnolor.pythia.ui.record.TransactionRecordListActivity;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.FundComplianceBlurDialog;
import com.valnolor.pythia.widgets.VerticalScrollTextView;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.fund.model.GetCMSData;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountInfoHolder;
import unnamed.BaseRecyclerAdapter;
import unnamed.CatAdapter;
import unnamed.ComplianceBackListener;
import unnamed.ComplianceNextListener;
import unnamed.ConfirmDialog;
import unnamed.JsonParser;
import unnamed.PrefsUtil;
import unnamed.RebalanceConfirmListener;
import unnamed.RebalanceItemClickListener;
import unnamed.RefreshListener;
import unnamed.RiskDialogListener;
import unnamed.ScrollChangeListener;
import unnamed.TextHighlighter;
import unnamed.UrlConstants;

public class MyActivity extends BaseActivityPythia implements View.OnClickListener{

    private CTitle titleBar;

    private VerticalScrollTextView scrollNotice;
    private LinearLayout rebalanceCatLayout;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Its item count is set from holdings in each main-data response; the list itself is not
     * handed to it.
     */
    private BaseRecyclerAdapter catAdapter;
    /**
     * Every item of the latest main-data response, shared with other classes through getHoldings.
     */
    private List<MemberMyMain.Items> holdings = new ArrayList<>();
    private int[] dotIcons = new int[]{R.mipmap.icon_dot_green, R.mipmap.icon_dot_blue, R.mipmap.icon_dot_red_dep,
            R.mipmap.icon_dot_yellow, R.mipmap.icon_dot_green_dep};

    /**
     * The subset of response items whose needAdjust text is non-null; selectedIndex is a position
     * in this list.
     */
    private List<MemberMyMain.Items> rebalanceItems = new ArrayList<>();

    /**
     * The position of click rebalance item
     */
    private int selectedIndex;

    /**
     * rebalance compliance
     */
    private FundComplianceBlurDialog complianceDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollNotice = (VerticalScrollTextView) findViewById(R.id.vstv);
        rebalanceCatLayout = (LinearLayout) findViewById(R.id.ll_need_rebalance_cat);

        titleBar = (CTitle) findViewById(R.id.ct_title);

        findViewById(R.id.rl_risk).setOnClickListener(this);
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_transaction_detail).setOnClickListener(this);

        initRecyclerView();
        initRefresh();
    }

    @Override
    protected void loadData() {
        // Shows the loading indicator after the base load; the main-data branch of onResponse
        // hides it again.
        super.loadData();
        showLoading();
    }

    @Override
    public void requestData() {
        // Account info is requested on each load so that AccountInfoHolder is current when the
        // risk entry reads it.
        MemberMyMain.request(this, "init");
        MemberSrvAccountInfo.request(this, "");
    }

    @Override
    protected void onResponse(String type, Res res, String param) {
        if (TextUtils.equals(type, RequestInfoPythia.MemberMyMain.getOperationType())) {
            // 调用member.my.main成功
            hideLoading();
            // Stops the pull-to-refresh spinner whether this response came from a swipe or from
            // the first load.
            refreshLayout.setRefreshing(false);
            MemberMyMain info = (MemberMyMain) res.body;
            binding.setVariable(14, info);

            // 确认中的交易笔数
            if (TextUtils.isEmpty(info.assets.processingTip.confirmingCount)
                    || !TextUtils.equals("0", info.assets.processingTip.confirmingCount)) {
                // Reached unless confirmingCount is exactly "0"; for "3" the text reads
                // 您有3笔交易正在确认中 with "3" highlighted.
                TextView tvTradingAmount = (TextView) findViewById(R.id.tv_trading_amount);
                String tipMsg = "您有" + info.assets.processingTip.confirmingCount + "笔交易正在确认中";
                tvTradingAmount.setText(TextHighlighter.highlight(tipMsg, info.assets.processingTip.confirmingCount));
            }
            // With no unconfirmed-purchase text, the confirming label is hidden and the
            // yesterday-earnings label is anchored under the total-assets text; otherwise it is
            // anchored under the visible confirming label.
            if (TextUtils.isEmpty(info.assets.processingTip.purachseUnconfirm)
                    || TextUtils.equals("", info.assets.processingTip.purachseUnconfirm)) {
                ((TextView) findViewById(R.id.tv_confirming)).setVisibility(View.GONE);
                // 调整昨日收益位置
                TextView tvLabelEarnY = (TextView) findViewById(R.id.tv_earn_yesterday_label);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvLabelEarnY.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.tv_total_assets_txt);
                tvLabelEarnY.setLayoutParams(params);
            } else {
                ((TextView) findViewById(R.id.tv_confirming)).setVisibility(View.VISIBLE);
                TextView tvLabelEarnY = (TextView) findViewById(R.id.tv_earn_yesterday_label);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvLabelEarnY.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.tv_confirming);
                tvLabelEarnY.setLayoutParams(params);
            }

            // 需要再平衡的组合
            List<MemberMyMain.Items> items = info.assets.particulars.items;
            // Cleared before refilling so repeated refreshes do not duplicate entries; for
            // example, three holdings of which two have needAdjust give two entries.
            rebalanceItems.clear();
            for (int i=0; i<items.size(); i++){
                if (items.get(i).needAdjust != null){
                    rebalanceItems.add(items.get(i));
                }
            }
            // When no item needs adjusting, the whole notice row is hidden.
            if (rebalanceItems.size() == 0) {
                rebalanceCatLayout.setVisibility(View.GONE);
            }else {
                rebalanceCatLayout.setVisibility(View.VISIBLE);
                scrollNotice.setNeedReBalanceCatList(rebalanceItems);
                scrollNotice.setOnItemClickListener(new RebalanceItemClickListener(this));
                // The first item's text shows at once; with two or more items the notice scrolls
                // through them, and with exactly one it stays fixed at index 0.
                scrollNotice.setText(rebalanceItems.get(0).needAdjust);

                // 启动广播
                if (rebalanceItems.size() != 1) {
                    scrollNotice.startScroll();
                }else {
                    scrollNotice.setCurrentIndex(0);
                }
            }

            // 持仓列表
            holdings.clear();
            // Replaces the previous holdings; an empty list shows the no-asset label instead.
            holdings.addAll(info.assets.particulars.items);
            catAdapter.setItemCount(holdings.size());
            if (holdings.size() == 0){
                findViewById(R.id.tv_hold_no_asset).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_hold_no_asset).setVisibility(View.GONE);
            }

        } else if (TextUtils.equals(type, RequestInfoPythia.MemberSrvAccountInfo.getOperationType())) {
            // 调用member.memberSrv.accountInfo成功
            AccountInfoHolder.save((MemberSrvAccountInfo) res.body);
        }
    }

    @Override
    public void onRequestFailed(String code, String msg) {
        super.onRequestFailed(code, msg);
        // Only the success branch stops the spinner otherwise, so a failed request would leave it
        // running.
        refreshLayout.setRefreshing(false);
    }

    private void initRecyclerView() {
        // 初始化猫
        CRecyclerView recyclerView = (CRecyclerView) findViewById(R.id.crv);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the list moves with the surrounding ScrollView instead of
        // scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        catAdapter = new CatAdapter(this, this, R.layout.rv_item_wheeled_cat);
        recyclerView.setAdapter(catAdapter);
    }

    private void initRefresh() {
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Scroll changes of the outer ScrollView go to ScrollChangeListener, which also receives
        // the view itself.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeListener(this, scrollView));
    }

    private void showRebalanceDialog(){
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage((CharSequence) "确认进行再平衡？");
        dialog.setCancelText("忽略");
        dialog.setConfirmText("确认");
        // Neither an outside touch nor the back key closes this dialog, so it is left through its
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelableOnBack(false);
        dialog.setOnButtonClickListener(new RebalanceConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * 显示基金合规弹层
     */
    private void showFundCompliance() {
        // Uses the first rule whose name equals the selected item's channelCode: it shows the
        // compliance overlay on rl_home and hands the rule's hint to the next-button listener.
        String fundInfoString = PrefsUtil.getString(this, "FundInfo", "");
        if (!TextUtils.isEmpty(fundInfoString)){
            GetCMSData fundInfo = new JsonParser().fromJson(fundInfoString, GetCMSData.class);
            for (GetCMSData.RuleInfo ruleInfo: fundInfo.ruleInfo){
                if (TextUtils.equals(rebalanceItems.get(selectedIndex).channelCode, ruleInfo.name)){
                    String canRebalanceMsg = ruleInfo.hint;

                    complianceDialog = new FundComplianceBlurDialog(this);
                    complianceDialog.setContent(ruleInfo.title, ruleInfo.content, ruleInfo.nameCN);
                    complianceDialog.showOn((ViewGroup) findViewById(R.id.rl_home));
                    complianceDialog.setBackClickListener(new ComplianceBackListener(this));
                    complianceDialog.setNextClickListener(new ComplianceNextListener(this, canRebalanceMsg));
                    // Returning after the first match skips the direct confirm below.
                    return;
                }
            }
        }

        // 没有查询到数据，直接进入再平衡页面
        startRebalanceConfirm(null);
    }

    /**
     * 进入调仓确认页面
     */
    private void startRebalanceConfirm(String msg){
        // Needs selectedIndex to be a valid position in rebalanceItems; an empty or null msg
        // leaves "hint" out of the extras.
        Bundle bundle = new Bundle();
        bundle.putString("poName", rebalanceItems.get(selectedIndex).name);
        bundle.putString("poCode", rebalanceItems.get(selectedIndex).poCode);
        if (!TextUtils.isEmpty(msg)){
            bundle.putString("hint", msg);
        }
        openActivity(MyActivity.this, RebalanceConfirmActivity.class, bundle);
    }

    /** 点击
     *
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_transaction_detail: {
                openActivity(this, TransactionRecordListActivity.class);
                break;
            }

            case R.id.rl_risk:{
                // The saved account info is dereferenced without a null check, so it has to have
                // been stored already, for example by the account-info response.
                MemberSrvAccountInfo accountInfo = AccountInfoHolder.get();
                // A completed assessment opens the result screen with request code 1007.
                if (TextUtils.isEmpty(accountInfo.memberInfo.riskLevel)
                        || TextUtils.equals("", accountInfo.memberInfo.riskLevel)){
                    // 风险测评未完成
                    showRiskDialog();

                }else {
                    // 风险测评已经完成
                    openActivityForResult(getBaseContext(), RiskAssessmentResultActivity.class, 1007);

                }
                break;
            }

            case R.id.rl_help:{
                openWebView(UrlConstants.HELP_CENTER_URL, "帮助中心");
                break;
            }
        }
    }

    private void showRiskDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage((CharSequence) "您尚未进行风险测评，请先测评");
        dialog.setCancelText("取消");
        dialog.setConfirmText("立即测试");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelableOnBack(false);
        dialog.setOnButtonClickListener(new RiskDialogListener(this, dialog));
        dialog.show();
        // Hides the title view so the dialog shows only the message and buttons.
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    private void openWebView(String url, String title) {
        Intent webViewIntent = new Intent(MyActivity.this, WebViewH5Activity.class);
        webViewIntent.putExtra("isHideTitleRightBtn", true);
        webViewIntent.putExtra("title", title);
        webViewIntent.putExtra("URL", url);
        startActivity(webViewIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1010 starts HomeActivity here, whereas MainActivity only switches to its
        // first page for the same code.
        if (resultCode == 1010) {
            startActivity(new Intent(getContext(), HomeActivity.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除广播
        scrollNotice.stopScroll();
    }

    /**
     * Static accessors let other classes drive this screen; setSelectedIndex returns the stored
     * index and must be called before showFundCompliance or startRebalanceConfirm.
     */
    public static int setSelectedIndex(MyActivity activity, int selectedIndex){
        activity.selectedIndex = selectedIndex;
        return activity.selectedIndex;
    }

    public static VerticalScrollTextView getScrollNotice(MyActivity activity){
        return activity.scrollNotice;
    }

    public static void startRebalanceConfirm(MyActivity activity, String msg) {
        activity.startRebalanceConfirm(msg);
    }

    public static void showRebalanceDialog(MyActivity activity) {
        activity.showRebalanceDialog();
    }

    public static List getHoldings(MyActivity activity) {
        return activity.holdings;
    }

    public static SwipeRefreshLayout getRefreshLayout(MyActivity activity) {
        return activity.refreshLayout;
    }

    public static void showFundCompliance(MyActivity activity) {
        activity.showFundCompliance();
    }

    public static FundComplianceBlurDialog getComplianceDialog(MyActivity activity) {
        return activity.complianceDialog;
    }
}
