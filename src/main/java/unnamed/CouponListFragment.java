/*
 * Shows the coupons for one status in a CListView with pull-to-refresh and load-more. Requests go
 * through GetCouponInfo.getRedPackets with this fragment as the callback. netFinishOk merges each
 * returned page into one list shared with the adapter, skipping records whose redpacketId is
 * already present. loadMode, set by a listener before each request, tells netFinishOk whether to
 * clear the list first (0, refresh) or append (1, more). After merging, it switches between the
 * list and the empty message and enables load-more only when there are coupons.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseFragment;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.my.MyCouponActivity;
import com.valnolor.wcf.my.model.GetCouponInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CListView;

import java.util.ArrayList;

/**
 * 优惠券列表为碎片
 */
public class CouponListFragment extends BaseFragment {
    /**
     * Assigned in getLayoutId and passed as the callback by request and both listeners, so those
     * only work after getLayoutId has run.
     */
    private CouponListFragment self;

    private CListView couponListView;
    private CouponAdapter couponAdapter;
    private ArrayList<GetCouponInfo.MyCouponInfo> coupons;
    private View emptyLayout;
    private TextView emptyText;
    private String status;
    /**
     * The page value from the most recent response, which the load-more listener sends back
     * unchanged. It is null until the first response arrives.
     */
    private String currentPage;

    private final String refreshKey ="is_refresh";

    /**
     *  默认为更多模式
     */
    private int loadMode =1;

    /**
     * The status string is stored under "status" and read back under the same key in initData.
     */
    public static CouponListFragment newInstance(String status) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        self=this;
        return R.layout.fragment_my_counpon;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyText = (TextView) view.findViewById(R.id.nocoupon);
        emptyLayout = view.findViewById(R.id.noCounponLayout);

        couponListView = (CListView) view.findViewById(R.id.couponList);
        couponListView.setLimitDetector(true);
        couponListView.setRefreshEnable(true);
        couponListView.setMoreEnable(true);
        // couponAdapter is null here until the first response creates it, unless the fragment kept
        // one from an earlier view.
        couponListView.setAdapter(couponAdapter);
        bindListeners();

    }

    @Override
    public void initData() {
        super.initData();
        status = getArguments().getString("status");
    }

    @Override
    public void request() {
        mBaseActivity.showLoading();
        // Always asks for page "1". loadMode isn't set here, so the first response appends under
        // its default of 1 onto the still-empty list.
        GetCouponInfo.getRedPackets(self, status, "1", "");
    }

    @Override
    public void netFinishOk(String op, BaseRes res, String randomNum) {
        mBaseActivity.hideLoading();
        // In refresh mode the indicator stops before the response is processed; the later
        // stopRefresh call runs in every mode.
        if(loadMode == 0)couponListView.stopRefresh();

        if (RequestInfo.GET_COUPON_LIST.getOperationType().equals(op)) {
            currentPage = ((GetCouponInfo) res.body).currentPage;
            // The first response creates the backing list. The addNewCoupons call below then fills
            // it from the page.
            if(coupons == null) {
                coupons = new ArrayList<GetCouponInfo.MyCouponInfo>();
            }
            if(loadMode == 0) coupons.clear();

            addNewCoupons(((GetCouponInfo) res.body).records);

            if (coupons == null || coupons.size() <= 0) {
                couponListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                // Status "0", "1" or "2" picks the empty message. Any other status leaves
                // emptyText as it was.
                if ("0".equals(status)) {
                    emptyText.setText(getResources().getString(R.string.no_coupon));
                } else if ("1".equals(status)) {
                    emptyText.setText(getResources().getString(R.string.no_coupon_used));
                } else if ("2".equals(status)) {
                    emptyText.setText(getResources().getString(R.string.no_coupon_exptred));
                }

            } else {
                couponListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            // The first response creates the adapter over coupons. Later responses only notify,
            // because the adapter already holds this same list.
            if (couponAdapter == null) {
                couponAdapter = new CouponAdapter(mBaseActivity, coupons);
                couponListView.setAdapter(couponAdapter);
            } else {
                couponAdapter.notifyDataSetChanged();
            }

            couponListView.stopRefresh();
            couponListView.resetToIdle();
            // An empty list turns load-more off; a non-empty list turns it back on.
            if(emptyLayout.getVisibility() == View.VISIBLE){
                couponListView.setMoreEnable(false);
            } else {
                couponListView.setMoreEnable(true);
            }
        }
    }

    private void bindListeners(){
        //刷新的监听器
        couponListView.setRefreshListener(((MyCouponActivity)mBaseActivity).getSwipeRefresh(),new CListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request so the response clears the list instead of appending. It
                // stays 0 until onMore sets it back to 1.
                loadMode = 0;
                mBaseActivity.showLoading();
                GetCouponInfo.getRedPackets(self, status, "1", null);
            }
        });

        //更多监听器
        couponListView.setMoreListener(new CListView.MoreListener() {
            @Override
            public void onMore() {
                loadMode = 1;
                // Sends the page value the last response reported, which is null if no response
                // has arrived yet.
                GetCouponInfo.getRedPackets(self, status, currentPage, null);
            }
        });
    }

    /**
     * For example, if the list holds ids A and B and a page brings B and C, only C is added, so
     * overlapping or repeated pages don't produce duplicate rows. A null records list adds
     * nothing.
     */
    private void addNewCoupons(ArrayList<GetCouponInfo.MyCouponInfo> records){
        if(records != null){
            for(int i=0;i<records.size();i++){
                if(isNewCoupon(records.get(i).redpacketId)){
                    coupons.add(records.get(i));
                }
            }
        }
    }

    /**
     * Scans the whole list, so each merge costs list size times page size. redPacketId must be
     * non-null because equals is called on it.
     */
    private boolean isNewCoupon(String  redPacketId){
        for(int i=0;i<coupons.size();i++){
            if(redPacketId.equals(coupons.get(i).redpacketId)){
                return false;
            }
        }
        return true;
    }
}
