/*
 * Adapts a list of fund holdings to ListView rows that show a name, two label/value pairs, a
 * seller, a flag image and an auto-invest badge. The constructor takes the inflater from the
 * context and keeps the given list. setFunds swaps in a new list and calls notifyDataSetChanged,
 * so the view asks again for its count and rows. getView inflates a row only when none is recycled
 * and keeps its child views in a FundItemHolder tag. It sets both branches of each conditional
 * style, so a reused row does not keep another fund's look.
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
import com.valnolor.wcf.finances.myfunds.model.GetFundInvestList;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;

import java.util.ArrayList;

public class FundInvestListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with its argument, so that argument must not be
	 * null: getCount and getItem call it directly.
	 */
	private ArrayList<GetFundInvestList.GetFundInvestListInfo> funds = new ArrayList<GetFundInvestList.GetFundInvestListInfo>();
	private Context context;
	
	public FundInvestListAdapter(Context context, ArrayList<GetFundInvestList.GetFundInvestListInfo> funds){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.funds = funds;
	}

	@Override
	public int getCount() {
		return funds.size();
	}

	@Override
	public Object getItem(int position) {
		return funds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Replaces the list reference and notifies observers, so the ListView rebuilds its rows from
	 * the new list.
	 */
	public void setFunds(ArrayList<GetFundInvestList.GetFundInvestListInfo> funds){
		this.funds = funds;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wealth_funds_item,parent, false);
			FundItemHolder holder = new FundItemHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
			holder.typeView = (TextView) convertView.findViewById(R.id.product_type);
			holder.typeStatusView = (TextView) convertView.findViewById(R.id.product_type_status);
			holder.holdLabel = (TextView)convertView.findViewById(R.id.product_hold_money_title);
			holder.holdValue = (TextView)convertView.findViewById(R.id.product_hold_money_value);
			holder.incomeLabel = (TextView)convertView.findViewById(R.id.product_income_title);
			holder.incomeValue = (TextView)convertView.findViewById(R.id.product_income_value);
			holder.flagView = (ImageView)convertView.findViewById(R.id.flag);
			holder.sellerView = (TextView)convertView.findViewById(R.id.seller);
			holder.autoInvestView = (TextView)convertView.findViewById(R.id.tv_auton_invest);
			convertView.setTag(holder);
		}

		final FundItemHolder holder = (FundItemHolder) convertView.getTag();
		// The smaller text style applies only when the name is longer than 20 characters and the
		// fund also has hasIntellect set. For example, a 25-character name without hasIntellect
		// keeps the larger style.
		if(!(funds.get(position).fullName.length()>20 && funds.get(position).hasIntellect)){
			holder.nameView.setTextAppearance(context, R.style.font_4A4A4A_15);
		}else{
			holder.nameView.setTextAppearance(context, R.style.font_4A4A4A_13);
		}
		holder.nameView.setText(funds.get(position).fullName);
		
		// Each record must carry at least two showInfo entries. Index 0 feeds the holding label
		// and value, and index 1 feeds the income label and value.
		holder.holdLabel.setText(funds.get(position).showInfo.get(0).title);
		holder.holdValue.setText(funds.get(position).showInfo.get(0).value);
		holder.incomeLabel.setText(funds.get(position).showInfo.get(1).title);
		holder.incomeValue.setText(funds.get(position).showInfo.get(1).value);
		
		// The income colour follows its sign. A value starting with "-", such as "-1.20", gets the
		// 55C360 style, while null or any other value, such as "3.40", gets the D62D4A style.
		String income = funds.get(position).showInfo.get(1).value;
		if (income == null) {
			holder.incomeValue.setTextAppearance(context, R.style.font_D62D4A_21);
		} else if (income.startsWith("-")) {
			holder.incomeValue.setTextAppearance(context, R.style.font_55C360_21);
		} else {
			holder.incomeValue.setTextAppearance(context, R.style.font_D62D4A_21);
		}
		
		// Visibility is set on every bind because the row may be recycled. The seller text passes
		// through PayGlobalInfo.checkString before display.
		holder.sellerView.setVisibility(View.VISIBLE);
		holder.sellerView.setText(PayGlobalInfo.checkString(funds.get(position).seller));
		
		// The flag drawable comes from RandomFlagPicker.pickRandomFlag on every bind, not from the
		// fund record.
		holder.flagView.setBackgroundResource(RandomFlagPicker.pickRandomFlag());
		// Both branches set the text and the background, so a recycled row from an auto-invest
		// fund does not leave its badge on a fund without one.
		if(funds.get(position).hasIntellect) {
			holder.autoInvestView.setText(context.getString(R.string.auto_invest));
			holder.autoInvestView.setBackgroundResource(R.drawable.bg_stroke_red_1dp);
		} else {
			holder.autoInvestView.setText("");
			holder.autoInvestView.setBackgroundResource(R.color.transparent);
		}
		
		return convertView;
	}
	
	public class FundItemHolder{
		public TextView nameView;
		public TextView typeView;
		public TextView typeStatusView;
		public TextView holdLabel;
		public TextView holdValue;
		public TextView incomeLabel;
		public TextView incomeValue;
		public ImageView flagView;
		public TextView sellerView;
		public TextView autoInvestView;
	}

}
