/*
 * Binds discover items to rows of tab_discover_item, showing each item's text and description.
 * When an icon URL is set, it also shows an icon loaded through ImageLoader with center crop. Rows
 * are recycled through a ViewHolder stored as the view's tag.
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
import com.valnolor.wcf.my.model.GetDiscoverList;

import java.util.ArrayList;

public class DiscoverAdapter extends BaseAdapter
{
	private ArrayList<GetDiscoverList.DiscoverItem>	items = null;
	private LayoutInflater		inflater = null;
	private Context				context  = null;

	public DiscoverAdapter( Context context, ArrayList<GetDiscoverList.DiscoverItem> items )
	{
		this.inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount()
	{
		return ( items != null ? items.size() : 0 );
	}

	@Override
	public Object getItem( int position )
	{
		// A null list yields null. An out-of-range position still throws from get.
		return ( items != null ? items.get(position) : null );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder vHolder = null;
		if ( convertView == null )
		{
			// Passing parent with attachToRoot false applies the layout root's params without
			// adding the view; the list adds it itself.
			convertView = inflater.inflate( R.layout.tab_discover_item , parent, false );

			vHolder = new ViewHolder();
			vHolder.logo = ( ImageView ) convertView.findViewById( R.id.logo );
			vHolder.title = ( TextView ) convertView.findViewById( R.id.title );
			vHolder.detail = ( TextView ) convertView.findViewById( R.id.detail );
			vHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_discover) ;
			convertView.setTag( vHolder );
		}

		vHolder = ( ViewHolder ) convertView.getTag();

		// A null or empty URL hides the logo. Hiding also keeps a recycled row from showing the
		// icon of the item it held before.
		if(items.get(position).iconURL!=null&&!items.get(position).iconURL.equals("")){
			ImageLoader.with(vHolder.logo.getContext()).load(items.get(position).iconURL).option(ImageLoader.STYLE_CENTER_CROP).into(vHolder.logo);
			vHolder.logo.setVisibility(View.VISIBLE);
		}else{
			vHolder.logo.setVisibility(View.GONE);
		}
		vHolder.title.setText(items.get(position).text);
		vHolder.detail.setText(items.get(position).desc);
		return convertView;
	}

	public class ViewHolder
	{
		public ImageView logo;
        public RelativeLayout itemLayout;
		public TextView title ;
		public TextView detail;
		

	}

}
