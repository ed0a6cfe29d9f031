/*
 * After a pull-to-refresh, waits two seconds, then shows the wait dialog, re-requests both gold
 * price lists and stops the refresh spinner.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

import com.valnolor.wcf.jsb.JsbProductActivity;
import com.valnolor.wcf.jsb.mode.GetAuCurrentPriceList;
import com.valnolor.wcf.jsb.mode.GetAuPriceList;

/**
 * 下拉刷新：2 秒后重新请求即时走势与 30 日走势，并收起刷新圈
 */
public class ProductRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private JsbProductActivity activity;

	public ProductRefreshListener(JsbProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// This Handler is bound to the thread that calls onRefresh, which is the main thread, so
		// the view calls in run happen on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				activity.showWaitDialog("");
				GetAuCurrentPriceList.getAuCurrentPriceList(activity);
				GetAuPriceList.getAuPriceList(activity);
				// The spinner stops as soon as the requests are sent, not when their replies
				// arrive.
				JsbProductActivity.getSwipeRefreshLayout(activity).setRefreshing(false);
			}
		}, 2000);
	}
}
