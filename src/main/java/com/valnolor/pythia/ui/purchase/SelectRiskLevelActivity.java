/*
 * Shows a fund portfolio's introduction: recent return and drawdown, a row of risk level icons, a
 * profit chart and a strategy description. initViews sets the title, the animated buy button and
 * the listeners, and adds a hidden chart view to the root layout. initEvents then requests the
 * product survey. initParams fills the text views, builds one icon per survey entry and hands the
 * entries to the chart. Once data has loaded, each restart of the activity resets the chart
 * selection to the first entry.
 */
package com.valnolor.pythia.ui.purchase;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.purchase.GoodsPortfolioProductSurvey;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.ui.WebViewH5Activity;
import com.valnolor.pythia.widgets.CScrollView;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.DrawBitmapView;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.util.ArrayList;
import java.util.List;

import unnamed.GoBuyClickListener;
import unnamed.GlobalLayoutListener;
import unnamed.ImageLoader;
import unnamed.MoreDescClickListener;
import unnamed.ScrollViewListener;
import unnamed.SelectIndexListener;

/**
 * 自选基金组合页 系列目标风险水平页面 基金介绍
 */
public class SelectRiskLevelActivity extends BaseActivityPythia {

    private String productId;
    /**
     * Address from the survey response; null until that response arrives.
     */
    private String moreUrl;
    private String productName;
    private LinearLayout levelContainer;
    private DrawBitmapView profitChart;
    /**
     * One icon per survey entry, in the same order as surveyInfos. The connecting line images are
     * added to the container but not kept in this list.
     */
    private List<ImageView> levelIcons;
    private int[][] levelMatrix;
    private List<GoodsPortfolioProductSurvey.SurveyInfo> surveyInfos;
    /**
     * Index of the chart's current selection. It is reset to 0 on restart.
     */
    private int selectedLevel;
    private RelativeLayout rootLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_risk_level;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // surveyInfos is set only when a non-null survey body arrives, so a restart before that
        // skips the chart reset.
        if (null != surveyInfos) {
            selectedLevel = 0;
            profitChart.setSelectIndex(selectedLevel);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((CTitle) findViewById(R.id.ct_title)).setCenterValue(getIntent().getStringExtra("poName"));
        ImageView goBuy = (ImageView) findViewById(R.id.iv_go_buy);
        // The buy button shows an animated gif, centre-cropped, with the source data kept in the
        // disk cache.
        ImageLoader.with(this)
                .load(R.mipmap.gif_icon_go_buy)
                .asGif()
                .centerCrop()
                .diskCache(DiskCacheStrategy.SOURCE)
                .into(goBuy);
        goBuy.setOnClickListener(new GoBuyClickListener(this));
        //更多
        findViewById(R.id.tv_more_desc).setOnClickListener(new MoreDescClickListener(this));
        rootLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        levelContainer = (LinearLayout) findViewById(R.id.ll_select_risk_level);
        // The chart is built in code and added last to the root layout, so it is drawn above the
        // earlier children. It starts hidden, and nothing in this class makes it visible.
        profitChart = new DrawBitmapView(getContext());
        profitChart.setOnSelectIndexListener(new SelectIndexListener(this));
        rootLayout.addView(profitChart);
        profitChart.setVisibility(View.GONE);
        // The global layout listener is called on layout passes of the root for as long as it
        // stays registered.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        ((CScrollView) findViewById(R.id.csv)).setScrollViewListener(new ScrollViewListener(this));
    }

    @Override
    protected void initData() {
        productId = getIntent().getStringExtra("productId");
        productName = getIntent().getStringExtra("poName");
    }

    private void buildLevelIcons(int listSize) {
        levelIcons = new ArrayList<>();
        // For n entries this adds n icons and n - 1 connecting lines, alternating between them.
        // For example, 3 entries give icon, line, icon, line, icon.
        for (int i = 0; i < listSize; i++) {
            if (i != listSize - 1) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.mipmap.icon_risk_level_select_off);
                levelIcons.add(imageView);
                ImageView flowLine = new ImageView(getContext());
                flowLine.setImageResource(R.mipmap.icon_risk_level_flow_line);
                LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The line's left and right margins both come from dip2px(6.0F); the top and
                // bottom margins are 0.
                lineParam.setMargins(App.instance().dip2px(6.0F), 0, App.instance().dip2px(6.0F), 0);
                flowLine.setLayoutParams(lineParam);
                levelContainer.addView(imageView);
                levelContainer.addView(flowLine);
            } else {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.mipmap.icon_risk_level_select_off);
                levelIcons.add(imageView);
                levelContainer.addView(imageView);
            }
        }
    }

    @Override
    public void initEvents() {
        showLoading();
        // The loading indicator shown here is hidden in initParams.
        GoodsPortfolioProductSurvey.request(this, productId, "", "init");
    }

    @Override
    protected void initParams(String operation, Res response, String errorMsg) {
        hideLoading();
        if (TextUtils.equals(operation, RequestInfoPythia.GoodsPortfolioProductSurvey.getOperationType())) {
            GoodsPortfolioProductSurvey body = (GoodsPortfolioProductSurvey) response.body;
            // A null body leaves the page empty, and surveyInfos stays null, which also makes
            // onRestart skip the chart reset.
            if (null != body) {
                //近三年收益
                surveyInfos = body.surveyInfo;
                //更多的url
                moreUrl = body.moreUrl;
                TextView threeYears = (TextView) findViewById(R.id.tv_three_years_profit);
                // The return and drawdown texts come only from the first entry, so the list must
                // hold at least one entry.
                threeYears.setText(surveyInfos.get(0).returnPeriod);
                TextView threeRetracement = (TextView) findViewById(R.id.tv_three_years_retracement);
                threeRetracement.setText(surveyInfos.get(0).lossPeriod);
                buildLevelIcons(surveyInfos.size());
                // The chart gets the same list the icons were counted from, so icon i and chart
                // index i refer to the same entry.
                profitChart.setProfitList(surveyInfos);
                //系列基金描述
                ((TextView) findViewById(R.id.tv_strategy_desc_txt)).setText(body.strategyDesc);
            }
        }
    }

    /**
     * 打开webview
     */
    private void launchWebView(String url, String title) {
        // Opens the H5 page with the given address and title, passing true for
        // isHideTitleRightBtn.
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

}
