/*
 * Shows fund list items as rows reading short name followed by the code in parentheses, for
 * example "Alpha(000001)". Each row is inflated once and its views are cached in a FundListHolder
 * stored as the view tag, then read back on every bind.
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
import com.valnolor.wcf.finances.fund.model.GetAllFundListRes;

import java.util.ArrayList;

public class 	FundListAdapter  extends BaseAdapter{

	private ArrayList<GetAllFundListRes.FundItem> fundItems;
	private Context context;
	
	public FundListAdapter(Context context, ArrayList<GetAllFundListRes.FundItem> fundItems){
		this.context = context;
		this.fundItems = fundItems;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return fundItems!= null ? fundItems.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return  fundItems!= null ? fundItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(R.layout.fund_all_item, parent, false);
			FundListHolder holder  =  new FundListHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.fundName);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.rightImage);
			convertView.setTag(holder);
		}
		// The tag read here serves both freshly inflated and recycled rows, since the branch above
		// always sets it.
		FundListHolder holder = (FundListHolder) convertView.getTag();
		// No null check is needed here: the list is fixed at construction and rows are requested
		// only when getCount is above zero.
		holder.nameText.setText(fundItems.get(position).shortName+"("+fundItems.get(position).fundCode+")");
		return convertView;
	}
	
	class FundListHolder{
		public TextView nameText ;
		public ImageView rightImage;

		/**
		 * Private, yet the adapter can still build it because Java grants the enclosing class
		 * access.
		 */
		private FundListHolder() {}
	}

}
