/*
 * Backs a list of AuBean entries: each row shows an entry's time and its auBean value with a
 * leading plus sign, and recycled rows are reused through a ViewHolder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.jsb.model.GetAuProfitList;

import java.util.ArrayList;

public class GoldBeanAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GetAuProfitList.AuBean> auBeans;

	public GoldBeanAdapter(Context context, ArrayList<GetAuProfitList.AuBean> auBeans) {
		this.context = context;
		this.auBeans = auBeans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return auBeans != null ? auBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return auBeans != null ? auBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is created only when a row is inflated; recycled rows from this adapter
		// already carry it in their tag, which the lines below read.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_jsb_gold_bean, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.date);
			holder.incomeText = (TextView) convertView
					.findViewById(R.id.incomeNum);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.dateText.setText(auBeans.get(position).time);
		holder.incomeText.setText("+" + auBeans.get(position).auBean);
		return convertView;
	}

	class ViewHolder {
		public TextView dateText;
		public TextView incomeText;
	}

}
