/*
 * Shows one portfolio card. The host pager must call setData first, because the card list and
 * index drive both initView and initData. initView binds the views and, on the last card, pushes
 * the bottom section below the card edge. initData fills the return, loss and next-arrow views
 * from the card at index. Clicks either open the screen for the pager's current card or advance
 * the pager.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseFragment;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.launcher.model.GoodsPortfolioProductList;
import com.valnolor.wcf.finances.fundmao.purchase.CurrencyActivity;
import com.valnolor.wcf.finances.fundmao.purchase.ProductDetailActivity;
import com.valnolor.wcf.finances.fundmao.purchase.SelectRiskLevelActivity;
import com.valnolor.wcf.widget.VerticalViewPager;

import java.util.List;

/**
 * 首页卡片Fragment
 */

@SuppressLint("ValidFragment")
public class PortfolioPageFragment extends BaseFragment implements View.OnClickListener {
    private ImageView nextButton;
    private Button detailsButton;
    private TextView returnText;
    private TextView lossText;
    private TextView riskText;
    private VerticalViewPager viewPager;
    /**
     * The list is shared with the host pager; index is this page's position in it.
     */
    private List<GoodsPortfolioProductList.CardList> cards;
    private int index;

    /**
     * The host calls this on every getItem, including for a reused fragment; views change only
     * when initView and initData next run.
     */
    public void setData(List<GoodsPortfolioProductList.CardList> cards, VerticalViewPager viewPager, int index) {
        this.cards = cards;
        this.viewPager = viewPager;
        this.index = index;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        nextButton = (ImageView) view.findViewById(R.id.iv_next);
        detailsButton = (Button) view.findViewById(R.id.btn_see_details);
        returnText = (TextView) view.findViewById(R.id.tv_yearly_return);
        lossText = (TextView) view.findViewById(R.id.tv_loss_period);
        riskText = (TextView) view.findViewById(R.id.tv_risk_reminder);

        nextButton.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        adjustBottomMargin(view);
    }

    /**
     * 最后一张页面的底部要向下移动（使其底部被隐藏）
     */
    private void adjustBottomMargin(View view) {
        // Only the last card is changed; before setData has run, cards is null and nothing
        // happens.
        if(cards != null && index == cards.size() - 1) {
            final RelativeLayout bottomLayout = (RelativeLayout)view.findViewById(R.id.rl_bottom);
            bottomLayout.setVisibility(View.VISIBLE);
            // Unspecified measure specs give the section's natural height before layout. A
            // measured height of 120 px becomes bottomMargin -120, which hides the section until
            // the host's drag lifts the page.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            bottomLayout.measure(w, h);
            int height = bottomLayout.getMeasuredHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
            params.bottomMargin = -height;
            bottomLayout.setLayoutParams(params);
        }
    }

    @Override
    public void initData() {
        if(cards != null){
            // Nothing is drawn until setData supplies cards; when it has not, the base initData is
            // also skipped.
            GoodsPortfolioProductList.CardList data = cards.get(index);
            mViewDataBinding.setVariable(8, data);
            // A range shows as min~max, for example "3%" and "6%" give "3%~6%". When one bound is
            // empty the other is shown alone.
            if(!TextUtils.isEmpty(data.yearlyReturnMin) && !TextUtils.isEmpty(data.yearlyReturnMax)) {
                returnText.setText(data.yearlyReturnMin + "~" + data.yearlyReturnMax);
            } else {
                returnText.setText(TextUtils.isEmpty(data.yearlyReturnMin) ? data.yearlyReturnMax : data.yearlyReturnMin);
            }

            if(!TextUtils.isEmpty(data.yearlyLossMin) && !TextUtils.isEmpty(data.yearlyLossMax)) {
                lossText.setText(data.yearlyLossMin + "~" + data.yearlyLossMax);
            } else {
                lossText.setText(TextUtils.isEmpty(data.yearlyLossMin) ? data.yearlyLossMax : data.yearlyLossMin);
            }

            // The next arrow is only shown when a later page exists; a single card is also the
            // last card.
            if(cards.size() == 1) {
                nextButton.setVisibility(View.GONE);
            } else if(index == cards.size() - 1) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
            super.initData();
        }
    }

    @Override
    public void request() {

    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String caches) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_see_details:
                if(cards == null || viewPager == null) {
                    break;
                }
                Bundle extras = new Bundle();
                // The card comes from the pager's current position, not this page's index.
                GoodsPortfolioProductList.CardList data = cards.get(viewPager.getCurrentItem());
                extras.putString("desc", data.desc);
                extras.putString("productId", data.productId);
                extras.putString("poName", data.displayName);
                extras.putString("poCode", data.poCode);
                // Routing order: a CURRENCY_THREE_FINE screen type opens the currency screen.
                // Otherwise riskCorrelation "1" opens risk-level selection. Anything else opens
                // product details, with the portfolio name added.
                if(TextUtils.equals(data.screenType, "CURRENCY_THREE_FINE")) {
                    getBaseActivity().launchActivity(getBaseActivity(), CurrencyActivity.class, extras);
                } else if(TextUtils.equals(data.riskCorrelation, "1")) {
                    getBaseActivity().launchActivity(getBaseActivity(), SelectRiskLevelActivity.class, extras);
                } else {
                    extras.putString("portfolioName", data.portfolioName);
                    getBaseActivity().launchActivity(getBaseActivity(), ProductDetailActivity.class, extras);
                }
                break;
            case R.id.iv_next:
                if(viewPager != null) {
                    // Moves one page down; the last page never shows this arrow.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            default:
                break;
        }
    }
}
