/*
 * Gives typed access to every widget of the product-detail layout, so callers use fields instead
 * of looking views up by id. The static viewIdMap gives each layout id a slot index. The
 * constructor hands that map to mapBindings, which walks the inflated tree once and fills an
 * 80-slot array, and then casts each slot into its field. No layout variable is read or written,
 * so the dirty-flag mask only records whether a rebind is pending, and executeBindings clears it.
 * Instances come from the constructor, or from bindView, which first checks the root's tag.
 */
package unnamed;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import pl.droidsonroids.gif.GifImageView;

public class ProductDetailBinding extends ViewDataBinding {

    /**
     * No included sub-layouts are declared, so mapBindings receives null here and resolves only
     * the root and the ids listed in viewIdMap.
     */
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Maps each resource id to the array index where mapBindings stores the matching view. These
     * indexes must stay in step with the casts in the constructor, because a mismatch puts a view
     * in the wrong field or throws ClassCastException.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Indexes start at 1 because slot 0 is the root, which the constructor reads from
        // bindings[0]. Every id needs a distinct index below 80, the array size passed to
        // mapBindings. Adding a view means taking the next free index (80) and raising that size
        // to 81.
        viewIdMap.put(R.id.ct_title, 1);
        viewIdMap.put(R.id.rl_btn_purchase, 2);
        viewIdMap.put(R.id.btn_purchase, 3);
        viewIdMap.put(R.id.sv, 4);
        viewIdMap.put(R.id.rl_parent, 5);
        viewIdMap.put(R.id.rl_desc, 6);
        viewIdMap.put(R.id.tv_strategy_desc_label, 7);
        viewIdMap.put(R.id.tv_strategy_desc_txt, 8);
        viewIdMap.put(R.id.tv_more_desc, 9);
        viewIdMap.put(R.id.line_2, 10);
        viewIdMap.put(R.id.rl_history, 11);
        viewIdMap.put(R.id.tv_profit_label, 12);
        viewIdMap.put(R.id.tv_profit_txt, 13);
        viewIdMap.put(R.id.tv_analogy_label, 14);
        viewIdMap.put(R.id.tv_analogy_txt, 15);
        viewIdMap.put(R.id.tv_bench_mark_txt, 16);
        viewIdMap.put(R.id.tv_bench_mark_label, 17);
        // Slots 18 to 29 cover the chart block: the period switch texts (20 to 23), their
        // underline views (24, 25), the chart image (27) and the no-chart placeholder (28, 29).
        viewIdMap.put(R.id.rl_change_chart, 18);
        viewIdMap.put(R.id.rl_chart_month, 19);
        viewIdMap.put(R.id.tv_three_month, 20);
        viewIdMap.put(R.id.tv_six_month, 21);
        viewIdMap.put(R.id.tv_one_year, 22);
        viewIdMap.put(R.id.tv_since_establish, 23);
        viewIdMap.put(R.id.v_line_month, 24);
        viewIdMap.put(R.id.v_line_month_selected, 25);
        viewIdMap.put(R.id.rl_chart, 26);
        viewIdMap.put(R.id.iv_chart, 27);
        viewIdMap.put(R.id.rl_no_chart, 28);
        viewIdMap.put(R.id.v_line_no_chart, 29);
        viewIdMap.put(R.id.tv_reminder_profit, 30);
        viewIdMap.put(R.id.line_3, 31);
        viewIdMap.put(R.id.tv_simulation_info, 32);
        viewIdMap.put(R.id.tv_annual_profit_label, 33);
        viewIdMap.put(R.id.tv_annual_profit_txt, 34);
        viewIdMap.put(R.id.tv_loss_txt, 35);
        viewIdMap.put(R.id.tv_loss_label, 36);
        viewIdMap.put(R.id.line_simulation, 37);
        // Slots 38 to 50 form the capacity section, where each text sits next to a LinearLayout
        // that the constructor casts by the same slot order.
        viewIdMap.put(R.id.tv_capacity, 38);
        viewIdMap.put(R.id.ll_capacity_portion_1, 39);
        viewIdMap.put(R.id.tv_profit_capacity, 40);
        viewIdMap.put(R.id.ll_profit_capacity, 41);
        viewIdMap.put(R.id.tv_defensive_capacity, 42);
        viewIdMap.put(R.id.ll_defensive_capacity, 43);
        viewIdMap.put(R.id.ll_capacity_portion_2, 44);
        viewIdMap.put(R.id.tv_steady_capacity, 45);
        viewIdMap.put(R.id.ll_steady_capacity, 46);
        viewIdMap.put(R.id.tv_composite_capacity, 47);
        viewIdMap.put(R.id.ll_composite_capacity, 48);
        viewIdMap.put(R.id.tv_capacity_desc, 49);
        viewIdMap.put(R.id.line_capacity, 50);
        viewIdMap.put(R.id.tv_invest_funds_label, 51);
        viewIdMap.put(R.id.tv_invest_txt, 52);
        viewIdMap.put(R.id.ll_pie, 53);
        viewIdMap.put(R.id.ll_funds_pie, 54);
        // Slots 55, 60 and 65 are the three recycler views, cast to fundTypeList, investList and
        // rebalanceList respectively.
        viewIdMap.put(R.id.crv_fund_type, 55);
        viewIdMap.put(R.id.line, 56);
        viewIdMap.put(R.id.rl_invest_desc, 57);
        viewIdMap.put(R.id.tv_fund_name_label, 58);
        viewIdMap.put(R.id.tv_fund_percent_label, 59);
        viewIdMap.put(R.id.crv_invest, 60);
        viewIdMap.put(R.id.line_5, 61);
        viewIdMap.put(R.id.rl_rebalance, 62);
        viewIdMap.put(R.id.tv_rebalance_label, 63);
        viewIdMap.put(R.id.tv_rebalance_txt, 64);
        viewIdMap.put(R.id.crv_rebalance, 65);
        viewIdMap.put(R.id.line_rebalance, 66);
        viewIdMap.put(R.id.tv_more_records, 67);
        viewIdMap.put(R.id.line_10, 68);
        viewIdMap.put(R.id.tv_risk, 69);
        viewIdMap.put(R.id.tv_risk_txt, 70);
        viewIdMap.put(R.id.line_7, 71);
        viewIdMap.put(R.id.rl_trade_need_know, 72);
        viewIdMap.put(R.id.tv_trade_need_know, 73);
        viewIdMap.put(R.id.tv_trade_need_know_gray, 74);
        viewIdMap.put(R.id.line_8, 75);
        viewIdMap.put(R.id.rl_agreement, 76);
        viewIdMap.put(R.id.cb_agreement, 77);
        viewIdMap.put(R.id.tv_agreement, 78);
        viewIdMap.put(R.id.yingmi_desc, 79);
    }

    // views
    @NonNull
    public final Button purchaseButton;
    @NonNull
    public final CheckBox agreementCheckBox;
    @NonNull
    public final CRecyclerView fundTypeList;
    @NonNull
    public final CRecyclerView investList;
    @NonNull
    public final CRecyclerView rebalanceList;
    @NonNull
    public final CTitle title;
    @NonNull
    public final GifImageView chartImage;
    /**
     * The numbered dividers do not follow layout order. divider1 is slot 56, divider2 slot 68,
     * divider3 slot 10 and divider4 slot 31, so check the constructor cast before relying on which
     * line a field refers to.
     */
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final View divider5;
    @NonNull
    public final View divider6;
    @NonNull
    public final View divider7;
    @NonNull
    public final View capacityDivider;
    @NonNull
    public final View rebalanceDivider;
    @NonNull
    public final View simulationDivider;
    @NonNull
    public final LinearLayout capacityPortion1Layout;
    @NonNull
    public final LinearLayout capacityPortion2Layout;
    @NonNull
    public final LinearLayout compositeCapacityLayout;
    @NonNull
    public final LinearLayout defensiveCapacityLayout;
    @NonNull
    public final RelativeLayout fundsPieLayout;
    @NonNull
    public final LinearLayout pieLayout;
    @NonNull
    public final LinearLayout profitCapacityLayout;
    @NonNull
    public final LinearLayout steadyCapacityLayout;
    @NonNull
    public final RelativeLayout agreementLayout;
    @NonNull
    public final RelativeLayout purchaseButtonLayout;
    @NonNull
    public final RelativeLayout changeChartLayout;
    @NonNull
    public final RelativeLayout chartLayout;
    @NonNull
    public final LinearLayout chartMonthLayout;
    @NonNull
    public final RelativeLayout descLayout;
    @NonNull
    public final RelativeLayout historyLayout;
    @NonNull
    public final RelativeLayout investDescLayout;
    @NonNull
    public final RelativeLayout noChartLayout;
    @NonNull
    public final RelativeLayout parentLayout;
    @NonNull
    public final RelativeLayout rebalanceLayout;
    /**
     * Slot 0, the root of the inflated tree; it is the only view whose tag this class clears.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final RelativeLayout tradeNeedKnowLayout;
    @NonNull
    public final CScrollView scrollView;
    @NonNull
    public final TextView agreementText;
    @NonNull
    public final TextView analogyLabel;
    @NonNull
    public final TextView analogyText;
    @NonNull
    public final TextView annualProfitLabel;
    @NonNull
    public final TextView annualProfitText;
    @NonNull
    public final TextView benchMarkLabel;
    @NonNull
    public final TextView benchMarkText;
    @NonNull
    public final TextView capacityText;
    @NonNull
    public final TextView capacityDescText;
    @NonNull
    public final TextView compositeCapacityText;
    @NonNull
    public final TextView defensiveCapacityText;
    @NonNull
    public final TextView fundNameLabel;
    @NonNull
    public final TextView fundPercentLabel;
    @NonNull
    public final TextView investFundsLabel;
    @NonNull
    public final TextView investText;
    @NonNull
    public final TextView lossLabel;
    @NonNull
    public final TextView lossText;
    @NonNull
    public final TextView moreDescText;
    @NonNull
    public final TextView moreRecordsText;
    @NonNull
    public final TextView oneYearText;
    @NonNull
    public final TextView profitCapacityText;
    @NonNull
    public final TextView profitLabel;
    @NonNull
    public final TextView profitText;
    @NonNull
    public final TextView rebalanceLabel;
    @NonNull
    public final TextView rebalanceText;
    @NonNull
    public final TextView reminderProfitText;
    @NonNull
    public final TextView riskLabel;
    @NonNull
    public final TextView riskText;
    @NonNull
    public final TextView simulationInfoText;
    @NonNull
    public final TextView sinceEstablishText;
    @NonNull
    public final TextView sixMonthText;
    @NonNull
    public final TextView steadyCapacityText;
    @NonNull
    public final TextView strategyDescLabel;
    @NonNull
    public final TextView strategyDescText;
    @NonNull
    public final TextView threeMonthText;
    @NonNull
    public final TextView tradeNeedKnowText;
    @NonNull
    public final TextView tradeNeedKnowGrayText;
    @NonNull
    public final View monthLine;
    @NonNull
    public final View monthSelectedLine;
    @NonNull
    public final View noChartLine;
    /**
     * Slot 79, the highest index in viewIdMap and the last entry of the 80-slot array.
     */
    @NonNull
    public final YingmiSellerDescView sellerDesc;

    /**
     * Bit mask of pending rebind work, read and written only inside synchronized (this). It starts
     * with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    /**
     * Expects the root of the inflated product-detail layout. The casts below assume each slot
     * holds the widget type declared for its id, and invalidateAll at the end schedules the first
     * binding pass.
     */
    public ProductDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observed local fields. It is zero, which is why
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        // 80 slots: the root at index 0 plus the 79 indexes from viewIdMap.
        final Object[] bindings = mapBindings(bindingComponent, root, 80, includedLayouts, viewIdMap);
        this.purchaseButton = (Button) bindings[3];
        this.agreementCheckBox = (CheckBox) bindings[77];
        this.fundTypeList = (CRecyclerView) bindings[55];
        this.investList = (CRecyclerView) bindings[60];
        this.rebalanceList = (CRecyclerView) bindings[65];
        this.title = (CTitle) bindings[1];
        this.chartImage = (GifImageView) bindings[27];
        this.divider1 = (View) bindings[56];
        this.divider2 = (View) bindings[68];
        this.divider3 = (View) bindings[10];
        this.divider4 = (View) bindings[31];
        this.divider5 = (View) bindings[61];
        this.divider6 = (View) bindings[71];
        this.divider7 = (View) bindings[75];
        this.capacityDivider = (View) bindings[50];
        this.rebalanceDivider = (View) bindings[66];
        this.simulationDivider = (View) bindings[37];
        this.capacityPortion1Layout = (LinearLayout) bindings[39];
        this.capacityPortion2Layout = (LinearLayout) bindings[44];
        this.compositeCapacityLayout = (LinearLayout) bindings[48];
        this.defensiveCapacityLayout = (LinearLayout) bindings[43];
        this.fundsPieLayout = (RelativeLayout) bindings[54];
        this.pieLayout = (LinearLayout) bindings[53];
        this.profitCapacityLayout = (LinearLayout) bindings[41];
        this.steadyCapacityLayout = (LinearLayout) bindings[46];
        this.agreementLayout = (RelativeLayout) bindings[76];
        this.purchaseButtonLayout = (RelativeLayout) bindings[2];
        this.changeChartLayout = (RelativeLayout) bindings[18];
        this.chartLayout = (RelativeLayout) bindings[26];
        this.chartMonthLayout = (LinearLayout) bindings[19];
        this.descLayout = (RelativeLayout) bindings[6];
        this.historyLayout = (RelativeLayout) bindings[11];
        this.investDescLayout = (RelativeLayout) bindings[57];
        this.noChartLayout = (RelativeLayout) bindings[28];
        this.parentLayout = (RelativeLayout) bindings[5];
        this.rebalanceLayout = (RelativeLayout) bindings[62];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the plain tag on the root layout, the same kind of tag that bindView compares
        // against the layout marker string.
        this.rootLayout.setTag(null);
        this.tradeNeedKnowLayout = (RelativeLayout) bindings[72];
        this.scrollView = (CScrollView) bindings[4];
        this.agreementText = (TextView) bindings[78];
        this.analogyLabel = (TextView) bindings[14];
        this.analogyText = (TextView) bindings[15];
        this.annualProfitLabel = (TextView) bindings[33];
        this.annualProfitText = (TextView) bindings[34];
        this.benchMarkLabel = (TextView) bindings[17];
        this.benchMarkText = (TextView) bindings[16];
        this.capacityText = (TextView) bindings[38];
        this.capacityDescText = (TextView) bindings[49];
        this.compositeCapacityText = (TextView) bindings[47];
        this.defensiveCapacityText = (TextView) bindings[42];
        this.fundNameLabel = (TextView) bindings[58];
        this.fundPercentLabel = (TextView) bindings[59];
        this.investFundsLabel = (TextView) bindings[51];
        this.investText = (TextView) bindings[52];
        this.lossLabel = (TextView) bindings[36];
        this.lossText = (TextView) bindings[35];
        this.moreDescText = (TextView) bindings[9];
        this.moreRecordsText = (TextView) bindings[67];
        this.oneYearText = (TextView) bindings[22];
        this.profitCapacityText = (TextView) bindings[40];
        this.profitLabel = (TextView) bindings[12];
        this.profitText = (TextView) bindings[13];
        this.rebalanceLabel = (TextView) bindings[63];
        this.rebalanceText = (TextView) bindings[64];
        this.reminderProfitText = (TextView) bindings[30];
        this.riskLabel = (TextView) bindings[69];
        this.riskText = (TextView) bindings[70];
        this.simulationInfoText = (TextView) bindings[32];
        this.sinceEstablishText = (TextView) bindings[23];
        this.sixMonthText = (TextView) bindings[21];
        this.steadyCapacityText = (TextView) bindings[45];
        this.strategyDescLabel = (TextView) bindings[7];
        this.strategyDescText = (TextView) bindings[8];
        this.threeMonthText = (TextView) bindings[20];
        this.tradeNeedKnowText = (TextView) bindings[73];
        this.tradeNeedKnowGrayText = (TextView) bindings[74];
        this.monthLine = (View) bindings[24];
        this.monthSelectedLine = (View) bindings[25];
        this.noChartLine = (View) bindings[29];
        this.sellerDesc = (YingmiSellerDescView) bindings[79];
        // Associates this binding with the root view so the data-binding runtime can find it from
        // that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the mask with the single bit 0x1 and asks for a rebind. The write is locked so it
     * cannot interleave with executeBindings taking and zeroing the mask.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or any invalidateAll until executeBindings has taken the mask,
     * because only that method resets it to zero.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Always false, since no observable fields were registered (the count passed to super is
     * zero).
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the mask under the lock, so an invalidateAll that races with it is either
     * consumed now or left set for the next pass. With no variables to apply, no view is touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Accepts only a root whose plain tag equals this layout's marker string. Any other tag,
     * including null, throws a RuntimeException that includes the tag found.
     */
    @NonNull
    public static ProductDetailBinding bindView(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Calling equals on the literal lets a null tag fail the comparison and reach the
        // exception, instead of throwing NullPointerException.
        if (!"layout-hdpi/activity_product_detail_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ProductDetailBinding(bindingComponent, root);
    }
}
