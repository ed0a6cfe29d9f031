/*
 * Shows a paged list of the user's coupons for one coupon type, fetched through
 * GetCouponInfo.getRedPackets with this view as the download callback. callBack sends a successful
 * response to onCouponListLoaded unless the session has timed out, and sends failures and
 * exceptions to the activity's netErr. onCouponListLoaded merges each page into one shared list,
 * skipping ids already present, and clears it first when refreshMode is 0. The refresh and
 * load-more listeners reach couponType, currentPage and refreshMode through the static accessors.
 * The context must be a BaseActivity, since the callbacks cast it.
 */
package com.valnolor.wcf.my.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.my.model.GetCouponInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CListView;

import java.util.ArrayList;

import unnamed.CouponAdapter;
import unnamed.CouponMoreListener;
import unnamed.CouponRefreshListener;
import unnamed.Downloads;

public class MyCouponView extends FrameLayout implements
		Downloads.DownloadCallback {
	private Context context;
	private CListView couponListView;// 卡券列表
	private CouponAdapter adapter;// 卡券列表适配器
	// 卡券列表数据
	private ArrayList<GetCouponInfo.MyCouponInfo> coupons;
	// 下拉刷新
	private SwipeRefreshLayout swipeRefresh;

	/** 刷新标识 */
	private final String refreshKey = "is_refresh";
	private String currentPage;
	private String couponType;
	// 0 刷新  1 请求更多
	private int refreshMode = 1;

	public MyCouponView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.my_coupon_layout, this,
				true);
		this.context = context;
		couponListView = (CListView) findViewById(R.id.couponList);
		couponListView.setLimitDetector(true);
		couponListView.setRefreshEnable(true);
		couponListView.setMoreEnable(true);
		// adapter is still null at this point; the real adapter is attached when the first coupon
		// response arrives.
		couponListView.setAdapter(adapter);

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		initListeners();
	}

	private void initListeners() {
		couponListView.setSwipeRefreshListener(swipeRefresh, new CouponRefreshListener(this));
		couponListView.setMoreListener(new CouponMoreListener(this));
	}

	/**
	 * Scrolls to the top and asks for page "1"; refreshMode is left as it is, so whether old
	 * coupons are cleared depends on what the listeners set before.
	 */
	public void refreshCoupons(String couponType) {
		couponListView.setSelection(0);
		this.couponType = couponType;
		GetCouponInfo.getRedPackets(this, couponType, "1", "");
	}

	public void onCouponListLoaded(String operation, BaseRes result,
			final String listTag) {
		((BaseActivity) context).hideLoading();
		// The pull spinner is stopped here even when the operation below does not match.
		if(refreshMode == 0)
		{
			couponListView.stopRefresh();
		}
		// Responses for any other operation only hide the loading indicator.
		if (RequestInfo.GET_COUPON_LIST.getOperationType().equals(operation)) {
			currentPage = ((GetCouponInfo) result.body).currentPage;
			// The first response creates the backing list. The append below then fills it from
			// the page.
			if(coupons == null){
				coupons = new ArrayList<GetCouponInfo.MyCouponInfo>();
			}
			if(refreshMode == 0){
				coupons.clear();;
			}
			
			appendNewCoupons( ((GetCouponInfo) result.body).records);
			
			// An empty list after merging shows the empty layout, with text chosen by couponType
			// "0", "1" or "2"; any other type leaves the existing text.
			if (coupons != null && coupons.size() > 0) {
				couponListView.setVisibility(View.VISIBLE);
				findViewById(R.id.noCounponLayout).setVisibility(View.GONE);
			} else {
				couponListView.setVisibility(View.VISIBLE);
				findViewById(R.id.noCounponLayout).setVisibility(View.VISIBLE);
				if ("0".equals(couponType)) {
					((TextView) findViewById(R.id.nocoupon))
							.setText(getResources().getString(R.string.no_coupon));
				} else if ("1".equals(couponType)) {
					((TextView) findViewById(R.id.nocoupon))
							.setText(getResources().getString(
									R.string.no_coupon_used));
				} else if ("2".equals(couponType)) {
					((TextView) findViewById(R.id.nocoupon))
							.setText(getResources().getString(
									R.string.no_coupon_exptred));
				}
			}
			
			// The adapter is built once around the same coupons list, so later pages only need
			// notifyDataSetChanged; assigning a new list to coupons would leave the adapter on the
			// old one.
			if(adapter == null){
				adapter = new CouponAdapter(context, coupons);
				couponListView.setAdapter(adapter);
			}
			else{
				adapter.notifyDataSetChanged();
			}
			
			couponListView.stopRefresh();
			couponListView.stopLoadMore();
		}
	}

	@Override
	public void callBack(final String operation, final Object result,
			final int action, final String info, final boolean isSilent) {

		((BaseActivity) context).hideLoading();
		try {
			// Only action 0 treats result as a BaseRes; a failed cast or any exception thrown
			// while handling it reports netErr with 2.
			if (action == 0) {
				BaseRes br = (BaseRes) result;
				if (br.head.code == NetworkResultInfo.SESSION_TIMEOUT
						.getValue()) {
					((BaseActivity) context).sessionTimeout(null, br.head.msg);
				} else {
					onCouponListLoaded(operation, br, info);
				}
			} else {
				((BaseActivity) context).netErr(operation,
						1, null);
			}
		} catch (Exception e) {
			((BaseActivity) context).netErr(operation,
					2, null);
		}
	}

	@Override
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getContext();
	}

	public void loadCouponType(String couponType) {
		this.couponType = couponType;
		GetCouponInfo.getRedPackets(this, couponType, "1", "");
	}
	
	/**
	 * Appends records in page order, skipping any whose redpacketId is already listed; with A and
	 * B held and a page of A, C, C, only one C is added, because each added item is checked
	 * against by the next.
	 */
	private void appendNewCoupons(ArrayList<GetCouponInfo.MyCouponInfo> couponsArr)
	{
		if(couponsArr!= null)
		{
			for (int i = 0; i < couponsArr.size(); i++) {
				if(isNewCoupon(couponsArr.get(i).redpacketId))
				{
					coupons.add(couponsArr.get(i));
				}
			}
			
		}
	}
	
	/**
	 * Linear scan by redpacketId, so merging a page costs list size times page size.
	 */
	private boolean isNewCoupon(String redpacketId)
	{
		boolean result = true;
		for (int i = 0; i < coupons.size(); i++) {
			if(redpacketId.equals(coupons.get(i).redpacketId))
			{
				result = false;
				break;
			}
		}
		
		return result;
		
	}
	
	/**
	 * Returns the value passed in, so a caller can use the assignment as an expression.
	 */
	public static int setRefreshMode(MyCouponView couponView,int refreshMode)
	{
		couponView.refreshMode = refreshMode;
		return refreshMode;
	}
	
	public static String getCouponType(MyCouponView couponView)
	{
		return couponView.couponType;
	}
	
	public static String getCurrentPage(MyCouponView couponView)
	{
		return couponView.currentPage;
	}
}
