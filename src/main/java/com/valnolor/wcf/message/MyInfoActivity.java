/*
 * Shows the logged-in member's message list. It starts from a local database cache, then merges
 * newer items fetched over the network by GetNews. initData loads and cleans the cache and fires
 * the first request. Pull-to-refresh and the no-network retry button fire the same request.
 * Results arrive through netFinishOk or netErr and are merged into cacheMsgList, which the adapter
 * displays directly. finish writes the newest items back to the database on a background thread,
 * together with a marker row that carries the paging cursor (lastMsgId, effectiveTime) used for
 * the next launch.
 */
package com.valnolor.wcf.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.comm.sqlite.MessageInfosDao;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.customview.NoNetView;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.message.mode.GetNews;
import com.valnolor.wcf.message.mode.GetNews.News;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.TaskExecutor;
import unnamed.UserPrefs;

/**
 * 消息界面
 *
 */
public class MyInfoActivity extends BaseActivity {

	private CListView listView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private NoNetView noNetView;
	private Context mContext;
	MyInfoAdapter adapter;
	CustomDialog dialog;
	private int displayWidth;
	String memberId;
	String lastMsgId;
	String effectiveTime;
	MessageInfosDao messageInfosDao;
	/**
	 * Shared list instance: the adapter holds this reference, so changes here show up after
	 * notifyDataSetChanged.
	 */
	List<News> cacheMsgList = new ArrayList<News>();
	RelativeLayout noMsgLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_layout);
		if (!"".equals(UserPrefs.getInstance(this).getCurrent())) {
			// The member id is the first 160 characters of the stored current-user string, which
			// must be at least that long.
			memberId = UserPrefs.getInstance(this).getCurrent().substring(0, 160);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		mContext = this;
		initViews();
		initData();
		setListener();

	}

	// 防止数据重复
	private void filter() {
		for (int j = 0; j < cacheMsgList.size(); j++) {
			for (int k = 0; k < j; k++) {
				if (cacheMsgList.get(k).msgId.equals(cacheMsgList.get(j).msgId)) {
					cacheMsgList.remove(j);
					j--;
				}
			}
		}
	}

	private void setListener() {
		listView.setonRefreshListener(mSwipeRefreshLayout, new CListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh sends the current cursor, so the server can return items after
				// lastMsgId.
				GetNews.getNews(lastMsgId, effectiveTime, MyInfoActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		listView.onRefreshComplete();
	}

	@Override
	protected void onPause() {
		super.onPause();
		listView.onRefreshComplete();
	}

	private void initViews() {
		noMsgLayout = (RelativeLayout) findViewById(R.id.noinfo_layout);
		listView = (CListView) findViewById(R.id.listview);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}

	@Override
	public void initData() {
		// The wait dialog is hidden by netFinishOk for GET_NEWS or by netErr.
		showWaitDialog("");
		messageInfosDao = new MessageInfosDao(this);

		if (!"".equals(memberId) && memberId != null) {
			cacheMsgList = messageInfosDao.getALLMsg(memberId);
		}

		// Once sorted in descending id order, the first row is the marker that finish saves with
		// msgId Integer.MAX_VALUE.
		if (cacheMsgList.size() > 0) {
			sort();
			filter();
			// Its title and summary fields carry the stored cursor, not message text.
			lastMsgId = messageInfosDao.getMaxMsg(memberId).title;
			effectiveTime = messageInfosDao.getMaxMsg(memberId).summary;
			// Removes that marker so it is not shown as a message.
			cacheMsgList.remove(0);
			if (cacheMsgList.size() > 0) {
				noMsgLayout.setVisibility(View.GONE);
			}
		}
		adapter = new MyInfoAdapter(this, cacheMsgList, displayWidth, mContext);

		listView.setAdapter(adapter);

		listView.setRefreshEnable(true);
		adapter.setItemClickListion(new InfoItemListen());
		// The first fetch runs even with an empty cache; with no stored cursor, lastMsgId and
		// effectiveTime are null.
		GetNews.getNews(lastMsgId, effectiveTime, this);
	}

	/**
	 * Linear scan by msgId, used during merging so that only unseen messages are added.
	 */
	private boolean isHave(String msgid) {
		boolean isHave = false;
		for (int j = 0; j < cacheMsgList.size(); j++) {
			if (cacheMsgList.get(j).msgId.equals(msgid)) {
				isHave = true;
				break;
			}
		}
		return isHave;
	}

	/**
	 * Merges a non-empty server list into the cache. The first returned item becomes the new
	 * cursor, and items whose msgId is already cached are skipped.
	 */
	private void requestInfo(List<News> callBackList) {
		lastMsgId = callBackList.get(0).msgId;
		effectiveTime = callBackList.get(0).effectiveTime;
		if (cacheMsgList.size() == 0) {
			cacheMsgList.addAll(callBackList);
		} else {
			for (int i = 0; i < callBackList.size(); i++) {
				if (!isHave(callBackList.get(i).msgId)) {
					cacheMsgList.add(callBackList.get(i));
				}
			}
		}
		// Re-sorting keeps the newest (largest id) at the top after appends.
		sort();
		if (cacheMsgList.size() > 0) {
			noMsgLayout.setVisibility(View.GONE);
		} else {
			noMsgLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sorts by msgId parsed as an int, largest first; a non-numeric msgId throws
	 * NumberFormatException.
	 */
	private void sort() {
		// 按msgID排序
		Collections.sort(cacheMsgList, new Comparator<News>() {
			@Override
			public int compare(News lhs, News rhs) {
				// Operands are swapped on purpose to reverse the order: for ids "3" and "7",
				// compare("3","7") sees 7 > 3 and returns 1, so "7" comes before "3".
				int lhsId = Integer.parseInt(rhs.msgId);
				int rhsId = Integer.parseInt(lhs.msgId);
				if (lhsId > rhsId) {
					return 1;
				}
				return lhsId == rhsId ? 0 : -1;
			}

		});
	}

	@Override
	public void networkResultErr(String errorMessage) {
		listView.onRefreshComplete();
		super.networkResultErr(errorMessage);
	}

	@Override
	public void netErr(String channel, int err, String msg) {
		listView.onRefreshComplete();
		messageInfosDao = new MessageInfosDao(this);
		// With nothing cached the list is hidden; otherwise the cached items are re-bound so they
		// stay visible offline.
		if (cacheMsgList.size() == 0) {
			findViewById(R.id.listview).setVisibility(View.GONE);
		} else {
			adapter.setList(cacheMsgList);
			listView.setAdapter(adapter);
		}
		if (RequestInfo.GET_NEWS.getOperationType().equals(channel)) {
			// Error code 1 with an empty cache shows the no-network view, whose retry button
			// re-sends the request and shows the list again; every other error goes to the base
			// handler.
			if (err == 1 && cacheMsgList.size() == 0) {
				if (noNetView == null) {
					noNetView = new NoNetView(this);
					noNetView.setRefresh(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showWaitDialog("");
							GetNews.getNews(lastMsgId, effectiveTime, MyInfoActivity.this);
							findViewById(R.id.listview).setVisibility(View.VISIBLE);
						}
					});
					noNetView.show(this);
				} else {
					noNetView.setVisibility(View.VISIBLE);
				}

			} else {
				super.netErr(channel, err, msg);
			}
		} else {
			super.netErr(channel, err, msg);
		}
		hideWaitDialog();
	}

	@Override
	public void finish() {
		super.finish();
		if (cacheMsgList != null) {
			if (messageInfosDao == null) {
				messageInfosDao = new MessageInfosDao(this);
			}
			TaskExecutor.getInstance().executor.execute(new Runnable() {

				@Override
				public void run() {
					// Replaces this member's rows: clear first, then save at most the 15 newest
					// items plus the cursor marker.
					messageInfosDao.clear(memberId);
					List<News> saveDb = new ArrayList<News>();
					if (cacheMsgList != null) {
						int end = cacheMsgList.size() > 15 ? 15 : cacheMsgList.size();
						saveDb.addAll(cacheMsgList.subList(0, end));
					}
					News news = new News();
					// Integer.MAX_VALUE as msgId makes the marker sort first in descending order,
					// which is where initData looks for it and removes it.
					news.msgId = String.valueOf(Integer.MAX_VALUE);
					news.title = lastMsgId;
					news.summary = effectiveTime;
					news.state = "1";
					saveDb.add(news);
					messageInfosDao.saveData(saveDb, memberId);
				}
			});
		}
	}

	@Override
	public void netFinishOk(String channel, BaseRes res, String tag) {
		if (RequestInfo.GET_NEWS.getOperationType().equals(channel)) {
			this.hideWaitDialog();
			if(noNetView != null){
				noNetView.setVisibility(View.GONE);
			}
			GetNews resp = (GetNews) res;
			// An empty or null news list still ends the refresh without changing the cache.
			if (resp.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				if(resp.body.news != null && resp.body.news.size() > 0){
					requestInfo(resp.body.news);
				}
				listView.onRefreshComplete();
			} else {
				showNoteDialog(null, resp.head.msg);
				findViewById(R.id.noinfo_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.listview).setVisibility(View.GONE);
			}
		}
	}

	class InfoItemListen implements MyInfoAdapter.ItemClickListion {

		/**
		 * Marks the item as read ("1" selects the read background in the adapter) and opens its
		 * detail page with the News object passed as a Serializable extra.
		 */
		@Override
		public void itemClick(int position) {
			cacheMsgList.get(position).state = "1";
			adapter.notifyDataSetChanged();
			Intent intent = new Intent(MyInfoActivity.this, WebViewH5Activity.class);
			intent.putExtra("INFO", (Serializable) cacheMsgList.get(position));
			intent.putExtra("isHitTitleRightBtn", true);
			intent.putExtra("title", "消息详情");
			startActivity(intent);
		}

		@Override
		public void itemLongClick(final int position) {
			Vibrator vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			long timeout = 30;
			// Pattern is wait 30 ms, vibrate 30 ms, wait 30 ms, vibrate 30 ms; -1 plays it once
			// without repeating.
			long[] pattern = { timeout, timeout, timeout, timeout };
			vibrate.vibrate(pattern, -1);
			dialog = new CustomDialog(MyInfoActivity.this, R.style.dialog, R.layout.myinfo_dialog_layout);
			dialog.show();
			Display display = getWindowManager().getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Both the dialog window and its content view are stretched to the full display width.
			lp.width = display.getWidth();

			View dialogContent = dialog.findViewById(R.id.info_dialog_content);
			if (dialogContent != null) {
				ViewGroup.LayoutParams layoutParam = dialogContent.getLayoutParams();
				layoutParam.width = lp.width;
			}

			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setAttributes(lp);
			TextView delete = (TextView) dialog.findViewById(R.id.dialog_button_delete);
			TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
			title.setText("我的消息");
			delete.setText("删除");
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is captured when the long press happens and is used at click
					// time to remove that entry.
					cacheMsgList.remove(cacheMsgList.get(position));
					adapter.notifyDataSetChanged();
					dialog.dismiss();
					if(cacheMsgList.size() == 0){
						noMsgLayout.setVisibility(View.VISIBLE);
					}else{
						noMsgLayout.setVisibility(View.GONE);
					}
					SingletonToast.getInstance().makeText(v.getContext(), "\u522a\u9664\u6210\u529f ", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

}
