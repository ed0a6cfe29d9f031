/*
 * Lets the user pick one of three portfolio risk levels with a seek bar, showing that level's
 * yearly return and maximum drawdown from a GoodsPortfolioProductSurvey. initData first shows any
 * survey cached for the product id. request then fetches a fresh one, which netFinishOk displays
 * and caches, and the first such response also shows a one-time guide overlay. surveyInfos is read
 * by index 0, 1 or 2 for the conservative, steady and aggressive levels. The buy button passes the
 * selected entry's codes on to ProductDetailActivity.
 */
package com.valnolor.wcf.finances.fundmao.purchase;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductSurvey;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CTitle;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import unnamed.AppConfigCache;
import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.GuideOverlay;
import unnamed.GuideViewBuilder;
import unnamed.SelectRiskComponent;

/**
 * 选择风险等级
 */
public class SelectRiskLevelActivity extends BaseActivity {

    /**
     * Product id from the intent. It serves as both the survey cache key and the request
     * parameter.
     */
    private String productId;

    private String poName;

    /**
     * Stays null until showSurvey runs; the seek bar listener and the buy button both index into
     * it.
     */
    private List<GoodsPortfolioProductSurvey.SurveyInfo> surveyInfos;

    /**
     * Selected risk level, 0 to 2, set from the seek bar's band.
     */
    private int selectedIndex = 0;

    private SeekBar riskSeekBar;
    private TextView conservativeText;
    private TextView steadyText;
    private TextView aggressiveText;
    private TextView retracementText;
    private TextView profitText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_risk_level;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        // request runs after initData because it sends productId, which initData sets.
        request();
        initEvent();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void initView() {
        super.initView();
        CTitle title = (CTitle) findViewById(R.id.ct_title);
        riskSeekBar = (SeekBar) findViewById(R.id.sb_risk);
        conservativeText = (TextView) findViewById(R.id.tv_conservative);
        steadyText = (TextView) findViewById(R.id.tv_steady);
        aggressiveText = (TextView) findViewById(R.id.tv_aggressive);
        retracementText = (TextView) findViewById(R.id.tv_three_years_retracement_txt);
        profitText = (TextView) findViewById(R.id.tv_three_years_profit_txt);

        setupBuyButton();
    }

