/*
 * Binds a list of coupon records to ListView rows through the BaseAdapter contract. The
 * constructor keeps a reference to the caller's list, and a null list reports zero rows. getView
 * inflates a row only when no recycled view is offered and caches its child views in a
 * CouponItemHolder stored as the view tag. It then refills every field from the record at that
 * position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.regular.model.GetConsumableRedPackets;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<GetConsumableRedPackets.CouponInfo> coupons;
	
	public CouponListAdapter(Context context, ArrayList<GetConsumableRedPackets.CouponInfo> coupons){
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		// A null coupon list counts as empty, so the list view asks for no rows at all.
		return coupons != null ? coupons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return coupons != null ? coupons.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot, not the coupon.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and the seven findViewById lookups happen once per row view. A recycled view
		// reuses the holder kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent, false);
			CouponItemHolder holder = new CouponItemHolder();
			holder.layoutView = (RelativeLayout)convertView.findViewById(R.id.couponLayout);
			holder.unableBgView = (ImageView)convertView.findViewById(R.id.unableBg);
			holder.moneyView = (TextView)convertView.findViewById(R.id.couponMoney);
			holder.typeView = (TextView)convertView.findViewById(R.id.couponType);
			holder.descView = (TextView)convertView.findViewById(R.id.des);
			holder.expiryView = (TextView)convertView.findViewById(R.id.expiryDate);
			holder.rangeView = (TextView)convertView.findViewById(R.id.useRage);
			convertView.setTag(holder);
		}

		CouponItemHolder holder = (CouponItemHolder) convertView.getTag();
		
		GetConsumableRedPackets.CouponInfo item = coupons.get(position);
		holder.moneyView.setText(item.amount);
		// Only the exact string "1" marks a coupon usable and hides the unable overlay, while any
		// other value, including null, shows it. Both branches set visibility because a recycled
		// row may still carry the previous coupon's state.
		if("1".equals(item.isConsumable)){//是否可用 1 可用
			holder.unableBgView.setVisibility(View.GONE);
		}else{
			holder.unableBgView.setVisibility(View.VISIBLE);
		}
		holder.typeView.setText(item.redpacketName);
		holder.descView.setText(item.remark);
		// The labels are prefixed by string concatenation, so a null field appears as the text
		// null after the prefix.
		holder.expiryView.setText("有效期：" + item.validPeriod);
		holder.rangeView.setText("使用范围：" + item.consumeRuleDesc);
		return convertView;
	}
	
	public class CouponItemHolder{
		public RelativeLayout layoutView;
		public ImageView unableBgView;
		public TextView moneyView;
		public TextView typeView;
		public TextView descView;
		public TextView expiryView;
		public TextView rangeView;
	}

}
