/*
 * Binds reservable templates (MakeAppointmentRes.Template) to rows, using the same row layout as
 * AlreadyBoughtProductAdapter. getView reuses rows through a view holder kept in the row's tag. It
 * fills up to three label/value slots from productItems and sets the badge text and background
 * from the reserved and reserveId fields.
 */
package com.valnolor.wcf.finances.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.appointment.model.MakeAppointmentRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;

import unnamed.BaseListAdapter;
import unnamed.RandomFlagPicker;

public class MakeAppointmentAdapter extends BaseListAdapter<MakeAppointmentRes.Template> {

    /**
     * Stored on each row with setTag so recycled rows skip the findViewById lookups.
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
    }

    public MakeAppointmentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (convertView == null) {
            // mContext is the context passed to the BaseListAdapter constructor; this class keeps
            // no context of its own.
            view = LayoutInflater.from(mContext).inflate(R.layout.make_appointment_list_item, parent, false);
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

            view.setTag(holder);
        } else {
            view = convertView;
        }
        Holder holder = (Holder) view.getTag();

        // Indexed directly by position, so the list given to the adapter must not include header
        // rows.
        MakeAppointmentRes.Template data = getList().get(position);

        // The flag is picked again on every bind, recycled rows included.
        holder.flg.setBackgroundResource(RandomFlagPicker.pickRandomFlag());
        holder.productName.setText(data.templateName);

        // Each slot is filled only when that item exists, for up to three items. Missing slots are
        // cleared.
        holder.rateLabel.setText("");
        holder.rate.setText("");
        holder.holdLabel.setText("");
        holder.holdDays.setText("");
        holder.lastBuyMoneyLable.setText("");
        holder.lastBuyMoney.setText("");
        // Each slot is checked against the list size separately, so items past index 2 are ignored
        // and a shorter list leaves the remaining slots cleared.
        if (data.productItems != null) {

            if (data.productItems.size() > 0) {
                holder.rateLabel.setText(data.productItems.get(0).title);
                holder.rate.setText(data.productItems.get(0).value);
            }
            if (data.productItems.size() > 1) {
                holder.holdLabel.setText(data.productItems.get(1).title);
                holder.holdDays.setText(data.productItems.get(1).value);
            }
            if (data.productItems.size() > 2) {
                holder.lastBuyMoneyLable.setText(data.productItems.get(2).title);
                holder.lastBuyMoney.setText(data.productItems.get(2).value);
            }
        }
        // The already-reserved badge with sell_finish_bg needs reserved equal to "true" and a
        // non-empty reserveId. Every other case, including "true" with an empty reserveId, shows
        // the reserve-now badge with sell_soon_bg.
        if (PayGlobalInfo.checkString(data.reserved).equals("true")) {
            if (!PayGlobalInfo.checkString(data.reserveId).equals("")) {
                holder.sellState.setText("已预约");
                holder.sellState.setBackgroundResource(R.drawable.sell_finish_bg);
            } else {
                holder.sellState.setText("立即预约");
                holder.sellState.setBackgroundResource(R.drawable.sell_soon_bg);
            }
        } else {
            holder.sellState.setBackgroundResource(R.drawable.sell_soon_bg);
            holder.sellState.setText("立即预约");
        }
        // Visibility is set on every bind so the badge and icon show regardless of their state in
        // the layout or in an earlier bind.
        holder.sellState.setVisibility(View.VISIBLE);
        holder.stateIcon.setVisibility(View.VISIBLE);
        return view;
    }

    private Float screenWidth;
    private String status;

}
