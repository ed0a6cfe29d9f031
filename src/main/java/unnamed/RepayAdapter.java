/*
 * Binds each repayment of a P2P plan to a row, writing the date and the prefixed principal and
 * interest text into a recycled or newly inflated row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.p2p.model.GetP2PRepayDetail;

import java.util.List;

/**
 * Rows of a P2P repayment plan: date, principal and interest of each repayment.
 */
public class RepayAdapter extends BaseAdapter {

    private final Context context;
    private final List<GetP2PRepayDetail.P2PRepayDetail> details;

    public RepayAdapter(Context context, List<GetP2PRepayDetail.P2PRepayDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return details != null ? details.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled row is given; the fixed label is rewritten
            // on each bind anyway.
            convertView = LayoutInflater.from(context).inflate(R.layout.wealth_regular_back_item, parent, false);
        }
        GetP2PRepayDetail.P2PRepayDetail detail = details.get(position);
        ((TextView) convertView.findViewById(R.id.payDateLable)).setText("回款日期");
        ((TextView) convertView.findViewById(R.id.payDateValue)).setText(detail.date);
        ((TextView) convertView.findViewById(R.id.my_money)).setText("本金 " + detail.capital);
        ((TextView) convertView.findViewById(R.id.income)).setText("利息 " + detail.interest);
        return convertView;
    }
}
