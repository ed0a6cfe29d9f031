/*
 * Shows portfolio cards as vertically paged fragments under a pull-to-refresh layout. request
 * sends the product-list and account requests. netFinishOk takes the product-list reply, stores
 * the cards, updates the page counter, builds the pager adapter on the first non-empty reply
 * (later replies only notify it) and jumps to initialPage. Page fragments are cached by position
 * and reused, and refresh is only enabled on the first page. A touch listener on the last page
 * lets an upward drag lift that page to reveal its hidden bottom section.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseFragment;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;
import com.valnolor.wcf.finances.fundmao.launcher.model.GoodsPortfolioProductList;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.VerticalViewPager;

import java.util.List;

/**
 * 首页Pager Fragment
 */
@Deprecated
@SuppressLint("ValidFragment")
public class HomeViewPagerFragment extends BaseFragment {
    private TextView pageNumText;
    private TextView totalPagesText;
    private CardPagerAdapter pagerAdapter;
    private VerticalViewPager viewPager;
    private SwipeRefreshLayout refreshLayout;
    private List products;
    private float touchStartY;
    /**
     * Page fragments keyed by position; getItem creates each one once and afterwards returns the
     * cached instance.
     */
    public SparseArray<PortfolioPageFragment> pageFragments = new SparseArray<>();
    /**
     * Zero-based page selected after each non-empty load; it stays 0 when the no-argument
     * constructor is used.
     */
    private int initialPage;

    public HomeViewPagerFragment(){
    }

    public HomeViewPagerFragment(int initialPage){
        this.initialPage = initialPage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_view_pager;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        pageNumText = (TextView) view.findViewById(R.id.tv_page);
        totalPagesText = (TextView) view.findViewById(R.id.tv_total_page);
        viewPager = (VerticalViewPager) view.findViewById(R.id.vvp);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        setupRefresh();
    }

    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
    }

    @Override
    public void initData() {
        // This loading indicator is hidden by netFinishOk on whichever reply arrives first,
        // whatever its operation type.
        getBaseActivity().showLoading();
        super.initData();
    }

    @Override
    public void request(){
        GoodsPortfolioProductList.request(this,"", true);
        // Only the product-list reply is acted on below; the account reply just clears the loading
        // indicator.
        MemberSrvAccountInfo.request(this,"", true);
    }


    @Override
    public void netFinishOk(String operationType, BaseRes res,
                            String caches) {
        getBaseActivity().hideLoading();
        if (TextUtils.equals(operationType, RequestInfoPythia.GoodsPortfolioProductList.getOperationType())) {
            refreshLayout.setRefreshing(false);
            // Card list shared with the adapter and every page fragment, which read it on each
            // bind.
            products = ((GoodsPortfolioProductList) res.body).cardList;
            // Pages update only when the card list is non-empty; otherwise the old pages stay. For
            // example, initialPage 0 with 5 cards shows "1" and "/\n5".
            if (products.size() > 0 && products.get(0) instanceof GoodsPortfolioProductList.CardList) {
                pageNumText.setText(String.valueOf(initialPage + 1));
                totalPagesText.setText("/\n" + String.valueOf(products.size()));
                // The adapter is built once; later loads only tell it the count or content
                // changed.
                if(pagerAdapter == null) {
                    setupPager();
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
                viewPager.setCurrentItem(initialPage);
            }
        }
    }

    private void setupPager() {
        pagerAdapter = new CardPagerAdapter(getBaseActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(final int position) {
                PortfolioPageFragment fragment = pageFragments.get(position);
                if(fragment == null) {
                    fragment = new PortfolioPageFragment();
                    pageFragments.put(position, fragment);
                }
                // setData runs on every getItem, so a reused fragment always gets the latest list
                // and this pager.
                fragment.setData(products, getViewPager(), position);
                return fragment;
            }

            @Override
            public int getCount() {
                return products.size();
            }

            // Does nothing and skips the superclass behaviour, so pages that scroll away are left
            // in place.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                pageNumText.setText(String.valueOf(position + 1));
                // Pull-to-refresh only works on the first page, so a downward drag on later pages
                // goes to the pager instead.
                if(position == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Only the last page gets this handling; on other pages false is returned and the
                // pager handles touches as usual.
                if(viewPager.getCurrentItem() == products.size() - 1) {
                    Fragment f = pagerAdapter.getItem(products.size() - 1);
                    View view = f.getView();
                    if(view != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touchStartY = event.getY();
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            float currentY = event.getY();
                            // Largest lift, spToPx(13) plus twice dpToPx(20). If both conversions
                            // doubled their input, this would be 26 + 80 = 106 px.
                            int maxDistance = DisplayUtils.spToPx(13.0F) + DisplayUtils.dpToPx(20.0F) * 2;
                            // The lift follows the upward drag and is clamped. With a start at 500
                            // and a move to 300, the 200 px drag is capped at 106. A move to 450
                            // lifts 50. Any downward drag resets it to 0.
                            if(touchStartY - currentY >= maxDistance) {
                                view.scrollTo(0, maxDistance);
                            } else if(touchStartY - currentY >= 0) {
                                view.scrollTo(0, (int)(touchStartY - currentY));
                            } else {
                                view.scrollTo(0, 0);
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                            // On release or cancel the page drops back to its normal position.
                            view.scrollTo(0, 0);
                        }
                        // The event is still forwarded to the pager and then consumed, so paging
                        // keeps working while the page is lifted.
                        viewPager.onTouchEvent(event);
                        result = true;
                    }
                }
                return result;
            }
        });
    }

    public VerticalViewPager getViewPager() {
        return viewPager;
    }
}
