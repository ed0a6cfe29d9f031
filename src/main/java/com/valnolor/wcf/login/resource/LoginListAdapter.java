/*
 * Lists stored phone numbers as 3-4-4 groups, each row with a delete icon that passes its number
 * to a Delete callback. getView reuses rows through a Holder kept in the view's tag. It also
 * stores the position in the icon's tag, so the click listener set at each bind reads the row it
 * currently shows. getCount and getItem accept a null list, but getView reads phones directly.
 */
package com.valnolor.wcf.login.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.TypefaceSingle;

import java.util.ArrayList;

// 登录历史列表数据适配器
public class LoginListAdapter extends BaseAdapter {

	ArrayList<String> phones;
	Delete delete;
	private LayoutInflater inflater;

	public LoginListAdapter(Context context, ArrayList<String> phones,
			Delete delete) {
		super();
		this.phones = phones;
		this.delete = delete;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return phones != null ? phones.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return phones != null ? phones.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 加载item.xml布局
			convertView = inflater
					.inflate(R.layout.login_list_item, null, false);
			Holder holder = new Holder();
			holder.phoneNum = (TextView) convertView
					.findViewById(R.id.phoneNum);
			holder.phoneNum.setTypeface(TypefaceSingle.getInstance()
					.arialTypeface());
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		}
		// The Holder is stored only when a row is first inflated, so recycled rows reuse the same
		// views.
		Holder holder = (Holder) convertView.getTag();
		holder.phoneNum.setText(NumberReset.getInstance().setStyleText(
				phones.get(position)));
		// Recycled rows are rebound to other positions, so the listener reads the tag at click
		// time instead of keeping the original position.
		holder.delete.setTag(position);
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(String.valueOf(v.getTag()));
				if (delete != null) {
					// Hands over the number only. The adapter changes neither phones nor its
					// display.
					delete.delete(phones.get(position));
				}
			}
		});
		return convertView;
	}

	public class Holder {
		public TextView phoneNum;
		public ImageView delete;
	}

	// 删除事件回调
	public interface Delete {
		public void delete(String phone);
	}

}
