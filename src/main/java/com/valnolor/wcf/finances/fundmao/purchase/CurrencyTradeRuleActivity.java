/*
 * Shows the trade rules for one portfolio on two tabs, purchase and redemption, each held by a
 * TradeRuleFragment built from the "poCode" and "productId" intent extras. initView reads those
 * extras before setupViewPager runs, so both fragments receive them, and the TabLayout takes its
 * tab labels from the adapter's page titles. When a trade-rule response arrives, netFinishOk
 * passes its body to showTradeRule and stores it in FinanceJsonCache under the portfolio code.
 */
package com.valnolor.wcf.finances.fundmao.purchase;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseFragment;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioSupplyTradeRule;
import com.valnolor.wcf.network.RequestInfoPythia;

import unnamed.CardPagerAdapter;
import unnamed.FinanceJsonCache;
import unnamed.TradeRuleFragment;

public class CurrencyTradeRuleActivity extends BaseActivity {

    /**
     * Portfolio code from the launching intent; it is passed to both fragments and used as the
     * cache key for the trade-rule response.
     */
    private String poCode;

    private String productId;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private TradeRuleFragment purchaseFragment;

    private TradeRuleFragment redeemFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_trade_rule);
        // initView has to run first, because it reads the intent extras and builds the pager that
        // later steps rely on.
        initView();
        initData();
        initEvent();
        request();
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Both extras stay null if the intent does not carry them, and the fragments are then
        // built with null values.
        poCode = getIntent().getStringExtra("poCode");
        productId = getIntent().getStringExtra("productId");
        setupViewPager();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void request() {
    }

    private void setupViewPager() {
        purchaseFragment = TradeRuleFragment.newInstance("PURCHASE", poCode, productId);
        redeemFragment = TradeRuleFragment.newInstance("REDEEM", poCode, productId);
        // fragments and titles are parallel arrays: index 0 is purchase and index 1 is redeem.
        // getCount uses fragments.length, so titles must have at least as many entries.
        final BaseFragment[] fragments = {purchaseFragment, redeemFragment};
        final String[] titles = {"申购规则", "赎回规则"};
        viewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter returns the two instances built above rather than creating a new
                // fragment for each request.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String rc, boolean jsResultInvalidated) {
        hideLoading();
        // Only the trade-rule operation type is handled here; any other finished request only
        // hides the loading indicator.
        if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioSupplyTradeRule.getOperationType())) {
            TradePortfolioSupplyTradeRule tradePortfolioSupplyTradeRule = (TradePortfolioSupplyTradeRule) baseRes.body;
            showTradeRule(tradePortfolioSupplyTradeRule);
            FinanceJsonCache financeJsonCache = FinanceJsonCache.getInstance(this);
            // The rule is stored by portfolio code, and commit is then called to persist it.
            financeJsonCache.setTradePortfolioSupplyTradeRule(poCode, tradePortfolioSupplyTradeRule);
            financeJsonCache.commit();
        }
    }

    private void showTradeRule(TradePortfolioSupplyTradeRule tradeRule) {

    }

}
