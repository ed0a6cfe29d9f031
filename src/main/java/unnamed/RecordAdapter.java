/*
 * Binds investment records to list rows, reusing recycled rows and filling product, status,
 * amount, profit, rate and end date from each record. Each position also gets a flag image, chosen
 * at random the first time that position is shown and remembered in a map. Scrolling away and back
 * therefore does not change it.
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
import com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of an investment record list: product, amount, profit, rate, stage and end date. The list
 * is held by reference, so callers call notifyDataSetChanged after appending to it.
 */
public class RecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<GetFixedTimeInvestOverviewInfo> records;
    /** One random flag per row position, kept so a rebound row shows the same flag. */
    private final HashMap<Integer, Integer> flags = new HashMap<Integer, Integer>();

    public RecordAdapter(Context context, List<GetFixedTimeInvestOverviewInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view rather than an exception.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every field is overwritten below, so no value from the
        // previous record survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wealth_regular_item, parent, false);
        }
        GetFixedTimeInvestOverviewInfo record = records.get(position);
        // Flags are keyed by position, not by record. If records are inserted ahead of a row, that
        // position keeps its old flag while the record shifts.
        if (!flags.containsKey(position)) {
            flags.put(position, RandomFlagPicker.pickRandomFlag());
        }
        ((ImageView) convertView.findViewById(R.id.flag)).setImageResource(flags.get(position));
        ((TextView) convertView.findViewById(R.id.regularName)).setText(record.productName);
        ((TextView) convertView.findViewById(R.id.regularType)).setText(record.statusName);
        ((TextView) convertView.findViewById(R.id.leftLable)).setText("投资金额(元)");
        ((TextView) convertView.findViewById(R.id.leftValue)).setText(record.amount);
        ((TextView) convertView.findViewById(R.id.middleLable)).setText("收益(元)");
        ((TextView) convertView.findViewById(R.id.middleValue)).setText(record.profit);
        ((TextView) convertView.findViewById(R.id.rightLable)).setText("收益率");
        ((TextView) convertView.findViewById(R.id.rightValue)).setText(record.profitRate);
        ((TextView) convertView.findViewById(R.id.endDate)).setText("到期日 " + record.endTime);
        return convertView;
    }
}
