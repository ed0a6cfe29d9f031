/*
 * Shows the trading rules of a fixed portfolio, for purchase or for redemption according to the
 * "type" argument. newInstance stores the type, portfolio code and product id as arguments, and
 * initData reads them. initData then shows a rule cached in FinanceJsonCache for that portfolio,
 * or shows loading instead. request fetches the rule, and netFinishOk shows it and writes it back
 * to the cache. showRule picks the purchase or redeem section and fills two recycler lists:
 * confirm-time rows and the portfolio's funds. It also fills the fee text and the three flow
 * steps. initView must run before showRule, because showRule uses rootView and both adapters.
 */
package unnamed;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseFragment;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.FundDetailActivity;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioSupplyTradeRule;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.List;

/**
 * @解释：固定组合交易规则
 */
public class TradeRuleFragment extends BaseFragment {

    private String poCode;
    private String productId;
    private String type; //PURCHASE------购买交易规则   REDEEM------赎回交易规则
    /**
     * Rows of the confirm-time table; replaced in showRule and read by position in the adapter.
     */
    private List<TradePortfolioSupplyTradeRule.Row> rows;
    /**
     * Funds in the portfolio; replaced in showRule and read by position in the adapter.
     */
    private List<TradePortfolioSupplyTradeRule.Composition> compositions;

    private CRecyclerView confirmTimeList;
    private CRecyclerView investFundList;
    private BaseRecyclerAdapter investFundAdapter;
    private BaseRecyclerAdapter confirmTimeAdapter;
    private View rootView;


