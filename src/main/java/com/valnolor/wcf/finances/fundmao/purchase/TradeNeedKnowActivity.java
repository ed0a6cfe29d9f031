/*
 * Shows a portfolio product's trading rules: the purchase and redeem step flows with their
 * per-fund timing tables, fee explanations, the rebalance flow and the management cost. onCreate
 * runs initView, initData, request and initEvent in that order. initData renders whatever
 * FinanceJsonCache holds for the product, request then fetches fresh data, and netFinishOk renders
 * the reply through the same showInstructions path, which also writes it back to the cache. Each
 * render raises pendingLineLayout, and a global layout listener registered in initView uses that
 * flag to place the connector lines between step icons once the icons have real on-screen
 * positions.
 */
package com.valnolor.wcf.finances.fundmao.purchase;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fundmao.account.model.TradePortfolioSupplyInstructions;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.RecyclerViewHolder;
import unnamed.WebUrls;

public class TradeNeedKnowActivity extends BaseActivity {

    /**
     * Cache key built as poCode followed by productId; Java string concatenation turns a missing
     * extra into the text "null", so such a key still works but is shared by every screen missing
     * the same extra.
     */
    private String productKey;
    /**
     * Backing list for the purchase fee adapter, which reads it by position in bindItem; it is
     * refilled in place and the adapter's item count is reset after each refill.
     */
    private List<String> purchaseFeeTexts = new ArrayList<>();
    private List<String> redeemFeeTexts = new ArrayList<>();
    /**
     * Raised after each successful render and cleared by the global layout listener, so connector
     * lines are repositioned once per render rather than on every layout pass.
     */
    private boolean pendingLineLayout;
    private BaseRecyclerAdapter purchaseFeeAdapter;
    private BaseRecyclerAdapter redeemFeeAdapter;
    /**
     * Shown as the name in the last row of both flow tables in place of that row's fund name.
     */
    private String poName;
    private RelativeLayout contentLayout;
    private RelativeLayout purchaseFlowLayout;
    private RelativeLayout redeemFlowLayout;
    private ImageView purchaseBuyIcon;
    private ImageView purchaseConfirmIcon;
    private ImageView purchaseWatchEarnIcon;
    private ImageView redeemSellIcon;
    private ImageView redeemConfirmIcon;
    private ImageView redeemArriveIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_need_know;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content view is created so the window is hardware accelerated from its
        // first draw.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // initView must come before initData, because a cache hit in initData calls
        // showInstructions, which needs the layouts and adapters that initView assigns.
        initView();
        initData();
        // Runs after the cached copy is on screen, so a cache hit shows content immediately and
        // the network reply replaces it later.
        request();
        initEvent();
    }

    @Override
    protected void initData() {
        poName = getIntent().getStringExtra("poName");
        productKey = getIntent().getStringExtra("poCode") + getIntent().getStringExtra("productId");
        showInstructions(FinanceJsonCache.getInstance(getBaseActivity()).getTradePortfolioSupplyInstructions
                (productKey));
    }

    @Override
    public void request() {
        // The loading indicator is shown only when there is no cached entry, so cached content is
        // not hidden during the refresh.
        if (FinanceJsonCache.getInstance(getBaseActivity()).getTradePortfolioSupplyInstructions(productKey) ==
                null) {
            showLoading();
        }
        TradePortfolioSupplyInstructions.request(this, getIntent().getStringExtra("poCode"),
                getIntent().getStringExtra("productId"), "", true);
    }

    @Override
    public void netFinishOk(String recordId, BaseRes baseRes, String netRetCode, boolean isCache) {
        // Loading is hidden for every finished request, whatever its recordId, before the id is
        // checked.
        hideLoading();
        if (TextUtils.equals(recordId, RequestInfoPythia.TradePortfolioSupplyInstructions
                .getOperationType())) {
            // A null body reaches showInstructions, which then leaves the screen unchanged.
            showInstructions((TradePortfolioSupplyInstructions) baseRes.body);
        }
    }

    /**
     * Null input does nothing; otherwise each of the purchase, redeem and rebalance flows must
     * hold at least three steps, the rebalance description at least two lines, and both explain
     * lists must be non-null, or the list reads and addAll calls throw.
     */
    private void showInstructions(TradePortfolioSupplyInstructions result) {
        if (result != null) {
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            // Every rendered result, including one just read from the cache, is written back under
            // productKey.
            FinanceJsonCache.getInstance(getBaseActivity()).setTradePortfolioSupplyInstructions(result,
                    productKey).commit2();
            ((TextView) findViewById(R.id.tv_purchase_flow_label)).setText(result.purchase.title);
            ((TextView) findViewById(R.id.tv_purchase_buy_title)).setText(result.purchase.flow.get(0).title);
            ((TextView) findViewById(R.id.tv_purchase_buy_day)).setText(result.purchase.flow.get(0).day);
            ((TextView) findViewById(R.id.tv_purchase_confirm_title)).setText(result.purchase.flow.get(1).title);
            ((TextView) findViewById(R.id.tv_purchase_confirm_day)).setText(result.purchase.flow.get(1).day);
            ((TextView) findViewById(R.id.tv_purchase_watch_earn_title)).setText(result.purchase.flow.get
                    (2).title);
            ((TextView) findViewById(R.id.tv_purchase_watch_earn_day)).setText(result.purchase.flow.get(2).day);
            purchaseFlowLayout.setVisibility(View.VISIBLE);
            fillFlowTable(result.purchase.flowTable, R.id.ll_purchase_funds, "purchase");
            // The list is cleared and refilled, and the new size is passed to the adapter because
            // bindItem indexes the list by position and must not read past its end.
            purchaseFeeTexts.clear();
            purchaseFeeTexts.addAll(result.purchase.fee.explain);
            purchaseFeeAdapter.setItemCount(purchaseFeeTexts.size());//显示购买手续费
            ((TextView) findViewById(R.id.tv_purchase_fee_txt)).setText(joinLines(result.purchase.fee.desc));

            ((TextView) findViewById(R.id.tv_redeem_flow_label)).setText(result.redeem.title);
            ((TextView) findViewById(R.id.tv_redeem_out_title)).setText(result.redeem.flow.get(0).title);
            ((TextView) findViewById(R.id.tv_redeem_out_day)).setText(result.redeem.flow.get(0).day);
            ((TextView) findViewById(R.id.tv_redeem_confirm_title)).setText(result.redeem.flow.get(1).title);
            ((TextView) findViewById(R.id.tv_redeem_confirm_day)).setText(result.redeem.flow.get(1).day);
            ((TextView) findViewById(R.id.tv_redeem_arrive_title)).setText(result.redeem.flow.get(2).title);
            ((TextView) findViewById(R.id.tv_redeem_arrive_day)).setText(result.redeem.flow.get(2).day);
            redeemFlowLayout.setVisibility(View.VISIBLE);
            fillFlowTable(result.redeem.flowTable, R.id.ll_redeem_funds, "redeem");
            redeemFeeTexts.clear();
            redeemFeeTexts.addAll(result.redeem.fee.explain);
            redeemFeeAdapter.setItemCount(redeemFeeTexts.size());//显示赎回手续费
            ((TextView) findViewById(R.id.tv_redeem_fee_txt)).setText(joinLines(result.redeem.fee.desc));

            ((TextView) findViewById(R.id.tv_rebalance_flow_label)).setText(result.banlance.title);
            ((TextView) findViewById(R.id.tv_rebalance_flow_txt)).setText(result.banlance.desc.get(0) +
                    "\n" + result.banlance.desc.get(1));
            ((TextView) findViewById(R.id.tv_rebalance_suceess)).setText(result.banlance.flow.get(0).title);
            ((TextView) findViewById(R.id.tv_rebalance_suceess_time)).setText(result.banlance.flow.get(0)
                    .day);
            ((TextView) findViewById(R.id.tv_rebalance_funds_proportion)).setText(result.banlance.flow.get
                    (1).title);
            ((TextView) findViewById(R.id.tv_rebalance_funds_proportion_time)).setText(result.banlance.flow
                    .get(1).day);
            ((TextView) findViewById(R.id.tv_rebalance_watch_earn)).setText(result.banlance.flow.get(2)
                    .title);
            ((TextView) findViewById(R.id.tv_rebalance_watch_earn_time)).setText(result.banlance.flow.get(2)
                    .day);
            ((TextView) findViewById(R.id.tv_balance_fee_txt)).setText(joinLines(result.banlance.fee.desc));
            ((TextView) findViewById(R.id.tv_funs_manage_fee_txt)).setText(result.manageCost.rate);
            ((TextView) findViewById(R.id.tv_funs_manage_fee_desc)).setText(joinLines(result.manageCost
                    .desc));
            // Icon positions are only valid after the new texts are laid out, so the line
            // placement is deferred to the next global layout pass.
            pendingLineLayout = true;
        }
    }

    /**
     * Joins entries with newline separators and no trailing newline, e.g. ["a","b","c"] gives
     * "a\nb\nc"; a null or empty list gives an empty string.
     */
    private String joinLines(List<String> fee) {
        StringBuilder sb;
        if (fee == null || fee.size() == 0) {
            return "";
        }
        sb = new StringBuilder();
        for (int i = 0; i < fee.size(); i++) {
            if (i == fee.size() - 1) {
                sb.append(fee.get(i));
            } else {
                sb.append(fee.get(i) + "\n");
            }
        }
        return sb.toString();
    }

    /**
     * Rebuilds the table inside containerId from scratch, adding one inflated row per table entry
     * with a 2-pixel divider between rows; three entries give row, divider, row, divider, row. The
     * last entry is drawn as the portfolio row.
     */
    private void fillFlowTable(TradePortfolioSupplyInstructions.FlowTable table, int containerId,
            String transactionType) {
        LinearLayout purchaseLayout = (LinearLayout) findViewById(containerId);
        // Removing old rows first keeps a second render, such as the network reply after a cache
        // hit, from appending duplicate rows.
        purchaseLayout.removeAllViews();
        purchaseLayout.setBackgroundResource(R.drawable.bg_stroke_gray_2px);
        for (int i = 0; i < table.row.size(); i++) {
            // A divider is created on every pass but only added before rows after the first, so
            // there is none above the first row.
            View line = new View(this);
            // The height is in pixels, as LayoutParams sizes are.
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            line.setBackgroundResource(R.color.color_line_EBEBEB_pythia);
            if (i != 0) {
                purchaseLayout.addView(line);
            }
            LinearLayout tr = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fund_list, null,
                    false);
            TextView name = ((TextView) tr.findViewById(R.id.tv_fund_name));
            name.setPadding(DisplayUtils.dpToPx(5.0F), name.getPaddingTop(), DisplayUtils.dpToPx(5.0F), name
                    .getPaddingBottom());//设置名称的padding值
            TextView confirmDate = ((TextView) tr.findViewById(R.id.tv_confirm_time));
            TextView payTime = ((TextView) tr.findViewById(R.id.tv_arrive_time));
            // In the last row only the name is replaced by poName; its confirmDay and profitDay
            // are still shown from the table entry.
            if ((i == table.row.size() - 1)) {//最后一行，投资组合
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_red);
                // setCompoundDrawables draws a drawable only if its bounds are set, so the bounds
                // are set from the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                name.setCompoundDrawables(drawable, null, null, null);
                name.setTextAppearance(getBaseActivity(), R.style.font_FF2020_13);
                name.setText(poName);
                confirmDate.setTextAppearance(getBaseActivity(), R.style.font_FF2020_13);
                payTime.setTextAppearance(getBaseActivity(), R.style.font_FF2020_13);
            } else {
                name.setText(table.row.get(i).fundName);
            }
            // confirmDay fills the confirm-time column and profitDay the arrive-time column, for
            // every row including the last.
            confirmDate.setText(table.row.get(i).confirmDay);
            payTime.setText(table.row.get(i).profitDay);
            purchaseLayout.addView(tr);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        contentLayout = ((RelativeLayout) findViewById(R.id.rl_content));
        purchaseFlowLayout = (RelativeLayout) findViewById(R.id.rl_purchase_flow);
        purchaseBuyIcon = (ImageView) findViewById(R.id.iv_purchase_buy);
        purchaseConfirmIcon = (ImageView) findViewById(R.id.iv_purchase_confirm);
        purchaseWatchEarnIcon = (ImageView) findViewById(R.id.iv_purchase_watch_earn);
        redeemFlowLayout = (RelativeLayout) findViewById(R.id.rl_redeem_flow);
        redeemSellIcon = (ImageView) findViewById(R.id.iv_redeem_sell);
        redeemConfirmIcon = (ImageView) findViewById(R.id.iv_redeem_confirm);
        redeemArriveIcon = (ImageView) findViewById(R.id.iv_redeem_arrive);
        // Both fee lists sit inside the scroll view; fixed size and disabled nested scrolling make
        // them scroll with the page instead of on their own.
        CRecyclerView purchaseFeeRecyclerView = (CRecyclerView) findViewById(R.id.crv_purchase_fee_detail);
        CRecyclerView redeemFeeRecyclerView = (CRecyclerView) findViewById(R.id.crv_redeem_fee_detail);
        purchaseFeeRecyclerView.setHasFixedSize(true);
        purchaseFeeRecyclerView.setNestedScrollingEnabled(false);
        redeemFeeRecyclerView.setHasFixedSize(true);
        redeemFeeRecyclerView.setNestedScrollingEnabled(false);

        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvAgreement.setText(buildAgreementText());
        // Without LinkMovementMethod the TextView does not send touches to the ClickableSpan and
        // the agreement link cannot be clicked.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        purchaseFeeAdapter = new PurchaseFeeAdapterWrapper(getBaseActivity(), R.layout.rv_item_fee);
        purchaseFeeRecyclerView.setAdapter(purchaseFeeAdapter);
        redeemFeeAdapter = new RedeemFeeAdapterWrapper(getBaseActivity(), R.layout.rv_item_fee);
        redeemFeeRecyclerView.setAdapter(redeemFeeAdapter);
        // The listener stays registered for the life of the activity and is called on every layout
        // pass, so all its work is behind pendingLineLayout.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pendingLineLayout) {
                    // The flag is cleared before the new layout params are set, because
                    // setLayoutParams asks for another layout pass, which would otherwise place
                    // the lines again.
                    pendingLineLayout = false;
                    int[] purchaseBuyIconLoc = new int[2];
                    int[] purchaseConfirmIconLoc = new int[2];
                    int[] purchaseWatchEarnIconLoc = new int[2];
                    int[] redeemSellIconLoc = new int[2];
                    int[] redeemConfirmIconLoc = new int[2];
                    int[] redeemArriveIconLoc = new int[2];
                    int[] contentLayoutLoc = new int[2];
                    // All positions are window coordinates, so the margins below are measured from
                    // the window's left edge.
                    purchaseBuyIcon.getLocationInWindow(purchaseBuyIconLoc);
                    purchaseConfirmIcon.getLocationInWindow(purchaseConfirmIconLoc);
                    purchaseWatchEarnIcon.getLocationInWindow(purchaseWatchEarnIconLoc);
                    redeemSellIcon.getLocationInWindow(redeemSellIconLoc);
                    redeemConfirmIcon.getLocationInWindow(redeemConfirmIconLoc);
                    redeemArriveIcon.getLocationInWindow(redeemArriveIconLoc);
                    contentLayout.getLocationInWindow(contentLayoutLoc);

                    View viewLinePurchaseLeft = getBaseActivity().findViewById(R.id.v_line_purchase_left);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
                    // The left margin is the right edge of the buy icon, the top margin half the
                    // icon height, and the right margin the distance from the confirm icon's left
                    // edge to the screen edge. With the buy icon at x=40 and 60 wide, the confirm
                    // icon at x=300 and a 1080-wide screen, the margins are 100 and 780, so the
                    // line runs from x=100 to x=300.
                    layoutParams.setMargins(purchaseBuyIconLoc[0] + purchaseBuyIcon.getWidth(), purchaseBuyIcon
                            .getHeight() / 2, getScreenWidth() - purchaseConfirmIconLoc[0], 0);
                    viewLinePurchaseLeft.setLayoutParams(layoutParams);

                    View viewLinePurchaseRight = getBaseActivity().findViewById(R.id.v_line_purchase_right);
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
                    // The confirm icon's right edge is found from the buy icon's width, so both
                    // icons are taken to be the same width.
                    layoutParams.setMargins(purchaseConfirmIconLoc[0] + purchaseBuyIcon.getWidth(),
                            purchaseBuyIcon
                                    .getHeight() / 2, getScreenWidth() - purchaseWatchEarnIconLoc[0], 0);
                    viewLinePurchaseRight.setLayoutParams(layoutParams);

                    View viewLineRedeemLeft = getBaseActivity().findViewById(R.id.v_line_redeem_left);
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
                    layoutParams.setMargins(redeemSellIconLoc[0] + redeemSellIcon.getWidth(), redeemSellIcon
                            .getHeight() / 2, getScreenWidth() - redeemConfirmIconLoc[0], 0);
                    viewLineRedeemLeft.setLayoutParams(layoutParams);

                    View viewLineRedeemRight = getBaseActivity().findViewById(R.id.v_line_redeem_right);
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
                    // As on the purchase side, the sell icon's width stands in for the confirm
                    // icon's width.
                    layoutParams.setMargins(redeemConfirmIconLoc[0] + redeemSellIcon.getWidth(),
                            redeemSellIcon
                                    .getHeight() / 2, getScreenWidth() - redeemArriveIconLoc[0], 0);
                    viewLineRedeemRight.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Width in pixels of the default display, used as the right-hand reference for the line
     * margins.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * Opens the in-app web page with the given URL and title and the title bar's right button
     * hidden.
     */
    private void openWebPage(String url, String title) {
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    private SpannableString buildAgreementText() {
        View.OnClickListener onClickZuheAgreement = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage(WebUrls.ZUHE_AGREEMENT_URL, "《智能投资组合产品服务协议》");
            }
        };
        String txt = "请您了解产品风险，交易规则并根据《智能投资组合产品服务协议》执行交易";
        SpannableString ss = new SpannableString(txt);
        // the span covers the agreement title in book-title marks
        ss.setSpan(new AgreementClickSpan(onClickZuheAgreement), 16, 30, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Binds purchase fee lines by position from purchaseFeeTexts; it reads the activity's list
     * directly, so it shows whatever that list holds at bind time.
     */
    private class PurchaseFeeAdapterWrapper extends BaseRecyclerAdapter {

        public PurchaseFeeAdapterWrapper(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void bindItem(RecyclerViewHolder recyclerViewHolder, int i) {
            ((TextView) recyclerViewHolder.getView(R.id.tv_fee_desc)).setText(purchaseFeeTexts.get(i));
        }
    }

    /**
     * Same as the purchase adapter but bound to redeemFeeTexts.
     */
    private class RedeemFeeAdapterWrapper extends BaseRecyclerAdapter {

        public RedeemFeeAdapterWrapper(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void bindItem(RecyclerViewHolder recyclerViewHolder, int i) {
            ((TextView) recyclerViewHolder.getView(R.id.tv_fee_desc)).setText(redeemFeeTexts.get(i));
        }
    }

    /**
     * Passes span clicks to the given listener and styles the linked text.
     */
    class AgreementClickSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public AgreementClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The eight-digit hex form includes alpha, here fully opaque.
            ds.setColor(Color.parseColor("#ff00a0e8"));
            ds.setUnderlineText(false);
        }
    }
}
