/*
 * Backs a list of held security assets. Each row shows a record's product name, a held-amount
 * title/value pair and an income title/value pair, colours the income by its sign, and gets a flag
 * image from RandomFlagPicker. Rows are reused through a view holder kept in the view's tag.
 * setRecords swaps the whole list and tells the list to redraw.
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
import com.valnolor.wcf.finances.security.model.GetSecurityAssetsOverview;

import java.util.ArrayList;

public class SecurityAssetsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be non-null, since getCount and getItem use it without a check.
     */
    private ArrayList<GetSecurityAssetsOverview.Records> records;


    public SecurityAssetsAdapter(Context context, ArrayList<GetSecurityAssetsOverview.Records> records) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across setRecords.
        return position;
    }

    public void setRecords(ArrayList<GetSecurityAssetsOverview.Records> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows are inflated and their child views are looked up once. Recycled rows reuse
            // the holder saved in the tag and skip findViewById.
            convertView = inflater.inflate(R.layout.wealth_security_item, parent, false);
            AssetViewHolder holder = new AssetViewHolder();
            holder.productNameView = (TextView) convertView.findViewById(R.id.product_name);
            holder.productTypeView = (TextView) convertView.findViewById(R.id.product_type);
            holder.productTypeStatusView = (TextView) convertView.findViewById(R.id.product_type_status);
            holder.holdMoneyTitleView = (TextView) convertView.findViewById(R.id.product_hold_money_title);
            holder.holdMoneyValueView = (TextView) convertView.findViewById(R.id.product_hold_money_value);
            holder.incomeTitleView = (TextView) convertView.findViewById(R.id.product_income_title);
            holder.incomeValueView = (TextView) convertView.findViewById(R.id.product_income_value);
            holder.flagView = (ImageView) convertView.findViewById(R.id.flag);
            convertView.setTag(holder);
        }

        GetSecurityAssetsOverview.Records item = records.get(position);

        AssetViewHolder holder = (AssetViewHolder) convertView.getTag();
        holder.productNameView.setText(item.productName);
        // Each record's showInfo needs at least two entries: index 0 holds the held amount and
        // index 1 the income.
        holder.holdMoneyTitleView.setText(item.showInfo.get(0).text);
        holder.holdMoneyValueView.setText(item.showInfo.get(0).value);
        holder.incomeTitleView.setText(item.showInfo.get(1).text);
        holder.incomeValueView.setText(item.showInfo.get(1).value);
        final String income = item.showInfo.get(1).value;
        // An income string that starts with "-", such as "-12.30", gets the font_55C360_21 style.
        // Any other value, including null or "0.00", gets font_D62D4A_21.
        if (income != null && income.startsWith("-")) {
            holder.incomeValueView.setTextAppearance(context, R.style.font_55C360_21);
        } else {
            holder.incomeValueView.setTextAppearance(context, R.style.font_D62D4A_21);
        }
        // The flag is picked on every bind rather than stored with the record.
        holder.flagView.setBackgroundResource(RandomFlagPicker.pickRandomFlag());
        return convertView;
    }

    /**
     * Caches a row's child views so that binding a recycled row avoids repeated lookups.
     */
    public class AssetViewHolder {
        public TextView productNameView;
        public TextView productTypeView;
        public TextView productTypeStatusView;
        public TextView holdMoneyTitleView;
        public TextView holdMoneyValueView;
        public TextView incomeTitleView;
        public TextView incomeValueView;
        public ImageView flagView;
    }

}
