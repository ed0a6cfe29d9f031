/*
 * Links inflated layouts to their generated binding classes for the Android data binding library.
 * getDataBinder turns a layout resource id and a root view into a ViewDataBinding by calling the
 * static factory of the matching binding class. getLayoutId turns a tag string into that same
 * layout id, so a caller holding only a tag can pass its result on to getDataBinder.
 * convertBrIdToString turns a numeric bindable-property id into its name through the InnerBrLookup
 * table. Unknown ids and tags come back as null or 0 rather than throwing, and the class keeps no
 * per-instance state, so one mapper can serve any number of calls.
 */
package android.databinding;

import android.view.View;

import com.valnolor.wcf.R;

import unnamed.ActivityFundmaoDailyBinding;
import unnamed.ActivityHomeViewPagerBinding;
import unnamed.ActivityLoginBinding;
import unnamed.ActivityMainPythiaBinding;
import unnamed.ActivityMyBinding;
import unnamed.PolicyDetailsBinding;
import unnamed.PolicyDetailsYingmibaoBinding;
import unnamed.ProductDetailBinding;
import unnamed.PurchaseConfirmBinding;
import unnamed.RebalanceConfirmBinding;
import unnamed.RebalanceDetailBinding;
import unnamed.RebalanceListBinding;
import unnamed.RebalanceResultBinding;
import unnamed.RedeemConfirmBinding;
import unnamed.ActivityRiskAssessmentBinding;
import unnamed.ActivityRiskAssessmentResultBinding;
import unnamed.ActivityRiskAssessmentWelcomeBinding;
import unnamed.ActivitySplashPythiaBinding;
import unnamed.ActivityTransactionRecordDetailsBinding;
import unnamed.ActivityTransactionRecordListBinding;
import unnamed.ActivityUpdateBinding;
import unnamed.ActivityVipBinding;
import unnamed.ActivityYingmibaoBinding;
import unnamed.FragmentHomeBinding;
import unnamed.FragmentHomeViewPagerBinding;
import unnamed.FragmentMyBinding;
import unnamed.RvItemFooterBinding;
import unnamed.FundTypeItemBinding;
import unnamed.FundmaoDailyItemBinding;
import unnamed.LoginPhoneItemBinding;
import unnamed.OrderDetailItemBinding;
import unnamed.PolicyDetailsItemBinding;
import unnamed.PolicyTradingItemBinding;
import unnamed.ShareChangeItemBinding;
import unnamed.RebalanceDetailsFundItemBinding;
import unnamed.RebalanceListItemBinding;
import unnamed.RebalanceResultStatusItemBinding;
import unnamed.RecordDetailFundItemBinding;
import unnamed.RecordDetailInfoItemBinding;
import unnamed.RecordDetailStatusItemBinding;
import unnamed.RedeemDetailItemBinding;
import unnamed.RiskItemBinding;
import unnamed.TransactionRecordBinding;
import unnamed.WheeledCatBinding;
import unnamed.PayMethodItemBinding;

