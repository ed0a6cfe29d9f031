/*
 * Renders reserved-purchase product rows for a list and can size a ListView to fit all its rows.
 * getView reuses a recycled row when one is given; otherwise it inflates
 * make_appointment_list_item and caches the row's child views in a Holder stored as the row's tag.
 * It then fills the row from the ProductList at that position in getList().
 * setListViewHeightBasedOnChildren calls getView once per item with no recycled view, measures
 * each fresh row and writes the summed height into the ListView's layout params.
 */
package com.valnolor.wcf.finances.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.appointment.model.GetUserReservedInfoRes.ProductList;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;

import unnamed.BaseListAdapter;
import unnamed.RandomFlagPicker;

/**
 * @Description 投资详情
 */
public class MakeAppointmentBuyDetailsAdapter extends
		BaseListAdapter<ProductList> {

	public MakeAppointmentBuyDetailsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Lookups happen only when a row is first inflated; the tag set below is read back at the
		// next step for both new and recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.make_appointment_list_item, parent, false);
			holder = new Holder();
			holder.flg = (ImageView) convertView.findViewById(R.id.flg);
			holder.productName = (TextView) convertView
					.findViewById(R.id.productName);
			holder.rateLabel = (TextView) convertView
					.findViewById(R.id.rateLabel);
			holder.rate = (TextView) convertView.findViewById(R.id.rate);
			holder.middleView = (TextView) convertView
					.findViewById(R.id.middleView);
			holder.holdLabel = (TextView) convertView
					.findViewById(R.id.holdLabel);
			holder.holdDays = (TextView) convertView
					.findViewById(R.id.holdDays);
			holder.lastBuyMoneyLable = (TextView) convertView
					.findViewById(R.id.lastBuyMoneyLable);
			holder.lastBuyMoney = (TextView) convertView
					.findViewById(R.id.lastBuyMoney);
			holder.sellState = (TextView) convertView
					.findViewById(R.id.sellState);
			holder.stateIcon = (ImageView) convertView
					.findViewById(R.id.stateIcon);
			holder.createTime = (TextView) convertView
					.findViewById(R.id.createTime);
			holder.time = (LinearLayout) convertView.findViewById(R.id.time);
			holder.createTimeName = (TextView) convertView
					.findViewById(R.id.createTimeName);
			convertView.setTag(holder);
		}
		holder = (Holder) convertView.getTag();
		ProductList product = getList().get(position);
		// The flag drawable comes from RandomFlagPicker on every bind and is not stored with the
		// item, so it is not tied to a product.
		holder.flg.setBackgroundResource(RandomFlagPicker.pickRandomFlag());
		holder.productName.setText(PayGlobalInfo
				.checkString(product.productName));
		// itemList entries 0, 1 and 2 fill the rate, hold and last-buy slots in that order. Only
		// as many slots are written as there are entries: with two entries, the last-buy slot
		// is left empty.
		holder.rateLabel.setText("");
		holder.rate.setText("");
		holder.holdLabel.setText("");
		holder.holdDays.setText("");
		holder.lastBuyMoneyLable.setText("");
		holder.lastBuyMoney.setText("");
		// When itemList is null all six label and value fields stay blank; the clears just above
		// also stop a recycled row from keeping the previous item's text.
		if (product.itemList != null) {
			if (product.itemList.size() > 0) {
				holder.rateLabel.setText(product.itemList.get(0).title);
				holder.rate.setText(product.itemList.get(0).value);
			}
			if (product.itemList.size() > 1) {
				holder.holdLabel.setText(product.itemList.get(1).title);
				holder.holdDays.setText(product.itemList.get(1).value);
			}
			if (product.itemList.size() > 2) {
				holder.lastBuyMoneyLable.setText(product.itemList.get(2).title);
				holder.lastBuyMoney.setText(product.itemList.get(2).value);
			}

		}
		// Status picks only the background: exactly "processing" gives sell_soon_bg, exactly
		// "finish" gives sell_finish_bg, and any other value, such as "Finish", falls to the
		// yellow flag color.
		if (PayGlobalInfo.checkString(product.status).equals("processing"))
			holder.sellState.setBackgroundResource(R.drawable.sell_soon_bg);
		else if (PayGlobalInfo.checkString(product.status).equals("finish"))
			holder.sellState.setBackgroundResource(R.drawable.sell_finish_bg);
		else
			holder.sellState.setBackgroundColor(mContext.getResources()
					.getColor(R.color.color_flag_yellow));

		// The badge text comes from categoryType, not from status, so the text and the background
		// are driven by different fields.
		holder.sellState.setText(PayGlobalInfo
				.checkString(product.categoryType));
		holder.createTime
				.setText(PayGlobalInfo.checkString(product.orderTime));
		holder.createTimeName.setText("购买时间：");
		// These are set visible on every bind so a recycled row always shows the badge, icon and
		// time block.
		holder.sellState.setVisibility(View.VISIBLE);
		holder.stateIcon.setVisibility(View.VISIBLE);
		holder.time.setVisibility(View.VISIBLE);
		return convertView;
	}

	/**
	 * Holds the row's child views so each findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	public class Holder {
		public ImageView flg;
		public TextView productName;
		public TextView rateLabel;
		public TextView rate;
		public TextView middleView;
		public TextView holdLabel;

		public TextView holdDays;
		public TextView lastBuyMoneyLable;
		public TextView lastBuyMoney;
		public TextView sellState;
		public ImageView stateIcon;
		public TextView createTime;
		public LinearLayout time;
		public TextView createTimeName;
	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		int totalHeight = 0;
		// Each call passes null as convertView, so every item inflates a new row and the cost
		// grows with the item count.
		for (int i = 0; i < getCount(); i++) {
			// getCount()返回数据项的数目
			View listItem = getView(i, null, listView);
			if (listItem != null) {
				// 计算子项View 的宽高
				listItem.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// A MeasureSpec of 0 is UNSPECIFIED, so each row reports the height it wants with
				// no width or height limit from the list.
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
		}

		// Example: three rows measured at 100 px, a 2 px divider and 10 px padding top and bottom
		// give 300 + 2*2 + 10 + 10 = 324 px. The ListView must already have layout params, since
		// they are read and modified here.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ listView.getDividerHeight() * (getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}
}
