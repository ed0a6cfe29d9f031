/*
 * Binds reservation purchase entries (GetUserReservedInfoRes.ProductList) to rows of
 * make_appointment_list_item and can size a ListView so every row shows at once. getView inflates
 * a row only when no recycled view is passed in. It caches the row's child views in a Holder
 * stored as the view tag, then fills text, backgrounds and visibility from the item at that
 * position. setListViewHeightBasedOnChildren calls getView with no recycled view to build and
 * measure each row, so it must run after the list contents are set, and any later change to the
 * data needs another call.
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
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.finances.appointment.model.GetUserReservedInfoRes;
import com.valnolor.wcf.mywealth.ArrayListAdapter;

import unnamed.RandomFlagPicker;

/**
 * 预约单购买明细列表适配器
 */
public class MakeMppointmentBuyDetailsAdapter extends ArrayListAdapter<GetUserReservedInfoRes.ProductList> {

    public MakeMppointmentBuyDetailsAdapter(Context context) {
        super(context);
    }

    /**
     * Rows come from getList() by position. A recycled view is cast straight to Holder through its
     * tag, which works because every view this method inflates gets a Holder tag before it is
     * returned.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.make_appointment_list_item, viewGroup, false);
            Holder holder = new Holder();
            holder.flg = (ImageView) view.findViewById(R.id.flg);// 上方logo
            holder.productName = (TextView) view.findViewById(R.id.productName);// 产品名称
            holder.rateLabel = (TextView) view.findViewById(R.id.rateLabel);// 年化利率
            holder.rate = (TextView) view.findViewById(R.id.rate);// 年化利率数值
            holder.middleView = (TextView) view.findViewById(R.id.middleView);// 年化利率 线
            holder.holdLabel = (TextView) view.findViewById(R.id.holdLabel);// 持有期限
            holder.holdDays = (TextView) view.findViewById(R.id.holdDays);// 持有期限
            holder.lastBuyMoneyLable = (TextView) view.findViewById(R.id.lastBuyMoneyLable);// 预约金额
            holder.lastBuyMoney = (TextView) view.findViewById(R.id.lastBuyMoney);// 预约金额
            holder.sellState = (TextView) view.findViewById(R.id.sellState);// 状态
            holder.stateIcon = (ImageView) view.findViewById(R.id.stateIcon);// 预约特有标识
            holder.createTime = (TextView) view.findViewById(R.id.createTime);// 创建时间
            holder.time = (LinearLayout) view.findViewById(R.id.time);// 创建时间
            holder.createTimeName = (TextView) view.findViewById(R.id.createTimeName);// 创建时间
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        GetUserReservedInfoRes.ProductList list = getList().get(position);

        // The flag resource is fetched again on every bind and is not kept in the holder, so the
        // image follows whatever RandomFlagPicker.pickRandomFlag() returns at that moment.
        holder.flg.setBackgroundResource(RandomFlagPicker.pickRandomFlag());// logo根据flag设置图片
        // 预约单产品名称
        holder.productName.setText(PayGlobalInfo.checkString(list.productName));
        // 年化收益、持有期限、预约金额从itemList中取值
        holder.rateLabel.setText("");
        // All six rate, holding and amount texts are cleared first because a recycled row still
        // shows the previous item's values. The itemList branches below only overwrite the pairs
        // that exist.
        holder.rate.setText("");
        holder.holdLabel.setText("");
        holder.holdDays.setText("");
        holder.lastBuyMoneyLable.setText("");
        holder.lastBuyMoney.setText("");
        if (list.itemList != null) {
            // itemList is read by position: 0 is the rate pair, 1 the holding period and 2 the
            // amount. A shorter or null list leaves the missing pairs empty.
            if (list.itemList.size() > 0) {
                holder.rateLabel.setText(list.itemList.get(0).title);
                holder.rate.setText(list.itemList.get(0).value);
            }
            if (list.itemList.size() > 1) {
                holder.holdLabel.setText(list.itemList.get(1).title);
                holder.holdDays.setText(list.itemList.get(1).value);
            }
            if (list.itemList.size() > 2) {
                holder.lastBuyMoneyLable.setText(list.itemList.get(2).title);
                holder.lastBuyMoney.setText(list.itemList.get(2).value);
            }
        }
        // Status picks the badge background: "processing" uses the sell_soon_bg drawable, "finish"
        // the color_B6BDC5 color, and any other value the banner_flag_yellow color.
        if (PayGlobalInfo.checkString(list.status).equals("processing")) {
            holder.sellState.setBackgroundResource(R.drawable.sell_soon_bg);
        } else if (PayGlobalInfo.checkString(list.status).equals("finish")) {
            holder.sellState.setBackgroundColor(mContext.getResources().getColor(R.color.color_B6BDC5));
        } else {
            holder.sellState.setBackgroundColor(mContext.getResources().getColor(R.color.banner_flag_yellow));
        }
        // Badge text comes from categoryType, not from status, so the colour and the wording are
        // chosen independently.
        holder.sellState.setText(PayGlobalInfo.checkString(list.categoryType));// 预约状态
        holder.createTime.setText(PayGlobalInfo.checkString(list.orderTime));// 创建时间
        // The label is a fixed string set on every bind rather than a value read from the item.
        holder.createTimeName.setText("购买时间：");

        // Visibility is forced on every bind, so a recycled row always shows the badge, the
        // stateIcon and the time block.
        holder.sellState.setVisibility(View.VISIBLE);
        holder.stateIcon.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row. getView stores the
     * holder with setTag and reads it back with getTag.
     */
    public class Holder {
        public ImageView flg;// 上方logo
        public TextView productName;// 产品名称
        public TextView rateLabel;// 年化利率
        public TextView rate;// 年化利率数值
        public TextView middleView;// 中间细线
        public TextView holdLabel;// 持有期限
        public TextView holdDays;// 持有期限
        public TextView lastBuyMoneyLable;// 预约金额
        public TextView lastBuyMoney;// 预约金额
        public TextView sellState;// 出售中
        public ImageView stateIcon;// 预约特有标识
        public TextView createTime;// 购买时间
        public LinearLayout time;//购买时间
        public TextView createTimeName;
    }

    /**
     * 扩展ListView的自适应高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // Each row is built with a null convertView, so one fresh view is inflated per item and
        // rows already on screen are left untouched.
        int totalHeight = 0;
        for (int i = 0, len = getCount(); i < len; i++) {
            View listItem = getView(i, null, listView);
            if (listItem != null) {
                // The row gets LinearLayout MATCH_PARENT by WRAP_CONTENT params before measuring,
                // so the height it reports is the height of its content.
                listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // A spec of 0 means UNSPECIFIED mode with size 0, so the row is measured at its
                // natural size without a width or height limit.
                listItem.measure(0, 0);// 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Worked example: three rows of 100 px, a 2 px divider, and 10 px top and bottom padding
        // give 300 + 2×2 + 10 + 10 = 324 px.
        params.height = totalHeight + (listView.getDividerHeight() * (getCount() - 1))
                + (listView.getPaddingTop()) + (listView.getPaddingBottom());
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
