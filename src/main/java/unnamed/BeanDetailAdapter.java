/*
 * Feeds gold-bean income rows to a list: each row shows an entry's time and its gained bean count
 * with a plus sign in front.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.jsb.mode.GetAuProfitList;

import java.util.ArrayList;

/**
 * 金豆收益明细列表：日期与增加的金豆
 */
public class BeanDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<GetAuProfitList.AuBean> auBeans;

	public BeanDetailAdapter(Context context, ArrayList<GetAuProfitList.AuBean> auBeans) {
		this.context = context;
		this.auBeans = auBeans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return auBeans != null ? auBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return auBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is given; both texts are set on every
			// call, so a reused row never keeps an older entry's values.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jsb_gold_bean, parent, false);
		}
		((TextView) convertView.findViewById(R.id.date)).setText(auBeans.get(position).time);
		((TextView) convertView.findViewById(R.id.incomeNum)).setText("+" + auBeans.get(position).auBean);
		return convertView;
	}
}
