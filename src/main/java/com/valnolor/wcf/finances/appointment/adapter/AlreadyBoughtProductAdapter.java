/*
 * Binds reservation records (GetReservationTempOverviewRes.TemplateList) to rows of the list in
 * WealthMakeAppointmentDetailActivity. getView uses a view holder stored as the row's tag, fills
 * up to three label/value slots from each record's productItems, and picks the status badge
 * background from the status field. setListViewHeightBasedOnChildren is a separate helper that
 * sets a ListView's height to the sum of all its rows.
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
import com.valnolor.wcf.finances.appointment.model.GetReservationTempOverviewRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;

import unnamed.BaseListAdapter;
import unnamed.RandomFlagPicker;

public class AlreadyBoughtProductAdapter extends BaseListAdapter<GetReservationTempOverviewRes.TemplateList> {

    /**
     * Kept for inflating rows in getView; the same context is also passed to BaseListAdapter.
     */
    private Context context;

    /**
     * Attached to each row with setTag, so a recycled row reuses its looked-up views instead of
     * calling findViewById again.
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

        public LinearLayout time;

        public TextView createTime;

        public LinearLayout right;

    }

    public AlreadyBoughtProductAdapter(Context context) {

        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        // A row is inflated and its views looked up only when the list offers no recycled view.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.make_appointment_list_item, parent, false);

            Holder holder = new Holder();
            holder.flg = (ImageView) view.findViewById(R.id.flg);
            holder.productName = (TextView) view.findViewById(R.id.productName);
            holder.rateLabel = (TextView) view.findViewById(R.id.rateLabel);
            holder.rate = (TextView) view.findViewById(R.id.rate);
            holder.middleView = (TextView) view.findViewById(R.id.middleView);
            holder.holdLabel = (TextView) view.findViewById(R.id.holdLabel);
            holder.holdDays = (TextView) view.findViewById(R.id.holdDays);
            holder.lastBuyMoneyLable = (TextView) view.findViewById(R.id.lastBuyMoneyLable);
            holder.lastBuyMoney = (TextView) view.findViewById(R.id.lastBuyMoney);
            holder.sellState = (TextView) view.findViewById(R.id.sellState);
            holder.stateIcon = (ImageView) view.findViewById(R.id.stateIcon);

            holder.time = (LinearLayout) view.findViewById(R.id.time);
            holder.createTime = (TextView) view.findViewById(R.id.createTime);
            holder.right = (LinearLayout) view.findViewById(R.id.right);

            view.setTag(holder);
        } else {
            view = convertView;
        }

        Holder holder = (Holder) view.getTag();
        // Reads the list most recently passed in through setList, indexed by the adapter position
        // without any header offset.
        GetReservationTempOverviewRes.TemplateList data = getList().get(position);

        // RandomFlagPicker is called on every bind, including binds of recycled rows, so the flag
        // is chosen again whenever a row is reused.
        holder.flg.setBackgroundResource(RandomFlagPicker.pickRandomFlag());
        holder.time.setVisibility(View.VISIBLE);
        holder.productName.setText(PayGlobalInfo.checkString(data.templateName));

        // All six slot texts are cleared first so a recycled row cannot keep values from an
        // earlier record. Example: a row last bound with 3 items and now bound with 1 shows only
        // the first slot.
        holder.rateLabel.setText("");
        holder.rate.setText("");
        holder.holdLabel.setText("");
        holder.holdDays.setText("");
        holder.lastBuyMoneyLable.setText("");
        holder.lastBuyMoney.setText("");
        if (data.productItems != null) {
            // Index 0 fills the rate slot, 1 the hold slot and 2 the last-buy slot; items at index
            // 3 or above are ignored.
            for (int i = 0; i < data.productItems.size(); i++) {

                if (i == 0) {
                    holder.rateLabel.setText(data.productItems.get(0).title);
                    holder.rate.setText(data.productItems.get(0).value);
                } else if (i == 1) {
                    holder.holdLabel.setText(data.productItems.get(i).title);
                    holder.holdDays.setText(data.productItems.get(i).value);
                } else if (i == 2) {
                    holder.lastBuyMoneyLable.setText(data.productItems.get(i).title);
                    holder.lastBuyMoney.setText(data.productItems.get(i).value);
                }

            }
        }

        // MakeAppointmentAdapter uses the same row layout; this adapter hides the right-hand block
        // and shows the time row with the record's creation time.
        holder.right.setVisibility(View.GONE);
        holder.createTime.setText(PayGlobalInfo.checkString(data.createTime));
        holder.sellState.setText(PayGlobalInfo.checkString(data.statusTitle));

        // Only "processing" gets the sell_soon_bg badge; "finish" and every other status value get
        // sell_finish_bg.
        if (PayGlobalInfo.checkString(data.status).equals("processing")) {
            holder.sellState.setBackgroundResource(R.drawable.sell_soon_bg);
        } else if (PayGlobalInfo.checkString(data.status).equals("finish")) {
            holder.sellState.setBackgroundResource(R.drawable.sell_finish_bg);
        } else {
            holder.sellState.setBackgroundResource(R.drawable.sell_finish_bg);
        }

        return view;
    }

    /**
     * Each row is built with getView using a null convertView, so each one is freshly inflated.
     * measure(0, 0) passes UNSPECIFIED for both dimensions, and the row heights are summed.
     * Example: 3 rows of 100px, divider 2px and padding 10px top and bottom give 300 + 2*2 + 20 =
     * 324.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {

        int totalHeight = 0;
        for (int i = 0; i < getCount(); i++) {
            View listItem = getView(i, null, listView);
            if (listItem != null) {
                listItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (getCount() - 1)) + listView.getPaddingTop()
                + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

}
