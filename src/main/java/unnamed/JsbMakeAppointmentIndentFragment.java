/*
 * Shows one tab of appointment orders as a paged, pull-to-refresh list, with this fragment acting
 * as the request callback for GetGoldBookListInfo. onCreateView reads the tab's bookType argument
 * and maps it to a status code, and only the first listed label starts loading right away. Each
 * reply goes through callBack, which handles session timeouts and errors through the host
 * activity. On success, handleBookList merges new orders into the shared orders list, skipping any
 * bookId already present, and refreshes BookOrderAdapter, which reads that same list. The host
 * must be a JsbMakeAppointmentIndentActivity, which also supplies the swipe-refresh layout and the
 * loading indicator.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.jsb.JsbMakeAppointmentDetailActivity;
import com.valnolor.wcf.finances.jsb.JsbMakeAppointmentIndentActivity;
import com.valnolor.wcf.finances.jsb.model.GetGoldBookListInfo;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class JsbMakeAppointmentIndentFragment extends Fragment implements RequestHelper.RequestCallback {
	
	private View rootView;
	private CListView listView;
	private List<GetGoldBookListInfo.BookGoldOrderList> orders;
	private JsbMakeAppointmentIndentActivity activity;
	private RelativeLayout noInfoLayout;
	private TextView describeText;
	private String bookType;
	private String bookStatus;
	private BookOrderAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * The page token from the last reply that had a paginator, sent with the next load-more
	 * request. It stays null until such a reply arrives.
	 */
	private String nextPage;
	private SwipeRefreshLayout swipeRefresh;
	
	/**
	 * A public no-argument constructor lets the system recreate the fragment. The tab's settings
	 * come only from the arguments bundle.
	 */
	public JsbMakeAppointmentIndentFragment(){
		
	}

	@Override
	public Activity getBaseActivity() {
		return getHostActivity();
	}
	
	public BaseActivity getHostActivity() {
		
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// rootView is kept across onCreateView calls, so inflation and the host lookup happen
		// once. Later calls only re-find the views and re-read the arguments.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_jsb_make_appointment_ident, container, false);
			// This cast fixes the host type: attaching the fragment to any other activity throws
			// ClassCastException here.
			activity = ((JsbMakeAppointmentIndentActivity) getActivity());
		}
		noInfoLayout = (RelativeLayout)rootView.findViewById(R.id.rl_no_info);
		describeText = (TextView)rootView.findViewById(R.id.tv_describe);
		
		Bundle args = getArguments();
		if (args != null) {
			bookType = args.getString("bookType");
		}
		// Tab labels map to the status codes sent with each request, and only this first label
		// triggers loadData from here. A label outside the four leaves bookStatus null.
		if ("进行中".equals(bookType)) {
			bookStatus = "process";
			loadData();
		} else if ("成功".equals(bookType)) {
			bookStatus = "success";
		} else if ("失败".equals(bookType)) {
			bookStatus = "failed";
		} else if ("关闭".equals(bookType)) {
			bookStatus = "close";
		}
		return rootView;
	}
	
	/**
	 * Must run after onCreateView has set rootView and activity. It sets up the list, takes the
	 * host's shared swipe-refresh layout, binds the listeners, and stores the inflater the row
	 * adapter uses. It then requests the first page, skipping the request only when orders already
	 * exist and the host is resumed.
	 */
	public void loadData(){
		listView = (CListView) rootView.findViewById(R.id.cv_jsb_indent);
		listView.setMoreEnable(true);
		listView.setRefreshEnable(true);
		swipeRefresh = activity.getSwipeRefreshLayout();
		bindListeners();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (null == orders || !activity.isResumed()) {
			activity.showLoading("");
			// A null page with the "isRefresh" tag asks for the first page, and the reply to this
			// tag clears orders before appending.
			GetGoldBookListInfo.getGoldBookListInfo(this, null, bookStatus, "isRefresh");
		}
	}

	private void bindListeners(){
		// A click looks up orders by the position passed in and opens the detail screen with
		// request code 1.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), JsbMakeAppointmentDetailActivity.class);
				intent.putExtra("bookId", orders.get(position).bookId);
				intent.putExtra("orderName", orders.get(position).orderName);
				startActivityForResult(intent, 1);
			}

		});
		
		listView.setMoreListener(new CListView.MoreListener() {

			@Override
			public void onMore() {
				LogUtils.logInfo("tag123", "isMore----mBookType: " + bookStatus);
				// Load-more sends the stored nextPage token with the "isMore" tag, so the reply is
				// appended to orders instead of replacing them.
				GetGoldBookListInfo.getGoldBookListInfo(JsbMakeAppointmentIndentFragment.this, nextPage, bookStatus, "isMore");
			}

		});
		listView.setRefreshLayout(swipeRefresh, new CListView.RefreshListener() {
			@Override
			public void onRefresh() {
				LogUtils.logInfo("tag123", "onRefresh----mBookType: " + bookStatus);
				// Pull-to-refresh asks for the list from the start again with the "isRefresh" tag.
				GetGoldBookListInfo.getGoldBookListInfo(JsbMakeAppointmentIndentFragment.this, null, bookStatus, "isRefresh");
			}
		});
		
	}
	
	/**
	 * The loading indicator is hidden first on every path. Flag 0 means the request reached the
	 * server, and the head code then picks a session timeout, success, or a server error reported
	 * to netErr as -100. Flag 1 and any other flag go to netErr as codes 1 and 2. Any exception
	 * during handling, such as a failed cast of resultObj to BaseRes, is logged and reported as
	 * code 2. On success, showTip is passed on as the tag that handleBookList compares with
	 * "isRefresh" and "isMore".
	 */
	@Override
	public void callBack(String action, Object resultObj, int flag,
			String showTip, boolean isSuccess) {
		activity.hideLoading();
		try {
			if (flag == 0) {// 网络请求服务器发起成功，但不表示接口请求成功
				BaseRes resultObject = (BaseRes) resultObj;
				// 重新登录操作
				if (resultObject.head.code == NetworkResultInfo.SESSION_TIMEOUT
						.getValue()) {
					activity.sessionTimeout(null,
							resultObject.head.msg);
				} else if (resultObject.head.code == NetworkResultInfo.SUCCESS.getValue()) {
					// call server http api success
					handleBookList(action, resultObject, showTip);
				} else {// call server http api failed
					activity.netErr(action,
							-100,
							resultObject.head.msg, showTip, isSuccess);
				}
			} else if (flag == 1) {// 网络客户端请求服务器失败
				activity.netErr(action, 1, null, showTip,
						isSuccess);
			} else {// 其他错误
				activity.netErr(action, 2, null,
						showTip, isSuccess);
			}
		} catch (Exception e) {
			LogUtils.logInfo(this.getClass().getName(), "" + e);
			activity.netErr(action, 2, null, showTip,
					isSuccess);
		}
	}
	
	/**
	 * Acts only on the gold book list action and ignores any other action.
	 */
	private void handleBookList(String action, BaseRes res, String isRefresh){
		if (RequestInfo.GET_GOLD_BOOK_LIST.getOperationType().equals(action)) {
			activity.hideLoading();
			// Created lazily and afterwards only cleared, never reassigned, so the adapter and
			// isNewBook always share one list instance.
			if (orders == null) {
				orders = new ArrayList<GetGoldBookListInfo.BookGoldOrderList>();
			}
			// A missing paginator is treated as no data: on refresh, or if nothing is loaded, the list
			// is hidden and the empty message for this tab is shown.
			if (((GetGoldBookListInfo)res.body).paginator != null) {
				listView.setVisibility(View.VISIBLE);
				noInfoLayout.setVisibility(View.GONE);
				if ("isRefresh".equals(isRefresh)) {
					// Clearing in place, not reassigning, keeps the adapter's reference pointing
					// at the live list.
					orders.clear();
				}
				// The page token is stored as a string; for example, a nextPage of 3 becomes "3".
				nextPage = ((GetGoldBookListInfo)res.body).paginator.nextPage + "";
				appendOrders(((GetGoldBookListInfo)res.body).bookGoldOrderList);
				// The adapter is created on the first data and only notified afterwards, because
				// it already holds orders by reference.
				if (adapter == null) {
					adapter = new BookOrderAdapter(orders);
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// "No more" is set only on a load-more reply that reaches the last page, for
				// example page 4 of 4. A refresh that returns the only page leaves load-more
				// enabled.
				if (((GetGoldBookListInfo)res.body).paginator.pages == ((GetGoldBookListInfo)res.body).paginator.page &&
						"isMore".equals(isRefresh)) {
					listView.setNoMore("没有更多的数据了");
				}
				listView.stopRefresh();
				listView.resetToIdle();
			} else {
				listView.stopRefresh();
				listView.resetToIdle();
				if ("isRefresh".equals(isRefresh) || orders.isEmpty()) {
					listView.setVisibility(View.GONE);
					noInfoLayout.setVisibility(View.VISIBLE);
				}
				
				// The message text is set even when the list stays visible. An unknown status
				// leaves the text as it was.
				if ("process".equals(bookStatus)) {
					describeText.setText("您还没有进行的预约订单");
				} else if ("success".equals(bookStatus)) {
					describeText.setText("您还没有成功的预约订单");
				} else if ("failed".equals(bookStatus)) {
					describeText.setText("您还没有失败的预约订单");
				} else if ("close".equals(bookStatus)) {
					describeText.setText("您还没有关闭的预约订单");
				}
			}
		}
	}
	
	/**
	 * Appends only records whose bookId is not yet in orders, so a repeated page or a duplicate
	 * within one page is added once. A null page adds nothing. Each check scans the whole list, so
	 * merging n records into m stored ones takes up to about n×(m+n) comparisons.
	 */
	private void appendOrders(List<GetGoldBookListInfo.BookGoldOrderList> bookGoldOrderList) {
		if (bookGoldOrderList != null) {
			for (int i = 0; i < bookGoldOrderList.size(); i++) {
				if (true == isNewBook(bookGoldOrderList.get(i).bookId)) {
					orders.add(bookGoldOrderList.get(i));
				}
			}
		}
	}
	
	/**
	 * 是否新预约订单
	 */
	private boolean isNewBook(String bookId){
		// A linear scan by bookId. The argument must be non-null because equals is called on it.
		for (int i = 0; i < orders.size(); i++) {
			if (bookId.equals(orders.get(i).bookId)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Shares the fragment's orders list by reference, so changes made in handleBookList appear
	 * after notifyDataSetChanged. It inflates rows with the inflater that loadData stored.
	 */
	class BookOrderAdapter extends BaseAdapter{
		
		private List<GetGoldBookListInfo.BookGoldOrderList> orders;
		
		public BookOrderAdapter(List<GetGoldBookListInfo.BookGoldOrderList> orders) {
			this.orders = orders;
		}

		@Override
		public int getCount() {
			return orders == null ? 0 : orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids do not tell orders apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IndentItemHolder holder;
			if (convertView == null) {
				holder = new IndentItemHolder();
				convertView = inflater.inflate(R.layout.jsb_indent_list_item, parent,false);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_order_name);
				holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_order_time);
				holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
				convertView.setTag(holder);
			} else {
				holder = (IndentItemHolder) convertView.getTag();
			}
			
			holder.nameView.setText(PayGlobalInfo.checkString(orders.get(position).orderName));
			holder.statusView.setText(PayGlobalInfo.checkString(orders.get(position).statusDesc));
			holder.timeView.setText(PayGlobalInfo.checkString(orders.get(position).orderTime));
			
			// The amount shows only for rows whose status is exactly "process"; TextUtils.equals
			// treats a null status as unequal. The else branch hides the field again in recycled
			// rows.
			if (TextUtils.equals(orders.get(position).status, "process")) {
				holder.moneyView.setVisibility(View.VISIBLE);
				holder.moneyView.setText(orders.get(position).bookPrice);
			} else {
				holder.moneyView.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class IndentItemHolder{
			private TextView nameView;
			private TextView statusView;
			private TextView timeView;
			private TextView moneyView;
		}
		
	}
}
