/*
 * Binds a list of repayment schedule rows to a BaseAdapter, and each row shows date, capital,
 * interest, status and explanation. The status icon and text style depend on whether the status
 * text equals "已还". getView inflates a row once, caches its child views in a ViewHolder tag, and
 * then only rebinds text and images on reuse.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.regular.model.GetRegularRepayDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 理财的还款状况适配器：
 */
public class RegularRepayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * This initial empty list is replaced by whatever the constructor receives, which may be null.
     */
    private List<GetRegularRepayDetail.RegularRepayDetail> items = new ArrayList<GetRegularRepayDetail.RegularRepayDetail>();
    private Context context;
    private String category;

    /**
     * Keeps a reference to the caller's list instead of copying it, so later edits to that list
     * are what the adapter shows on its next redraw.
     */
    public RegularRepayAdapter(Context context, List<GetRegularRepayDetail.RegularRepayDetail> items, String category) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
        this.category = category;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are not reached in that case.
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and searched with findViewById; a recycled convertView
        // already carries its ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.wealth_regular_back_item, null, false);
            ViewHolder holder = new ViewHolder();
            holder.payDateLabel = (TextView) convertView.findViewById(R.id.payDateLable);
            holder.payDateValue = (TextView) convertView.findViewById(R.id.payDateValue);

            holder.noPayLine = (ImageView) convertView.findViewById(R.id.nopay_line);
            holder.progressState = (ImageView) convertView.findViewById(R.id.progress_state);

            holder.income = (TextView) convertView.findViewById(R.id.income);
            holder.myMoney = (TextView) convertView.findViewById(R.id.my_money);

            holder.stateValue = (TextView) convertView.findViewById(R.id.state_value);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);

            convertView.setTag(holder);

        }

        // Both paths leave a ViewHolder tag on the row, so this cast holds for every row this
        // adapter created.
        final ViewHolder holder = (ViewHolder) convertView.getTag();


        holder.payDateValue.setText(items.get(position).date);

        holder.myMoney.setText(items.get(position).capital);
        holder.income.setText(items.get(position).interest);

        holder.stateValue.setText(items.get(position).status);

        // Exact text match: "已还" gets the paid icon and the font_55C360_15 style, and any other
        // value, including null, gets the unpaid icon and the font_4A4A4A_15 style. Both branches
        // set both properties, so a recycled row never keeps the previous row's look.
        if("已还".equals(items.get(position).status)){
            holder.progressState.setImageResource(R.drawable.regular_detail_status_pay);
            holder.stateValue.setTextAppearance(context,R.style.font_55C360_15);
        } else {
            holder.progressState.setImageResource(R.drawable.regular_detail_status_unpay);
            holder.stateValue.setTextAppearance(context,R.style.font_4A4A4A_15);
        }

        holder.desc.setText(items.get(position).explanation);


        return convertView;

    }

    /**
     * Child views of one row, stored as that row's tag so they are looked up only once.
     */
    public class ViewHolder {

        public TextView payDateLabel;
        public TextView payDateValue;

        public ImageView noPayLine;
        public ImageView progressState;

        public TextView income;
        public TextView myMoney;

        public TextView stateValue;
        public TextView desc;

    }

}