    private void setupBuyButton() {
        final GifImageView button = (GifImageView) findViewById(R.id.iv_go_buy);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // surveyInfos is read at click time, so it must be loaded by then and must hold an
                // entry at selectedIndex.
                bundle.putString("poCode", surveyInfos.get(selectedIndex).poCode);
                bundle.putString("productId", productId);
                bundle.putString("poName", poName);
                bundle.putString("portfolioName", surveyInfos.get(selectedIndex).portfolioName);
                launchActivity(getBaseActivity(), ProductDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        productId = getIntent().getStringExtra("productId");
        poName = getIntent().getStringExtra("poName");
        // A cached survey is shown immediately, so the screen has content while the fresh request
        // is pending.
        GoodsPortfolioProductSurvey goodsPortfolioProductSurvey = FinanceJsonCache.getInstance(this).getGoodsPortfolioProductSurvey(productId);
        if (goodsPortfolioProductSurvey != null) {
            showSurvey(goodsPortfolioProductSurvey);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        riskSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Bands: progress above 66 selects index 2, 34 to 66 selects 1, and 0 to 33
                // selects 0. For example, 50 gives steady. The selected label gets the highlight
                // style and the other two get the grey style.
                if (progress > 66) {
                    aggressiveText.setTextAppearance(getBaseActivity(), R.style.font_FF2020_15);
                    steadyText.setTextAppearance(getBaseActivity(), R.style.font_A5A5A5_15);
                    conservativeText.setTextAppearance(getBaseActivity(), R.style.font_A5A5A5_15);
                    selectedIndex = 2;
                } else if (progress > 33) {
                    aggressiveText.setTextAppearance(getBaseActivity(), R.style.font_A5A5A5_15);
                    steadyText.setTextAppearance(getBaseActivity(), R.style.font_FF2020_15);
                    conservativeText.setTextAppearance(getBaseActivity(), R.style.font_A5A5A5_15);
                    selectedIndex = 1;
                } else {
                    aggressiveText.setTextAppearance(getBaseActivity(), R.style.font_A5A5A5_15);
                    steadyText.setTextAppearance(getBaseActivity(), R.style.font_A5A5A5_15);
                    conservativeText.setTextAppearance(getBaseActivity(), R.style.font_FF2020_15);
                    selectedIndex = 0;
                }

                // Moving the bar needs surveyInfos loaded, with at least selectedIndex + 1
                // entries.
                profitText.setText(surveyInfos.get(selectedIndex).yearReturn);
                retracementText.setText(surveyInfos.get(selectedIndex).maxDrawDown);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 松手后吸附到最近的档位
                int progress = seekBar.getProgress();
                // On release the bar snaps to 93, 50 or 7, each inside its own band, so the
                // selected level does not change. For example, releasing at 40 moves the thumb to
                // 50 and keeps steady.
                if (progress > 66) {
                    riskSeekBar.setProgress(93);
                } else if (progress > 33) {
                    riskSeekBar.setProgress(50);
                } else {
                    riskSeekBar.setProgress(7);
                }
            }
        });
    }

    @Override
    public void request() {
        showLoading();
        // The loading indicator shown here is hidden when netFinishOk runs.
        GoodsPortfolioProductSurvey.request(this, productId, "", "", true);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String rc, boolean jsResultInvalidated) {
        // Loading is hidden before the type check, so any finished request clears it.
        hideLoading();
        if (TextUtils.equals(operationType, RequestInfoPythia.GoodsPortfolioProductSurvey.getOperationType())) {
            GoodsPortfolioProductSurvey goodsPortfolioProductSurvey = (GoodsPortfolioProductSurvey) baseRes.body;
            if (goodsPortfolioProductSurvey != null) {
                showSurvey(goodsPortfolioProductSurvey);
            }
            FinanceJsonCache financeJsonCache = FinanceJsonCache.getInstance(this);
            financeJsonCache.setGoodsPortfolioProductSurvey(goodsPortfolioProductSurvey, productId);
            financeJsonCache.commit();

            AppConfigCache appConfigCache = AppConfigCache.getInstance(this);
            // The guide flag is set and committed before the guide is shown, so the guide appears
            // only on the first successful survey response.
            if (!appConfigCache.isGuideFundMaoSelectRisk()) {
                appConfigCache.setGuideFundMaoSelectRisk(true);
                appConfigCache.commit();

                // The call is posted to the seek bar so it runs after pending layout, when the bar
                // has its on-screen bounds to highlight.
                riskSeekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuide();
                    }
                });
            }
        }
    }

    private void showSurvey(GoodsPortfolioProductSurvey goodsPortfolioProductSurvey) {
        findViewById(R.id.csv).setVisibility(View.VISIBLE);

        // The period captions always come from entry 0, whichever level is selected.
        surveyInfos = goodsPortfolioProductSurvey.surveyInfo;
        ((TextView) findViewById(R.id.tv_three_years_profit)).setText(surveyInfos.get(0).returnPeriod);
        ((TextView) findViewById(R.id.tv_three_years_retracement)).setText(surveyInfos.get(0).lossPeriod);
        ((TextView) findViewById(R.id.tv_strategy_desc_txt)).setText(goodsPortfolioProductSurvey.riskPreference);

        // The values start at entry 0 to match the default selectedIndex of 0.
        retracementText.setText(surveyInfos.get(0).maxDrawDown);
        profitText.setText(surveyInfos.get(0).yearReturn);
    }

    /**
     * 显示蒙层引导
     */
    public void showGuide() {
        // The highlight sits on the seek bar, and its offsets, spacing and padding are converted
        // from dp to pixels. Showing the guide once is handled by the AppConfigCache flag in
        // netFinishOk.
        final GuideViewBuilder builder = new GuideViewBuilder();
        builder
                .setTargetView(riskSeekBar)
                .setRadius(150)
                .setPosition(2)
                .setOffsetX(DisplayUtils.dpToPx(-8.0F))
                .setOffsetY(DisplayUtils.dpToPx(-8.0F))
                .setSpacing(DisplayUtils.dpToPx(10.0F))
                .setPadding(DisplayUtils.dpToPx(23.0F))
                .setAdjustForStatusBar(false)
                .setShowOnce(false);
        builder.setListener(new GuideViewBuilder.GuideListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }
        });
        // SelectRiskComponent supplies the content drawn beside the highlighted seek bar.
        builder.addComponent(new SelectRiskComponent());
        final GuideOverlay guideView = builder.build();
        guideView.setAdjustForStatusBar(true);
        guideView.show(this);
    }
}
