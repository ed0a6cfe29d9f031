/*
 * Adapts insurance records to rows of my_insurance_list_item, reusing recycled rows through a view
 * holder kept in each row's tag. Each bind shows the product name, the status description and up
 * to two label/value pairs from the record's array. It also gives the flag view a background
 * resource that is drawn once per position and then cached. The record list is held by reference,
 * so its owner can change it in place and call notifyDataSetChanged.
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
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetInsuranceInvestList;

import java.util.ArrayList;
import java.util.HashMap;

public class MyInsuranceListAdapter extends BaseAdapter{
    /**
     * Maps a row position to the background resource chosen for it, so a position keeps the same
     * background across rebinds and recycling. Entries are keyed by position, not by record, and
     * this class never removes them.
     */
    private HashMap<Integer, Integer> backgroundCache = new HashMap<Integer, Integer>();

    private Context context;
    private ArrayList<GetInsuranceInvestList.InsuranceRecord> records;

    public MyInsuranceListAdapter(Context context, ArrayList<GetInsuranceInvestList.InsuranceRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records != null ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_insurance_list_item, parent, false);
            MyInsuranceViewHolder holder = new MyInsuranceViewHolder();
            holder.productNameView = (TextView) convertView.findViewById(R.id.productName);
            holder.flagView = (ImageView) convertView.findViewById(R.id.flag);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.label1View = (TextView)convertView.findViewById(R.id.label1);
            holder.value1View = (TextView)convertView.findViewById(R.id.value1);
            holder.label2View = (TextView)convertView.findViewById(R.id.label2);
            holder.value2View = (TextView)convertView.findViewById(R.id.value2);
            convertView.setTag(holder);
        }
        GetInsuranceInvestList.InsuranceRecord record = records.get(position);
        MyInsuranceViewHolder holder = (MyInsuranceViewHolder) convertView.getTag();
        // On the first bind of a position a resource is drawn and stored, and later binds reuse
        // it. Position 4, for example, shows the same background whenever it scrolls back into
        // view.
        if (backgroundCache.get(position) == null) {
            int bg = RandomFlagPicker.pickRandomFlag();
            backgroundCache.put(position, bg);
            holder.flagView.setBackgroundResource(bg);
        } else {
            holder.flagView.setBackgroundResource(backgroundCache.get(position));
        }
        holder.productNameView.setText(record.productName);
        holder.statusText.setText(records.get(position).statusDesc);
        // Every branch writes all four texts and empties unused ones, so a recycled row never
        // shows the previous record's pairs. Entry 0 feeds pair 1, entry 1 feeds pair 2, and later
        // entries are ignored.
        if (record.array == null) {
            holder.label1View.setText("");
            holder.value1View.setText("");
            holder.label2View.setText("");
            holder.value2View.setText("");
        } else {
            if (record.array.size() > 0) {
                holder.label1View.setText(record.array.get(0).text);
                holder.value1View.setText(record.array.get(0).value);
            } else {
                holder.label1View.setText("");
                holder.value1View.setText("");
            }if (record.array.size() > 1) {
                holder.label2View.setText(record.array.get(1).text);
                holder.value2View.setText(record.array.get(1).value);
            } else {
                holder.label2View.setText("");
                holder.value2View.setText("");
            }
        }
        return convertView;
    }

    public class MyInsuranceViewHolder {
        public ImageView flagView;
        public TextView statusText;
        public TextView productNameView;
        public TextView dateText;
        public TextView label1View;
        public TextView value1View;
        public TextView label2View;
        public TextView value2View;
    }
}