/**
 * Package-private, so only code in android.databinding can reach it; every lookup is a switch or
 * an array read over fixed data, with nothing stored per instance.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 14;

    public DataBinderMapper() {
    }

    /**
     * Dispatches on layoutId to the single binding class written for that layout and passes view
     * and component straight through. Most cases call bind, but the product detail, purchase
     * confirm, risk assessment (all three), splash, transaction record (both) and update layouts
     * call bindView, so an edited case has to keep the factory name its class is called with here.
     * Example: R.layout.rv_pay_method yields PayMethodItemBinding.bind(view, component). The case
     * labels compile only while every R.layout field used is a compile-time constant.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch(layoutId) {
            case R.layout.activity_fundmao_daily:return ActivityFundmaoDailyBinding.bind(view, component);
            case R.layout.activity_home_view_pager:return ActivityHomeViewPagerBinding.bind(view, component);
            case R.layout.activity_login:return ActivityLoginBinding.bind(view, component);
            case R.layout.activity_main_pythia:return ActivityMainPythiaBinding.bind(view, component);
            case R.layout.activity_my:return ActivityMyBinding.bind(view, component);
            case R.layout.activity_policy_details:return PolicyDetailsBinding.bind(view, component);
            case R.layout.activity_policy_details_yingmibao:return PolicyDetailsYingmibaoBinding.bind(view, component);
            case R.layout.activity_product_detail:return ProductDetailBinding.bindView(view, component);
            case R.layout.activity_purchase_confirm:return PurchaseConfirmBinding.bindView(view, component);
            case R.layout.activity_rebalance_confirm:return RebalanceConfirmBinding.bind(view, component);
            case R.layout.activity_rebalance_detail:return RebalanceDetailBinding.bind(view, component);
            case R.layout.activity_rebalance_list:return RebalanceListBinding.bind(view, component);
            case R.layout.activity_rebalance_result:return RebalanceResultBinding.bind(view, component);
            case R.layout.activity_redeem_confirm:return RedeemConfirmBinding.bind(view, component);
            case R.layout.activity_risk_assessment:return ActivityRiskAssessmentBinding.bindView(view, component);
            case R.layout.activity_risk_assessment_result:return ActivityRiskAssessmentResultBinding.bindView(view, component);
            case R.layout.activity_risk_assessment_welcome:return ActivityRiskAssessmentWelcomeBinding.bindView(view, component);
            case R.layout.activity_splash_pythia:return ActivitySplashPythiaBinding.bindView(view, component);
            case R.layout.activity_transaction_record_details:return ActivityTransactionRecordDetailsBinding.bindView(view, component);
            case R.layout.activity_transaction_record_list:return ActivityTransactionRecordListBinding.bindView(view, component);
            case R.layout.activity_update:return ActivityUpdateBinding.bindView(view, component);
            case R.layout.activity_vip:return ActivityVipBinding.bind(view, component);
            case R.layout.activity_yingmibao:return ActivityYingmibaoBinding.bind(view, component);
            case R.layout.fragment_home:return FragmentHomeBinding.bind(view, component);
            case R.layout.fragment_home_view_pager:return FragmentHomeViewPagerBinding.bind(view, component);
            case R.layout.fragment_my:return FragmentMyBinding.bind(view, component);
            case R.layout.rv_item_footer:return RvItemFooterBinding.bind(view, component);
            case R.layout.rv_item_fund_type:return FundTypeItemBinding.bind(view, component);
            case R.layout.rv_item_fundmao_daily:return FundmaoDailyItemBinding.bind(view, component);
            case R.layout.rv_item_login_phone:return LoginPhoneItemBinding.bind(view, component);
            case R.layout.rv_item_order_detail:return OrderDetailItemBinding.bind(view, component);
            case R.layout.rv_item_policy_details:return PolicyDetailsItemBinding.bind(view, component);
            case R.layout.rv_item_policy_trading:return PolicyTradingItemBinding.bind(view, component);
            // Binding class names do not always mirror the layout name: this rebalance-confirm
            // fund list layout is bound by ShareChangeItemBinding, and activity_policy_details
            // above is bound by PolicyDetailsBinding, so search by layout id rather than by class
            // name.
            case R.layout.rv_item_rebalance_confirm_fund_list:return ShareChangeItemBinding.bind(view, component);
            case R.layout.rv_item_rebalance_details_fund_list:return RebalanceDetailsFundItemBinding.bind(view, component);
            case R.layout.rv_item_rebalance_list:return RebalanceListItemBinding.bind(view, component);
            case R.layout.rv_item_rebalance_result_status:return RebalanceResultStatusItemBinding.bind(view, component);
            case R.layout.rv_item_record_detail_fund:return RecordDetailFundItemBinding.bind(view, component);
            case R.layout.rv_item_record_detail_info:return RecordDetailInfoItemBinding.bind(view, component);
            case R.layout.rv_item_record_detail_status:return RecordDetailStatusItemBinding.bind(view, component);
            case R.layout.rv_item_redeem_detail:return RedeemDetailItemBinding.bind(view, component);
            case R.layout.rv_item_risk:return RiskItemBinding.bind(view, component);
            case R.layout.rv_item_transaction_record:return TransactionRecordBinding.bind(view, component);
            case R.layout.rv_item_wheeled_cat:return WheeledCatBinding.bind(view, component);
            case R.layout.rv_pay_method:return PayMethodItemBinding.bind(view, component);
        }
        // Any id without a case, including the 0 that getLayoutId returns for an unknown tag,
        // falls through to null, so callers have to check the result before using it.
        return null;
    }

    /**
     * Overload for a layout given as an array of root views; it returns null for every input, so
     * no layout here is bound through this path.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        return null;
    }

    /**
     * Matches the whole tag exactly. A tag is a resource folder name, a slash, the layout name and
     * the suffix _0, so "layout-hdpi/fragment_my_0" gives R.layout.fragment_my while
     * "layout/fragment_my_0" or "fragment_my" gives 0.
     */
    int getLayoutId(String tag) {
        // A switch on a null String throws NullPointerException, so null is turned into the
        // not-found value 0 before the switch is reached.
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            // Only this entry is keyed under the plain layout folder; every other case names
            // layout-hdpi, so rv_item_policy_trading is found only through this exact string and
            // its layout-hdpi form returns 0.
            case "layout/rv_item_policy_trading_0":
                return R.layout.rv_item_policy_trading;
            case "layout-hdpi/activity_home_view_pager_0":
                return R.layout.activity_home_view_pager;
            case "layout-hdpi/rv_item_rebalance_list_0":
                return R.layout.rv_item_rebalance_list;
            case "layout-hdpi/activity_policy_details_yingmibao_0":
                return R.layout.activity_policy_details_yingmibao;
            case "layout-hdpi/activity_purchase_confirm_0":
                return R.layout.activity_purchase_confirm;
            case "layout-hdpi/activity_transaction_record_details_0":
                return R.layout.activity_transaction_record_details;
            case "layout-hdpi/rv_item_redeem_detail_0":
                return R.layout.rv_item_redeem_detail;
            case "layout-hdpi/rv_item_rebalance_details_fund_list_0":
                return R.layout.rv_item_rebalance_details_fund_list;
            case "layout-hdpi/activity_yingmibao_0":
                return R.layout.activity_yingmibao;
            case "layout-hdpi/rv_item_wheeled_cat_0":
                return R.layout.rv_item_wheeled_cat;
            case "layout-hdpi/activity_my_0":
                return R.layout.activity_my;
            case "layout-hdpi/fragment_home_view_pager_0":
                return R.layout.fragment_home_view_pager;
            case "layout-hdpi/activity_rebalance_detail_0":
                return R.layout.activity_rebalance_detail;
            case "layout-hdpi/rv_item_rebalance_confirm_fund_list_0":
                return R.layout.rv_item_rebalance_confirm_fund_list;
            case "layout-hdpi/fragment_my_0":
                return R.layout.fragment_my;
            case "layout-hdpi/activity_splash_pythia_0":
                return R.layout.activity_splash_pythia;
            case "layout-hdpi/activity_risk_assessment_0":
                return R.layout.activity_risk_assessment;
            case "layout-hdpi/rv_item_fund_type_0":
                return R.layout.rv_item_fund_type;
            case "layout-hdpi/rv_item_policy_details_0":
                return R.layout.rv_item_policy_details;
            case "layout-hdpi/activity_rebalance_confirm_0":
                return R.layout.activity_rebalance_confirm;
            case "layout-hdpi/rv_item_footer_0":
                return R.layout.rv_item_footer;
            case "layout-hdpi/activity_risk_assessment_result_0":
                return R.layout.activity_risk_assessment_result;
            case "layout-hdpi/rv_item_login_phone_0":
                return R.layout.rv_item_login_phone;
            case "layout-hdpi/rv_item_fundmao_daily_0":
                return R.layout.rv_item_fundmao_daily;
            case "layout-hdpi/activity_risk_assessment_welcome_0":
                return R.layout.activity_risk_assessment_welcome;
            case "layout-hdpi/rv_item_risk_0":
                return R.layout.rv_item_risk;
            case "layout-hdpi/activity_transaction_record_list_0":
                return R.layout.activity_transaction_record_list;
            case "layout-hdpi/activity_product_detail_0":
                return R.layout.activity_product_detail;
            case "layout-hdpi/rv_item_record_detail_status_0":
                return R.layout.rv_item_record_detail_status;
            case "layout-hdpi/rv_item_record_detail_fund_0":
                return R.layout.rv_item_record_detail_fund;
            case "layout-hdpi/activity_update_0":
                return R.layout.activity_update;
            case "layout-hdpi/rv_item_record_detail_info_0":
                return R.layout.rv_item_record_detail_info;
            case "layout-hdpi/rv_item_rebalance_result_status_0":
                return R.layout.rv_item_rebalance_result_status;
            case "layout-hdpi/activity_main_pythia_0":
                return R.layout.activity_main_pythia;
            case "layout-hdpi/activity_rebalance_list_0":
                return R.layout.activity_rebalance_list;
            case "layout-hdpi/activity_vip_0":
                return R.layout.activity_vip;
            case "layout-hdpi/rv_item_transaction_record_0":
                return R.layout.rv_item_transaction_record;
            case "layout-hdpi/activity_fundmao_daily_0":
                return R.layout.activity_fundmao_daily;
            case "layout-hdpi/activity_redeem_confirm_0":
                return R.layout.activity_redeem_confirm;
            case "layout-hdpi/rv_item_order_detail_0":
                return R.layout.rv_item_order_detail;
            case "layout-hdpi/activity_rebalance_result_0":
                return R.layout.activity_rebalance_result;
            case "layout-hdpi/activity_login_0":
                return R.layout.activity_login;
            case "layout-hdpi/fragment_home_0":
                return R.layout.fragment_home;
            case "layout-hdpi/rv_pay_method_0":
                return R.layout.rv_pay_method;
            case "layout-hdpi/activity_policy_details_0":
                return R.layout.activity_policy_details;
        }
        // Android resource ids are never 0, so 0 cannot collide with a real layout, and
        // getDataBinder returns null when given it.
        return 0;
    }

    /**
     * Reads id as a position in InnerBrLookup.sKeys: id 0 gives "_all", id 14 gives "payMethod",
     * id 25 gives "tradeRecordDetail".
     */
    String convertBrIdToString(int id) {
        // Rejecting negatives and anything at or past the array length (26 today, so 26 itself is
        // refused) returns null instead of letting ArrayIndexOutOfBoundsException escape, and the
        // bound follows the table if it grows.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * Nested holder for the property-name table, kept in its own class so the array sits apart
     * from the mapper's methods and is reached only through static access.
     */
    static class InnerBrLookup {
        /**
         * An entry's position is its property id, and the names are in sorted order with "_all" at
         * index 0. Inserting or removing a name in the middle shifts the id of every later entry,
         * so any id stored elsewhere would then map to a different name.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"adjustDoContent"
            ,"adjustIngredient"
            ,"adjustSummary"
            ,"amountUnit"
            ,"choices"
            ,"composition"
            ,"daily"
            ,"goodsPortfolioProductList"
            ,"itemRecordList"
            ,"items"
            ,"mainInfo"
            ,"memberMyDetail"
            ,"memberMyMain"
            ,"payMethod"
            ,"phone"
            ,"process"
            ,"record"
            ,"recordList"
            ,"redeemComposition"
            ,"shareChangeList"
            ,"subList"
            ,"supportConfUpgrade"
            ,"tradePortfolioPurchaseSummary"
            ,"tradePortfolioRedeemSummary"
            ,"tradeRecordDetail"};

        /**
         * Private constructor so the holder is never instantiated; sKeys is used only as a static
         * field.
         */
        private InnerBrLookup() {
        }
    }
}
