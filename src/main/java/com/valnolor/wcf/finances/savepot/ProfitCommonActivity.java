/*
 * Shows savings-pot profit statistics as a list of bars. initView picks the headline and the
 * request code ("1", "3" or "4") from the "profit_type" extra. The title's right button opens a
 * popup menu of four statistic kinds, each of which re-requests with its own "progress" code.
 * netFinishOk reverses the returned records, finds their minimum and maximum, and binds
 * RecordAdapter, which scales each bar between those bounds. The back key closes the popup and
 * finishes the screen.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.model.GetSavingPotStatistics;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogUtils;
import unnamed.DisplayUtils;

public class ProfitCommonActivity extends BaseActivity {

	/**
	 * A new popup is built each time the menu opens; onKeyDown dismisses the latest one.
	 */
	private PopupWindow popupWindow;
	private String profitType;
	private List<Map<String, Object>> menuItems;
	private TextView moneyText;
	private TextView moneyTitleText;
	private DisplayMetrics displayMetrics;
	/**
	 * Set in netFinishOk before RecordAdapter is created, and read by its getView to scale bars.
	 */
	private double maxRate;
	private double minRate;
	private CListView listView;
	private ArrayList<GetSavingPotStatistics.RecordList> recordList;
	private RecordAdapter recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profit_common_activity);
		GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_SAVE_POT_SEVEN_DAY_ANNUALIZED_EARN);
		// initData must run before initView, because initView reads profitType.
		initData();
		initView();
		initEvent();
		request();
	}

	@Override
	public void initData() {
		super.initData();
		profitType = this.getIntent().getStringExtra("profit_type");
		menuItems = buildMenuItems();
	}

	@Override
	public void initView() {
		super.initView();
		// 收益标题和金额
		moneyTitleText = (TextView) findViewById(R.id.profit_common_money_text);
		moneyText = (TextView) findViewById(R.id.profit_common_money);
		// Any other or missing profit_type sends no request and leaves the headline as laid out.
		if (profitType != null) {
			if (profitType.equals("SEVEN_RATE")) {
				moneyTitleText.setText("历史七日年化收益率（%）");
				GetSavingPotStatistics.getSavingPotStatistics(this, "1", "");
			} else if (profitType.equals("MONTH_PROFIT")) {
				moneyTitleText.setText("最近一月收益（元）");
				GetSavingPotStatistics.getSavingPotStatistics(this, "3", "");
			} else if (profitType.equals("TOTAL_INCOME")) {
				moneyTitleText.setText("累计收益（元）");
				GetSavingPotStatistics.getSavingPotStatistics(this, "4", "");
			}
		}
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		setupRightButton();
		listView = (CListView) findViewById(R.id.profit_common_clistview);
		listView.setRefreshEnable(false);
	}

	@Override
	public void initEvent() {
		super.initEvent();
	}

	@Override
	public void request() {
		super.request();
	}

	private void setupRightButton() {
		CTitle title = (CTitle) findViewById(R.id.title_profit_common);
		title.setRightBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPopupMenu();
			}
		});
	}

	protected void showPopupMenu() {
		// A new popup and adapter are created on every open; nothing is cached between opens.
		popupWindow = new PopupWindow(this);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width is half the screen plus 15dp. The same width is reused below as the x offset
		// of the drop-down.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2 + DisplayUtils.dpToPx(15.0F));
		LinearLayout pupwindowView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popdialog_layout, null);
		ListView listview = (ListView) pupwindowView.findViewById(R.id.listview);
		pupwindowView.findViewById(R.id.sort_items).setVisibility(View.GONE);
		listview.setAdapter(new MenuAdapter(this, menuItems));
		// 设置ListView点击事件监听
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Shows the item's "title_two" as the headline and re-requests statistics with
					// the item's "progress" code. Any exception is logged, not rethrown.
					moneyTitleText.setText(menuItems.get(position).get("title_two").toString());
					GetSavingPotStatistics.getSavingPotStatistics(ProfitCommonActivity.this, menuItems.get(position).get("progress").toString(), "");
					popupWindow.dismiss();
				} catch (Exception e) {
					LogUtils.logError("IndexActivity", "" + e);
				}
			}
		});
		
		// The background drawable, outside-touchable and focusable settings together let a tap
		// outside the popup close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(pupwindowView);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.showAsDropDown(this.findViewById(R.id.title_profit_common), popupWindow.getWidth(), 0);
	}

	// 弹出菜单的数据
	private List<Map<String, Object>> buildMenuItems() {
		// Items are added in display order, so a list position maps straight to an entry. Their
		// request codes run 1, 2, 4, 3.
		List<Map<String, Object>> menuItems = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("title", "历史七日年化收益率");
		item1.put("img", R.drawable.seven_day_profit);
		// 取七日年化收益率的数据时，使用此值为标记
		item1.put("progress", "1");
		item1.put("title_two", "近一月平均收益率（%）");
		menuItems.add(item1);

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("title", "万份收益");
		item2.put("img", R.drawable.ten_thousand_profit);
		// 取万份收益的数据时，使用此值为标记
		item2.put("progress", "2");
		item2.put("title_two", "近一月平均万份收益（元）");
		menuItems.add(item2);

		Map<String, Object> item3 = new HashMap<String, Object>();
		item3.put("title", "累计收益");
		item3.put("img", R.drawable.total_profit);
		// 取总收益的数据时，使用此值为标记
		item3.put("progress", "4");
		item3.put("title_two", "累计收益（元）");
		menuItems.add(item3);

		Map<String, Object> item4 = new HashMap<String, Object>();
		item4.put("title", "近一月收益");
		item4.put("img", R.drawable.latest_month_profit);
		// 取近一月收益的数据时，使用此值为标记
		item4.put("progress", "3");
		item4.put("title_two", "近一月收益（元）");
		menuItems.add(item4);
		return menuItems;
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String url, boolean local) {
		hideLoading();
		// Only the statistics response is handled here; other operation types are ignored.
		if (RequestInfo.GET_SAVING_POT_STATISTICS.getOperationType().equals(operationType)) {
			if (NetworkResultInfo.SUCCESS.getValue() == baseRes.head.code) {
				moneyText.setText(((GetSavingPotStatistics) baseRes.body).statistics);
				recordList = ((GetSavingPotStatistics) baseRes.body).recordList;
				// 反序统计记录
				Collections.reverse(recordList);
				if (recordList.size() > 0) {
					findViewById(R.id.profit_common_img).setVisibility(View.GONE);
					findViewById(R.id.profit_common_txt).setVisibility(View.GONE);
					// 循环遍历list获取最大值和最小值
					maxRate = Double.parseDouble(recordList.get(0).value);
					minRate = Double.parseDouble(recordList.get(0).value);
					for (GetSavingPotStatistics.RecordList r : recordList) {
						double temper = Double.parseDouble(r.value);
						maxRate = temper >= maxRate ? temper : maxRate;
						minRate = temper <= minRate ? temper : minRate;
					}
				} else {
					// An empty result shows the placeholder image and text, and still binds an
					// empty adapter.
					findViewById(R.id.profit_common_img).setVisibility(View.VISIBLE);
					findViewById(R.id.profit_common_txt).setVisibility(View.VISIBLE);
				}
				recordAdapter = new RecordAdapter(this, recordList);
				listView.setAdapter(recordAdapter);
			} else {
				// A non-success code shows the server's message in a dialog and leaves the current
				// list unchanged.
				showNoteDialog(null, baseRes.head.msg);
			}
		}
	}

	/**
	 * Shared by both adapters: MenuAdapter fills the logo, title, details, head and content
	 * fields, while RecordAdapter fills only the bar and the date.
	 */
	final class ViewHolder {
		public ImageView logoImage;
		public TextView titleText;
		public TextView detailsText;
		public ProfitProgressBar progressBar;
		public ImageView headImage;
		public RelativeLayout contentLayout;
		public TextView dateText;

		private ViewHolder() {
		}
	}

	class MenuAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Map<String, Object>> menuItems;

		public MenuAdapter(Context context, List<Map<String, Object>> menuItems) {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.menuItems = menuItems;
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Menu rows are recycled: a new row stores its holder in the tag, and a reused row
			// reads it back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_savepot_profit, null, false);
				holder.logoImage = (ImageView) convertView.findViewById(R.id.logo);
				holder.titleText = (TextView) convertView.findViewById(R.id.itemTitle);
				holder.detailsText = (TextView) convertView.findViewById(R.id.details);
				holder.headImage = (ImageView) convertView.findViewById(R.id.head);
				holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleText.setText((String) menuItems.get(position).get("title"));
			holder.logoImage.setImageResource((Integer) menuItems.get(position).get("img"));
			holder.headImage.setVisibility(View.GONE);
			holder.detailsText.setVisibility(View.GONE);
			return convertView;
		}
	}

	class RecordAdapter extends BaseAdapter {
		private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private ArrayList<GetSavingPotStatistics.RecordList> records;

		public RecordAdapter(Context context, ArrayList<GetSavingPotStatistics.RecordList> records) {
			this.records = records;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Record rows are inflated fresh on every call, ignoring convertView.
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.profit_common_view, null, false);
			holder.progressBar = (ProfitProgressBar) convertView.findViewById(R.id.profit_progress_bar);
			holder.dateText = (TextView) convertView.findViewById(R.id.profit_progress_date);
			convertView.setTag(holder);
			// Row 0, the last record returned before the reversal, uses its own bar drawable.
			if (position == 0) {
				holder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.profit_common_first_bar));
			} else {
				holder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.profit_common_bar));
			}
			holder.dateText.setText(records.get(position).date);
			holder.progressBar.setText(records.get(position).value);
			// 获取value
			Double tempRate = Double.parseDouble(records.get(position).value);
			// 得到百分比
			if (records.size() > 1) {
				// The value is mapped into a 0–100 percent, then halved and shifted, so bars range
				// from 50 to 100. With min 2.0, max 3.0 and value 2.5, percent is 50 and progress
				// is 75. If every value is equal, 0/0 gives NaN, which casts to 0, so each bar
				// shows 50.
				int percent = (int) ((tempRate - minRate) / (maxRate - minRate) * 100);
				holder.progressBar.setProgress(50 + percent * 50 / 100);
			} else {
				// 只有一条数据时，进度条显示满
				holder.progressBar.setProgress(100);
			}
			return convertView;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// popupWindow stays null until the menu has been opened once.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			finish();
			// Returning true consumes the back key after the screen finishes.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
