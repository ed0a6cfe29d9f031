/*
 * Shows a coupon list with pull-to-refresh and load-more, fetched from the server, plus an
 * empty-state message that depends on the coupon type. A request goes out through
 * GetCouponInfo.getRedPackets with this view as callback. callBack sends transport errors and
 * session timeouts to the host BaseActivity and passes good responses to onCouponListResult. That
 * method merges the records into one backing list, refreshes the adapter and ends the list's
 * refresh and load-more states. The refresh and more listeners share state with the view through
 * the static accessors: they set refreshMode, which decides whether the next result replaces or
 * extends the list, and they read couponType and currentPage.
 */
package com.valnolor.wcf.safety;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.safety.mode.GetCouponInfo;

import java.util.ArrayList;

import unnamed.CallbackHolder;
import unnamed.CouponAdapter;
import unnamed.CouponMoreListener;
import unnamed.CouponRefreshListener;

public class MyCouponView extends FrameLayout implements
		CallbackHolder.NetCallback {
	public MyCouponView(Context context) {
		super(context);
		LayoutInflater.from(context)
				.inflate(R.layout.my_coupon_layout, this, true);
		this.context = context;

		couponList = (CListView) findViewById(R.id.couponList);
		couponList.setLimitDetector(true);
		couponList.setRefreshEnable(true);
		couponList.setMoreEnable(true);
		couponList.setAdapter(adapter);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		bindListeners();

	}

	private void bindListeners() {
		// The refresh listener is bound to the SwipeRefreshLayout as well as the list, and both
		// listeners receive this view.
		couponList.setonRefreshListener(swipeRefreshLayout, new CouponRefreshListener(this));
		couponList.setMoreListener(new CouponMoreListener(this));
	}

	/**
	 * Scrolls to the top and requests page "1" of the given type; the old items are cleared first
	 * only if refreshMode is 0 when the answer arrives, otherwise the new ids are appended to what
	 * is already shown.
	 */
	public void filterCoupons(String type) {
		couponList.setSelection(0);
		couponType = type;
		GetCouponInfo.getRedPackets(type, "1", this, "");

	}

	/**
	 * The flag argument is not read; the wait dialog is hidden, and in pull-down mode the refresh
	 * indicator is stopped, for every operation type before the type check.
	 */
	public void onCouponListResult(String operationType, BaseRes res,
			String flag) {
		((BaseActivity) context).hideWaitDialog();

		// 0: pull-down refresh
		if (refreshMode == 0) {
			couponList.onRefreshComplete();
		}

		// Only coupon-list responses change the data; any other operation type ends here.
		if (RequestInfo.GET_COUPON_LIST.getOperationType().equals(operationType)) {
			GetCouponInfo info = (GetCouponInfo) res;
			// The page number is stored as the server sends it, for the more listener to read
			// through getCurrentPage.
			currentPage = info.body.currentPage;
			// The first response creates an empty backing list that the append below fills.
			if (coupons == null) {
				coupons = new ArrayList<com.valnolor.wcf.my.model.GetCouponInfo.MyCouponInfo>();
			}
			if (refreshMode == 0) {
				// In pull-down mode the fresh page replaces the list; in any other mode the
				// records are appended, so paging keeps the earlier pages.
				coupons.clear();
			}
			appendNewCoupons(info.body.records);

			// The null check is defensive; coupons is created above.
			if (coupons == null || coupons.size() <= 0) {
				couponList.setVisibility(View.VISIBLE);
				findViewById(R.id.noCounponLayout).setVisibility(View.VISIBLE);
				// The empty message follows the requested type: "0" gives no_coupon, "1"
				// no_coupon_used, "2" no_coupon_exptred; any other type leaves the TextView's text
				// as it was.
				if ("0".equals(couponType)) {
					((TextView) findViewById(R.id.nocoupon)).setText(getResources().getString(
							R.string.no_coupon));

				} else if ("1".equals(couponType)) {
					((TextView) findViewById(R.id.nocoupon))
							.setText(getResources().getString(
									R.string.no_coupon_used));
				} else if ("2".equals(couponType)) {
					((TextView) findViewById(R.id.nocoupon)).setText(getResources().getString(
							R.string.no_coupon_exptred));

				}
			} else {// 有优惠券，隐藏空页面提示

				couponList.setVisibility(View.VISIBLE);
				findViewById(R.id.noCounponLayout).setVisibility(View.GONE);
			}
			// The adapter is built once around the coupons list; that list object is only cleared
			// and appended to afterwards, never replaced, so later results only need
			// notifyDataSetChanged.
			if (adapter == null) {
				adapter = new CouponAdapter(context, coupons);
				couponList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Both end calls run for every coupon-list result, so whichever gesture started the
			// load has its indicator stopped.
			couponList.onRefreshComplete();
			couponList.onMoreComplete();
		}
	}

	private final String refreshKey = "is_refresh";

	@Override
	public void callBack(String operationType, Object result, int flag,
			String arg) {
		((BaseActivity) context).hideWaitDialog();

		// flag 0 means result holds a parsed BaseRes, and any other flag goes to netErr with 1;
		// any exception thrown while handling, such as a failed cast or an error inside
		// onCouponListResult, goes to netErr with 2.
		try {

			if (flag == 0) {
				BaseRes res = (BaseRes) result;

				// A session-timeout code goes to the activity with the server's message and leaves
				// the list untouched.
				if (res.head.code == NetworkResultInfo.SESSION_TIMEOUT
						.getValue()) {
					((BaseActivity) context).sessionTimeout(null, res.head.msg);
				} else {
					onCouponListResult(operationType, res, arg);
				}
			} else {
				((BaseActivity) context).netErr(operationType, 1, null);
			}
		} catch (Exception e) {
			((BaseActivity) context).netErr(operationType, 2, null);
		}
	}

	@Override
	public BaseActivity getHostActivity() {
		return (BaseActivity) getContext();
	}

	/**
	 * Same request as filterCoupons, but without scrolling back to the top.
	 */
	public void loadCoupons(String mode) {
		couponType = mode;
		GetCouponInfo.getRedPackets(couponType, "1", this, "");

	}

	/**
	 * Keeps server order and skips any record whose redpacketId is already in the list, including
	 * a repeat within the same batch, because each check sees the records just added. Example: the
	 * list holds A and B and the records are B, C, C, so only one C is added. A null batch adds
	 * nothing.
	 */
	private void appendNewCoupons(ArrayList<com.valnolor.wcf.my.model.GetCouponInfo.MyCouponInfo> morecoupons) {
		if (morecoupons != null) {
			for (int i = 0; i < morecoupons.size(); i++) {
				if (isNewCoupon(morecoupons.get(i).redpacketId)) {
					coupons.add(morecoupons.get(i));
				}
			}

		}
	}

	/**
	 * Linear scan over the current list, so appending m records to n costs about n times m
	 * comparisons; a null redpacketId throws here, and callBack turns that into netErr with 2.
	 */
	private boolean isNewCoupon(String redpacketId) {
		boolean isNew = true;
		for (int i = 0; i < coupons.size(); i++) {
			if (redpacketId.equals(coupons.get(i).redpacketId)) {
				isNew = false;
				break;
			}
		}
		return isNew;
	}

	/**
	 * Static accessors for the list's refresh and more listeners.
	 */
	public static int setRefreshMode(MyCouponView couponView, int refreshMode) {
		// refreshMode 0 makes the next coupon-list result clear the list and stop the pull-down
		// indicator; the value passed in is returned unchanged.
		couponView.refreshMode = refreshMode;
		return refreshMode;
	}

	public static String getCouponType(MyCouponView couponView) {
		return couponView.couponType;
	}

	public static String getCurrentPage(MyCouponView couponView) {
		return couponView.currentPage;
	}

	/**
	 * Starts at 1, so the first load appends to the empty list instead of clearing it.
	 */
	private int refreshMode = 1;
	private Context context;
	private ArrayList<com.valnolor.wcf.my.model.GetCouponInfo.MyCouponInfo> coupons;
	private CouponAdapter adapter;
	private String currentPage;
	private CListView couponList;
	private String couponType;
	private SwipeRefreshLayout swipeRefreshLayout;
}
