/*
 * Shows search history strings, one per row. Each row is inflated once and its text and image
 * views are cached in a SearchHistoryHolder kept as the view tag. setSearchHistory can swap the
 * list, and a null list yields no rows.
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

import java.util.ArrayList;

//搜索历史
public class SearchHistoryAdapter extends BaseAdapter {

	private Context context ;
	private ArrayList<String> searchHistory;
	
	public SearchHistoryAdapter(Context context , ArrayList<String> searchHistory ){
		this.context = context ;
		this.searchHistory = searchHistory;
	}
	
	/**
	 * Replaces the list only; this method does not notify the list view, so the caller must call
	 * notifyDataSetChanged to redraw.
	 */
	public void setSearchHistory(ArrayList<String> searchHistory){
		this.searchHistory = searchHistory;
	}
	
	@Override
	public int getCount() {
		return searchHistory != null ? searchHistory.size() : 0;
	}

	@Override
	public  Object getItem(int position) {
		return searchHistory!= null ? searchHistory.get(position) : null;
	}

	@Override
	public  long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			 convertView =  LayoutInflater.from(context).inflate(R.layout.fund_search_history_item, parent, false);
			 SearchHistoryHolder holder = new SearchHistoryHolder();
			 holder.searchText = (TextView) convertView.findViewById(R.id.searchName);
			 holder.searchImage = (ImageView) convertView.findViewById(R.id.searchImage);
			 convertView.setTag(holder);
		}

		SearchHistoryHolder holder = (SearchHistoryHolder) convertView.getTag();
		// Guards against the list having been set to null while rows are still on screen; the row
		// then keeps its old text.
		if (searchHistory != null) {
			holder.searchText.setText(searchHistory.get(position));
		}
		return convertView;
	}

	class SearchHistoryHolder{
		public TextView searchText;
		public ImageView searchImage;

		/**
		 * Private, yet the adapter can still build it because Java grants the enclosing class
		 * access.
		 */
		private SearchHistoryHolder() {}
	}

}
