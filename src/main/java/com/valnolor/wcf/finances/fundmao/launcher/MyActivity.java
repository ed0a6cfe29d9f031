/*
 * Shows the member's portfolio summary screen: total assets, notes on pending trades, a list of
 * holdings, a rotating banner of holdings that need rebalancing, and an optional entry for add-on
 * services. onCreate calls initView, initData, request and initEvent in that order. initData shows
 * cached data from FinanceJsonCache when no refresh is pending. netFinishOk repaints the screen
 * through showMain and caches each new MemberMyMain reply. Tapping a banner entry sets
 * selectedIndex and starts a chain: confirm dialog, checkRiskLevel, a pre-trade check request, an
 * optional risk popup, an optional compliance dialog, then RebalanceConfirmActivity. Every step
 * after the tap reads the entry at selectedIndex in needRebalanceItems, which showMain rebuilds on
 * each reply.
 */
package com.valnolor.wcf.finances.fundmao.launcher;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstantPythia;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.fund.model.PreFundInvestCheck;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceConfirmActivity;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
import com.valnolor.wcf.finances.fundmao.redeem.PolicyDetailsActivity;
import com.valnolor.wcf.finances.fundmao.redeem.PolicyDetailsYingMiBaoActivity;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.FundComplianceBlurDialog;
import com.valnolor.wcf.widget.VerticalScrollTextView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigCache;
import unnamed.BaseRecyclerAdapter;
import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.GuideOverlay;
import unnamed.GuideViewBuilder;
import unnamed.JsonParser;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.MyVipComponent;
import unnamed.RecyclerViewHolder;
import unnamed.RiskDialogHelper;
import unnamed.SpanUtils;
import unnamed.UserPrefs;
import unnamed.WebUrls;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh container. onNetCompleted stops its spinner when the main page request ends,
     * and the scroll listener enables it only when the page is at the top.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Backing list for catAdapter. showMain replaces its contents in place, so the adapter sees
     * the new data through MyActivity.this.items once setItemCount is called.
     */
    private List<MemberMyMain.Items> items = new ArrayList<>();
    private BaseRecyclerAdapter catAdapter;
    private int[] dotIcons = new int[]{R.mipmap.icon_dot_green, R.mipmap.icon_dot_blue, R.mipmap.icon_dot_red_dep, R.mipmap.icon_dot_yellow, R.mipmap.icon_dot_green_dep};
    private CTitle title;
    private VerticalScrollTextView scrollTextView;
    private LinearLayout rebalanceCatLayout;
    /**
     * Holdings whose needAdjust is non-null, in server order. The banner shows these entries and
     * selectedIndex indexes into this list.
     */
    private List<MemberMyMain.Items> needRebalanceItems = new ArrayList<>();
    /**
     * Position in needRebalanceItems of the banner entry last tapped, starting at 0.
     * requestRebalanceConfirm, goRebalanceOrCompliance and launchRebalanceConfirm all read it.
     */
    private int selectedIndex;
    /**
     * Risk level string. Empty means it is not known yet, and "0" makes checkRiskLevel prompt for
     * an assessment.
     */
    private String riskLevel;
    private FundComplianceBlurDialog complianceDialog;
    /**
     * Compliance hint of the channel rule that matched. goRebalanceOrCompliance resets it to null
     * before matching, and launchRebalanceConfirm passes it on only when it is non-empty.
     */
    private String hint;
    private CScrollView scrollView;
    private RelativeLayout vipLayout;
    /**
     * Id of the view the earnings label sits below in the inflated layout. showMain restores this
     * anchor after switching it to the total-assets text.
     */
    private int earnLabelBelow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable hardware acceleration for this window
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
        scrollTextView = (VerticalScrollTextView) findViewById(R.id.vstv);
        rebalanceCatLayout = (LinearLayout) findViewById(R.id.ll_need_rebalance_cat);
        title = (CTitle) findViewById(R.id.ct_title);
        scrollView = (CScrollView) findViewById(R.id.scrollView);
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_transaction_detail).setOnClickListener(this);
        vipLayout = (RelativeLayout) findViewById(R.id.rl_vip);
        // Read here, before showMain changes the BELOW rule; read later, it would return the
        // changed anchor.
        earnLabelBelow = ((RelativeLayout.LayoutParams) findViewById(R.id.tv_earn_yesterday_label).getLayoutParams()).getRules()[RelativeLayout.BELOW];
        initRecycler();
        initSwipeRefresh();
    }


    @Override
    protected void initData() {
        // Cached data is shown at once only when the launching intent has no hasAdjustTip and the
        // assets-changed flag is empty. Otherwise, or when there is no cache, the loading
        // indicator waits for the network reply.
        if (TextUtils.isEmpty(getIntent().getStringExtra("hasAdjustTip")) &&
                TextUtils.isEmpty(AppConfigCache.getInstance(this).getFundMaoAssetsChange())) {
            MemberMyMain main = FinanceJsonCache.getInstance(this).getFundMaoMy();
            if (main != null) {
                showMain(main);
            } else {
                showLoading();
            }
        } else {
            showLoading();
        }
    }

    @Override
    public void request() {
        MemberMyMain.request(this, "", true);
        MemberSrvAccountInfo.request(this, "", false);
        // Risk level is fetched only for a user with a current value in UserPrefs and no stored
        // level. The "init" tag makes netFinishOk store the level without starting the rebalance
        // check.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getCurrent())) {
            riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
            if (TextUtils.isEmpty(riskLevel)) {
                GetMemberRiskLevelNew.request(getBaseActivity(), "init", false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfigCache config = AppConfigCache.getInstance(this);
        // A non-empty assets-changed flag in AppConfigCache forces a reload when the screen
        // resumes. Clearing and committing the flag afterwards makes the reload happen once per
        // change.
        if (!TextUtils.isEmpty(config.getFundMaoAssetsChange())) {
            showLoading();
            request();
            config.setFundMaoAssetsChange("");
            config.commit();
        }
    }

    @Override
    public void netFinishOk(String operationType, final BaseRes res, final String tag, final boolean isForceRequest) {
        if (TextUtils.equals(operationType, RequestInfoPythia.MemberMyMain.getOperationType())) {
            hideLoading();
            // The reply is painted and then stored as the cache that initData shows on the next
            // launch.
            final MemberMyMain main = (MemberMyMain) res.body;
            showMain(main);
            FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
            cache.setFundMaoMy(main);
            cache.commit();
        } else if (TextUtils.equals(operationType, RequestInfoPythia.MemberSrvAccountInfo.getOperationType())) {
            FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
            cache.setMemberSrvAccountInfo((MemberSrvAccountInfo) res.body);
            cache.commit();
        } else if (TextUtils.equals(RequestInfoPythia.TradePortfolioAssistConfirm.getOperationType(), operationType)) {
            hideLoading();
            PreFundInvestCheck check = (PreFundInvestCheck) res.body;
            RiskDialogHelper.resetFlags();
            if (check != null && !TextUtils.isEmpty(check.popType)) {
                showRebalancePopup(check);
            } else {
                goRebalanceOrCompliance();
            }
        } else if (TextUtils.equals(RequestInfoPythia.MemberRiskLevel.getOperationType(), operationType)) {
            // A risk-level reply is stored in both the field and UserPrefs. A request sent with
            // any tag other than "init" then calls checkRiskLevel again, which now finds the
            // stored level and moves on.
            getBaseActivity().hideLoading();
            GetMemberRiskLevelNew body = (GetMemberRiskLevelNew) res.body;
            if (body != null) {
                riskLevel = body.hasRiskLevel;
                UserPrefs prefs = UserPrefs.getInstance(this);
                prefs.setHasRiskLevel(body.hasRiskLevel);
                prefs.commit();
                LogUtils.logInfo(TAG, "GetMemberRiskLevelNew tag : " + tag);
                if (!TextUtils.equals("init", tag)) {
                    checkRiskLevel();
                }
            } else {
                // A null body is handed to the base class error handling.
                getBaseActivity().netErr(operationType, 2, "", tag, isForceRequest);
            }
        }
    }

    /**
     * Repaints the whole screen from one MemberMyMain reply, rebuilding needRebalanceItems and
     * items from main.assets.particulars.items and resetting the banner and VIP entry. It expects
     * assets, processingTip and particulars to be non-null.
     */
    private void showMain(final MemberMyMain main) {
        rebalanceCatLayout.setVisibility(View.GONE);
        //赋值
        mViewDataBinding.setVariable(13, main);
        // A count of exactly "0" clears the line. For a count of "3", the text reads 您有3笔交易正在确认中,
        // with "3" passed to SpanUtils.highlightRed as the part to mark.
        if (!TextUtils.isEmpty(main.assets.processingTip.confirmingCount) && TextUtils.equals("0", main.assets.processingTip.confirmingCount)) {
            ((TextView) findViewById(R.id.tv_trading_amount)).setText("");
        } else {
            ((TextView) findViewById(R.id.tv_trading_amount)).setText(SpanUtils.highlightRed("您有" + main.assets.processingTip.confirmingCount + "笔交易正在确认中", main.assets.processingTip.confirmingCount));
        }
        // With no unconfirmed-purchase note, the confirming line is hidden and the earnings label
        // is anchored below the total-assets text so no gap is left. Otherwise the original anchor
        // saved in initView is restored.
        if (TextUtils.isEmpty(main.assets.processingTip.purachseUnconfirm) || TextUtils.equals("", main.assets.processingTip.purachseUnconfirm)) {
            ((TextView) findViewById(R.id.tv_confirming)).setVisibility(View.GONE);
            TextView tv = (TextView) findViewById(R.id.tv_earn_yesterday_label);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            rl.addRule(RelativeLayout.BELOW, R.id.tv_total_assets_txt);
            tv.setLayoutParams(rl);
        } else {
            ((TextView) findViewById(R.id.tv_confirming)).setVisibility(View.VISIBLE);
            TextView tv = (TextView) findViewById(R.id.tv_earn_yesterday_label);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            rl.addRule(RelativeLayout.BELOW, earnLabelBelow);
            tv.setLayoutParams(rl);
        }
        List<MemberMyMain.Items> itemsTmp = main.assets.particulars.items;
        needRebalanceItems.clear();
        // Keeps only holdings with a non-null needAdjust. For three holdings where only the second
        // has one, the list holds one entry and the banner shows it without rotating.
        for (int i = 0; i < itemsTmp.size(); i++) {
            if (itemsTmp.get(i).needAdjust != null) {
                needRebalanceItems.add(itemsTmp.get(i));
            }
        }
        if (needRebalanceItems.size() == 0) {
            rebalanceCatLayout.setVisibility(View.GONE);
        } else {
            rebalanceCatLayout.setVisibility(View.VISIBLE);
            scrollTextView.setNeedReBalanceCatList(needRebalanceItems);
            scrollTextView.setOnItemClickListener(new VerticalScrollTextView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Pauses rotation so the chosen entry stays fixed while the confirm dialog is
                    // open; both dialog buttons restart it.
                    scrollTextView.stop();
                    selectedIndex = position;
                    showConfirmDialog();
                }
            });
            // The first entry's text is set directly. With more than one entry the banner rotates;
            // with exactly one it stays at index 0.
            scrollTextView.setText(needRebalanceItems.get(0).needAdjust);
            if (needRebalanceItems.size() != 1) {
                scrollTextView.start();
            } else {
                scrollTextView.setCurrentIndex(0);
            }
        }
        items.clear();
        // Copies every holding, not just the ones to rebalance. setItemCount must follow so the
        // adapter's count matches the new list.
        items.addAll(main.assets.particulars.items);
        catAdapter.setItemCount(this.items.size());
        if (items.size() == 0) {
            findViewById(R.id.tv_hold_no_asset).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_hold_no_asset).setVisibility(View.GONE);
        }
        //增值服务
        if (null != main.vipService && main.vipService.size() > 1) {
            vipLayout.setVisibility(View.VISIBLE);
            vipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchVipActivity(main.vipService);
                }
            });
            AppConfigCache config = AppConfigCache.getInstance(this);
            // The first-time guide flag is saved before showing, so the guide runs once. The page
            // scrolls to the bottom on the next frame, and the highlight appears 300 ms later,
            // giving the scroll time to bring vipLayout into view.
            if (!config.isGuideFundMaoMyVip()) {
                config.setGuideFundMaoMyVip(true);
                config.commit();
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                vipLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVipTip();
                    }
                }, 300);
            }
        } else {
            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Orders the two services by name. If the first is named purchaseLimit it goes under that key
     * and the second under autoBalance; otherwise the two are swapped. Entries past index 1 are
     * ignored.
     */
    private void launchVipActivity(List<MemberMyMain.VipService> vipServices) {
        Bundle bundle = new Bundle();
        if (TextUtils.equals("purchaseLimit", vipServices.get(0).name)) {
            bundle.putSerializable("purchaseLimit", vipServices.get(0));
            bundle.putSerializable("autoBalance", vipServices.get(1));
        } else {
            bundle.putSerializable("purchaseLimit", vipServices.get(1));
            bundle.putSerializable("autoBalance", vipServices.get(0));
        }
        // Request code GlobalConstantPythia.VIP lets onActivityResult reload the page when
        // VipActivity returns RESULT_OK.
        launchActivity(this, VipActivity.class, bundle, GlobalConstantPythia.VIP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A VIP change reloads the page. Request code 1005 is the risk assessment started from
        // showRiskTip or the risk popup; a RESULT_OK return resumes the flow by sending the
        // pre-trade check for the same selectedIndex.
        if (requestCode == GlobalConstantPythia.VIP) {
            if (resultCode == RESULT_OK) {
                showLoading();
                request();
            }
        } else if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                requestRebalanceConfirm();
            }
        }
    }

    /**
     * Builds a dimmed overlay at alpha 150 that highlights vipLayout with rounded corners, offset
     * by -5 dp on each axis, and adds MyVipComponent. Auto-dismiss is turned off.
     */
    public void showVipTip() {
        GuideViewBuilder builder = new GuideViewBuilder();
        builder.setTargetView(vipLayout)
                .setAlpha(150)
                .setHighlightShape(0)
                .setHighlightCorner(100)
                .setOffsetX(DisplayUtils.dpToPx(-5.0F))
                .setOffsetY(DisplayUtils.dpToPx(-5.0F))
                .setAutoDismiss(false)
                .setOverlayTarget(false);
        builder.setGuideListener(new GuideViewBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new MyVipComponent());
        GuideOverlay guide = builder.build();
        guide.setAdjustForStatusBar(true);
        guide.show(this);
    }

    @Override
    public void onNetCompleted(String operationType, String tag) {
        super.onNetCompleted(operationType, tag);
        // Stops the pull-to-refresh spinner only when the main page request completes.
        if (TextUtils.equals(operationType, RequestInfoPythia.MemberMyMain.getOperationType())) {
            refreshLayout.setRefreshing(false);
        }
    }


    private void initRecycler() {
        CRecyclerView recyclerView = (CRecyclerView) findViewById(R.id.crv);
        // Fixed size and disabled nested scrolling let the list sit inside the outer scroll view,
        // which does all the scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter holds no data itself. bindItem reads MyActivity.this.items by position, so
        // items and setItemCount must stay in step.
        catAdapter = new BaseRecyclerAdapter(this, R.layout.rv_item_wheeled_cat) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, int position) {
                if (MyActivity.this.items == null || MyActivity.this.items.size() == 0) {
                    return;
                }
                final MemberMyMain.Items item = MyActivity.this.items.get(position);
                if (item != null) {
                    // A holding without a color gets the default #A1CA58, written back into the
                    // item so later binds reuse it. Color.parseColor throws on an empty string.
                    if (TextUtils.isEmpty(item.color)) {
                        item.color = "#A1CA58";
                    }
                    // Tints the dot's background, which must be a GradientDrawable in the item
                    // layout or this cast fails.
                    GradientDrawable db = (GradientDrawable) ((ImageView) holder.getView(R.id.iv_dot)).getBackground();
                    db.setColor(Color.parseColor(item.color));
                    holder.getBinding().setVariable(10, item);
                    // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                    // rebalance label shows.
                    if (item.needAdjust == null) {
                        holder.getView(R.id.tv_can_rebalance).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.tv_can_rebalance).setVisibility(View.VISIBLE);
                    }
                    // Tapping a row opens its detail screen with the code and the three label/text
                    // pairs, so amount, earnYesterday and accumulate must be non-null. One fixed
                    // name opens a separate details activity instead of PolicyDetailsActivity.
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("poCode", item.poCode);
                            bundle.putString("amount.label", item.amount.label);
                            bundle.putString("amount.txt", item.amount.txt);
                            bundle.putString("earnYesterday.label", item.earnYesterday.label);
                            bundle.putString("earnYesterday.txt", item.earnYesterday.txt);
                            bundle.putString("accumulate.label", item.accumulate.label);
                            bundle.putString("accumulate.txt", item.accumulate.txt);
                            if (TextUtils.equals("货币三佳", item.name)) {
                                MyActivity.this.launchActivity(MyActivity.this, PolicyDetailsYingMiBaoActivity.class, bundle);
                            } else {
                                MyActivity.this.launchActivity(MyActivity.this, PolicyDetailsActivity.class, bundle);
                            }
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(catAdapter);
    }


    private void initSwipeRefresh() {
        // Same view as scrollView, cast to ScrollView here to attach the scroll listener.
        final ScrollView scroll = (ScrollView) findViewById(R.id.scrollView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rotation stops during a refresh. showMain restarts it when the new data has more
                // than one rebalance entry.
                scrollTextView.stop();
                request();
            }
        });
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Refresh is enabled only at scroll position 0, so dragging down in a scrolled
                // page scrolls the page instead of refreshing.
                refreshLayout.setEnabled(scroll.getScrollY() == 0);
            }
        });
    }

    /**
     * Fills the shared RiskDialogHelper instance with the popup title, text, type and highlight
     * keywords. Retest opens the risk assessment with request code 1005 so onActivityResult can
     * resume; next continues to the compliance step; cancel ends the flow.
     */
    private void showRebalancePopup(final PreFundInvestCheck result) {
        RiskDialogHelper builder = RiskDialogHelper.getInstance();
        builder.setContext(this);
        builder.setSecondaryContent(result.popText);
        builder.setContent(result.popTitle);
        builder.setPopType(result.popType);
        builder.setKeywords(result.colorList);
        builder.setGotoText(getString(R.string.goto_rebalance));
        builder.setCallback(new RiskDialogHelper.RiskDialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onRetest() {
                Bundle bundle = new Bundle();
                bundle.putString("requestId", "1");
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle, 1005);
            }

            @Override
            public void onNext() {
                goRebalanceOrCompliance();
            }
        });
        builder.showRiskDialog();
    }


    /**
     * Asks the user to confirm rebalancing the entry at selectedIndex. Touching outside and
     * pressing back are disabled, so the user must pick a button. Both buttons restart the banner,
     * and only confirm goes on to checkRiskLevel.
     */
    private void showConfirmDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setBottomMessage("确认进行调仓？");
        dialog.setCancelText("忽略");
        dialog.setOkText("确认");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                if (needRebalanceItems != null) {
                    checkRiskLevel();
                    scrollTextView.start();
                }
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
                scrollTextView.start();
            }
        });
        dialog.show();
    }

    /**
     * Reads the stored level again from UserPrefs. An empty level fetches it, and the reply calls
     * back here; "0" prompts an assessment; any other value sends the pre-trade check.
     */
    private void checkRiskLevel() {
        riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
        if (TextUtils.isEmpty(riskLevel)) {
            showLoading();
            GetMemberRiskLevelNew.requestPythia(getBaseActivity(), "", false);
        } else if (TextUtils.equals("0", riskLevel)) {
            showRiskTip();
        } else {
            requestRebalanceConfirm();
        }
    }

    /**
     * Sends the pre-trade check for the selected holding's poCode; the reply reaches netFinishOk
     * as TradePortfolioAssistConfirm. selectedIndex must still be within needRebalanceItems.
     */
    private void requestRebalanceConfirm() {
        showLoading();
        PreFundInvestCheck.tradePortfolioAssistConfirm(this, needRebalanceItems.get(selectedIndex).poCode, false);
    }

    /**
     * Offers the risk assessment. Taking it uses request code 1005, so a RESULT_OK return goes on
     * to the pre-trade check; cancel does nothing.
     */
    private void showRiskTip() {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitle("温馨提示");
        dialog.setBottomMessage("根据证监会颁布的管理办法，我们优化了风险测评流程，请先测评再交易。");
        dialog.setCancelText("取消");
        dialog.setOkText("立即评测");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Bundle bundle = new Bundle();
                bundle.putString("requestId", "1");
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle, 1005);
            }

            @Override
            public void CancelClick() {

            }
        });
        dialog.show();
    }

    /**
     * Matches the selected holding's channelCode against the rule list parsed from the cached fund
     * info in AppConfigCache. With no parsed info, no rules, or a null rule reached before any
     * match, it opens the confirm screen at once. A match stores the rule's hint and shows a blur
     * dialog. With no match it goes on without a hint.
     */
    private void goRebalanceOrCompliance() {
        //合规化
        hint = null;
        String json = AppConfigCache.getInstance(this).getFundInfo();
        JsonParser jsonParser = new JsonParser();
        GetCMSData info = jsonParser.parse(json, GetCMSData.class);
        if (needRebalanceItems == null || info == null || info.ruleInfo == null) {
            launchRebalanceConfirm();
            return;
        }
        for (GetCMSData.RuleInfo ruleInfo : info.ruleInfo) {
            if (ruleInfo == null) {
                launchRebalanceConfirm();
                return;
            }
            if (TextUtils.equals(needRebalanceItems.get(selectedIndex).channelCode, ruleInfo.name)) {
                hint = ruleInfo.hint;
                //合规化弹窗
                complianceDialog = new FundComplianceBlurDialog(this);
                complianceDialog.setDialogText(ruleInfo.title, ruleInfo.content, ruleInfo.nameCN);
                // The dialog is attached into the rl_home view group. Both buttons detach it, and
                // only the next button continues.
                complianceDialog.attachTo((ViewGroup) findViewById(R.id.rl_home));
                complianceDialog.setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        complianceDialog.detach();
                    }
                });
                complianceDialog.setNextBackgroundResource(R.drawable.bg_btn_red);
                complianceDialog.setNextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        complianceDialog.detach();
                        launchRebalanceConfirm();
                    }
                });
                // Returns here so the confirm screen opens only from the dialog's next button.
                return;
            }
        }
        launchRebalanceConfirm();
    }

    /**
     * Passes the selected holding's name and code, plus the compliance hint when
     * goRebalanceOrCompliance found one.
     */
    private void launchRebalanceConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("poName", needRebalanceItems.get(selectedIndex).name);
        bundle.putString("poCode", needRebalanceItems.get(selectedIndex).poCode);
        if (!TextUtils.isEmpty(hint)) {
            bundle.putString("hint", hint);
        }
        launchActivity(this, RebalanceConfirmActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // Handles the two rows registered in initView.
        switch (v.getId()) {
            case R.id.rl_transaction_detail:
                launchActivity(this, TransactionRecordListActivity.class);
                break;
            case R.id.rl_help:
                openWebView(WebUrls.HELP_URL, "帮助中心");
                break;
        }
    }

    private void openWebView(String url, String title) {
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's rotation when the screen is destroyed.
        scrollTextView.stop();
    }
}