    /**
     * Values go into the arguments bundle rather than fields, and initData reads them back from
     * it.
     */
    public static TradeRuleFragment newInstance(String type, String poCode, String productId) {
        TradeRuleFragment fragment = new TradeRuleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("poCode", poCode);
        bundle.putString("productId", productId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_currency_trade_rule;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        confirmTimeList = (CRecyclerView) rootView.findViewById(R.id.crv_confirm_time);
        investFundList = (CRecyclerView) rootView.findViewById(R.id.crv_invest_fund);
        initLists();
    }

    @Override
    public void initData() {
        // Without arguments the three fields stay null, and the cache is then looked up with a
        // null code.
        if(getArguments() != null){
            type = getArguments().getString("type");
            poCode = getArguments().getString("poCode");
            productId = getArguments().getString("productId");
        }
        // A previously cached rule of this portfolio is shown at once. Without one, loading is
        // shown and the network response fills the page.
        TradePortfolioSupplyTradeRule cache = FinanceJsonCache.getInstance(getBaseActivity()).getTradePortfolioSupplyTradeRule(poCode);

        if (cache != null) {
            showRule(cache);
        } else {
            getBaseActivity().showLoading();
        }
    }

    /**
     * 初始化列表
     */
    private void initLists() {
        confirmTimeAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_curreny_confirm_time) {
            @Override
            protected void convert(RecyclerViewHolder holder, int position) {
                TradePortfolioSupplyTradeRule.Row row = rows.get(position);
                // Row 0 is styled as the table header. With 4 rows, row 0 gets the header style
                // and rows 1 to 3 get the original style back.
                styleCell((TextView) holder.getView(R.id.tv_fund_name), position == 0);
                styleCell((TextView) holder.getView(R.id.tv_confirm_day), position == 0);
                styleCell((TextView) holder.getView(R.id.tv_profit_day), position == 0);
                ((TextView) holder.getView(R.id.tv_fund_name)).setText(row.fundName);
                ((TextView) holder.getView(R.id.tv_confirm_day)).setText(row.confirmDay);
                ((TextView) holder.getView(R.id.tv_profit_day)).setText(row.profitDay);
            }
        };
        confirmTimeList.setAdapter(confirmTimeAdapter);
        confirmTimeList.addItemDecoration(new RecyclerItemDecoration());
        confirmTimeList.setHasFixedSize(true);
        confirmTimeList.setNestedScrollingEnabled(false);

        investFundAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_currency_trade_rule_invest_fund) {
            @Override
            protected void convert(RecyclerViewHolder holder, int position) {
                final TradePortfolioSupplyTradeRule.Composition composition = compositions.get(position);
                ((TextView) holder.getView(R.id.tv_name)).setText(composition.fundName + " (" + composition.fundCode + ")");
                // A tap opens the fund detail page with this fund's code and name.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseActivity(), FundDetailActivity.class);
                        intent.putExtra("fundCode", composition.fundCode);
                        intent.putExtra("fundName", composition.fundName);
                        getBaseActivity().startActivity(intent);
                    }
                });
            }
        };
        investFundList.setAdapter(investFundAdapter);
        investFundList.addItemDecoration(new RecyclerItemDecoration());
        investFundList.setHasFixedSize(true);
        investFundList.setNestedScrollingEnabled(false);
    }

    /**
     * The first call stores the view's original text colours, size in pixels and typeface in its
     * tag. Header cells then get a fixed style, and other cells get the stored values back. This
     * matters because a recycled view last used as the header would otherwise keep the header
     * look.
     */
    private void styleCell(TextView tv, boolean header) {
        if (tv.getTag() == null) {
            tv.setTag(new Object[]{tv.getTextColors(), tv.getTextSize(), tv.getTypeface()});
        }
        if (header) {
            tv.setTextAppearance(getBaseActivity(), R.style.font_999999_13);
        } else {
            Object[] d = (Object[]) tv.getTag();
            tv.setTextColor((ColorStateList) d[0]);
            // getTextSize returns pixels, so the size is restored in pixel units.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) d[1]);
            tv.setTypeface((Typeface) d[2]);
        }
    }

    @Override
    public void request() {
        TradePortfolioSupplyTradeRule.request(this, poCode,  productId, "", true);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String desc) {
        // Hiding loading is harmless when the page was shown from the cache and loading was never
        // shown.
        getBaseActivity().hideLoading();
        if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioSupplyTradeRule.getOperationType())) {
            TradePortfolioSupplyTradeRule result = (TradePortfolioSupplyTradeRule) baseRes.body;

            showRule(result);

            FinanceJsonCache cache = FinanceJsonCache.getInstance(getBaseActivity());
            // Each successful response replaces the cached rule of this portfolio.
            cache.setTradePortfolioSupplyTradeRule(poCode, result);
            cache.commit2();
        }
    }

    /**
     * 显示页面
     */
    public void showRule(TradePortfolioSupplyTradeRule datas){
        TradePortfolioSupplyTradeRule.Purchase datasType;

        // Any type other than PURCHASE or REDEEM leaves the page unfilled. The redeem section uses
        // the same Purchase type.
        if(TextUtils.equals(type, "PURCHASE")){
            datasType = datas.purchase;
        }else if(TextUtils.equals(type, "REDEEM")){
            datasType = datas.redeem;
        }else {
            return;
        }

        rows = datasType.flowTable.row;
        // rows is assigned before the count is set, so convert reads the new list.
        confirmTimeAdapter.setItemCount(rows.size());

        compositions = datas.composition;
        investFundAdapter.setItemCount(compositions.size());

        //组合费率说明
        String str = "";
        // Each explain line gets a trailing newline, so ["a","b"] becomes "a\nb\n"; a null or
        // empty list sets empty text.
        if (datasType.fee.explain != null && datasType.fee.explain.size() > 0) {
            for (String tmpStr: datasType.fee.explain){
                str = str + tmpStr + "\n";
            }
        }
        ((TextView) rootView.findViewById(R.id.tv_fee_desc)).setText(str);
        //流程
        ((TextView) rootView.findViewById(R.id.tv_flow_name)).setText(datasType.title);
        //确认规则
        ((TextView) rootView.findViewById(R.id.tv_confirm_time)).setText(datasType.flowTable.title);
        ((TextView) rootView.findViewById(R.id.tv_flow_title_first)).setText(datasType.flow.get(0).title);
        ((TextView) rootView.findViewById(R.id.tv_flow_day_first)).setText(datasType.flow.get(0).day);
        ((TextView) rootView.findViewById(R.id.tv_flow_title_second)).setText(datasType.flow.get(1).title);
        ((TextView) rootView.findViewById(R.id.tv_flow_day_second)).setText(datasType.flow.get(1).day);
        ((TextView) rootView.findViewById(R.id.tv_flow_title_third)).setText(datasType.flow.get(2).title);
        ((TextView) rootView.findViewById(R.id.tv_flow_day_third)).setText(datasType.flow.get(2).day);
    }
}
