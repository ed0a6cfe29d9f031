/*
 * Activity that lays out a grid of share targets and shares through ShareSDK's OnekeyShare.
 * onCreate prepares a share handle and the images in ShareImageHelper before building the ordered
 * target map and binding the grid, so both exist by the time a cell is tapped.
 * ShareItemClickListener receives this activity and reaches the handle and helper through the
 * static getters, while doShare builds one silent share for a single platform. Network results are
 * not used here.
 */
package com.valnolor.wcf.others.sharesdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DebugLogger;
import unnamed.ShareImageHelper;
import unnamed.ShareHandle;
import unnamed.ShareItemClickListener;
import unnamed.ShareResultCallback;
import unnamed.ShareSdkFactory;

public class CustomShareActivity extends BaseActivity {
	Map<String, Integer> shareItems;
	private LayoutInflater inflater;
	private ShareImageHelper imageHelper;
	public String defaultShareText = "微财富提供基金、票据、P2P投资等固定收益在5%~12%的理财服务，安全、便捷、有保障，是你的理财不二之选！";
	/**
	 * Both this and the next text append the Android download address, read from GetH5Url when the
	 * activity is constructed.
	 */
	public String shareTextWithUrl = "推荐#微财富#给你，微财富提供基金、票据、P2P投资等固定收益在5%~12%的理财服务，安全、便捷、有保障，是你的理财不二之选，下载地址："
			+ GetH5Url.instance().downloadAndroid();
	public String timelineShareText = "推荐微财富给你，微财富提供基金、票据、P2P投资等固定收益在5%~12%的理财服务，安全、便捷、有保障，理财不二之选！下载地址："
			+ GetH5Url.instance().downloadAndroid();
	private ShareHandle shareHandle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_share_activity);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		shareHandle = ShareSdkFactory.createHandle(this, "YOUR_WECHAT_APP_ID", false);
		shareHandle.registerApp("YOUR_WECHAT_APP_ID");
		imageHelper = new ShareImageHelper();
		imageHelper.addImage("/share_logo.png");
		imageHelper.addImage("/icon_name.png");
		initShareItems();
		initGrid();
	}

	private void initShareItems() {
		// LinkedHashMap keeps insertion order, which becomes the grid order, so the eighth entry
		// lands at position 7.
		shareItems = new LinkedHashMap<String, Integer>();
		shareItems.put("微信", R.drawable.weixin_custom_share);
		shareItems.put("微信朋友圈", R.drawable.wx_zone_custom_share);
		shareItems.put("微博", R.drawable.weibo_custom_share);
		shareItems.put("QQ好友", R.drawable.qq_custom_share);
		shareItems.put("QQ空间", R.drawable.qzone_custom_share);
		shareItems.put("手机通讯录", R.drawable.address_custom_share);
		shareItems.put("二维码", R.drawable.qr_custom_share);
		shareItems.put("sdfa", R.drawable.qr_custom_share);//仅用作占位符
	}

	@Override
	protected void onStop() {
		DebugLogger.log("Test", " CustomShareActivity onStop ");
		// Clears any loading indicator once the activity is no longer visible.
		hideLoading();
		super.onStop();
	}

	@Override
	public void netFinishOk(String operation, BaseRes result, String info) {
	}

	private void initGrid() {
		GridView grid = (GridView) findViewById(R.id.custom_share_gridview);
		grid.setAdapter(new ShareItemAdapter());
		grid.setOnItemClickListener(new ShareItemClickListener(this));
	}

	class ShareItemAdapter extends BaseAdapter {
		/**
		 * One holder field is reused by every getView call; it only ever refers to the cell
		 * currently being bound.
		 */
		ShareItemHolder holder;
		List<Map<String, Object>> items;

		public ShareItemAdapter() {
			items = getShareItems();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands in for the item, and every id is 0.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New cells store their holder as the tag so recycled cells skip the view lookups.
			if (convertView == null) {
				holder = new ShareItemHolder();
				convertView = inflater.inflate(R.layout.custom_share_gridview,
						null, true);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.custom_share_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.custom_share_title);
				convertView.setTag(holder);
			} else {
				holder = (ShareItemHolder) convertView.getTag();
			}
			// Position 7 is returned without binding, so reordering or adding entries in
			// initShareItems must keep this index in step.
			if (position == 7) {//仅用作占位符
				return convertView;
			}
			holder.icon.setBackgroundResource((Integer) items.get(position).get(
					"img"));
			holder.title.setText((String) items.get(position).get("title"));

			return convertView;
		}
	}

	public final class ShareItemHolder {
		public ImageView icon;
		public TextView title;
	}

	/**
	 * Turns each target into a map with "title" and "img" keys, the two keys getView reads,
	 * preserving the map's order.
	 */
	public List<Map<String, Object>> getShareItems() {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, Integer> item : shareItems.entrySet()) {
			map = new HashMap<String, Object>();
			map.put("title", item.getKey());
			map.put("img", item.getValue());
			items.add(map);
		}
		return items;
	}

	/**
	 * Null or empty arguments leave the matching OnekeyShare field unset; content fills both text
	 * and comment, and url fills the link, title link and site link.
	 */
	public void doShare(String platform, String title, String content,
			String url, String imagePath) {
		OnekeyShare share = new OnekeyShare();
		share.disableSSOWhenAuthorize();
		if (title != null && !"".equals(title)) {
			share.setTitle(title);
		}
		if (content != null && !"".equals(content)) {
			share.setText(content);
			share.setComment(content);
		}
		if (url != null && !"".equals(url)) {
			share.setUrl(url);
			share.setTitleUrl(url);
			share.setSiteUrl(url);
		}
		// The image is attached only when the helper resolves a non-null, non-empty file for the
		// path; otherwise the share goes without an image.
		if (imagePath != null
				&& imageHelper.getImageFile(imagePath) != null
				&& !"".equals(imageHelper.getImageFile(imagePath))) {
			DebugLogger.log("Test", "imgPath " + imagePath);
			share.setImagePath(imagePath);
		}
		// Silent mode shares straight to the chosen platform without opening the editing page.
		share.setSilent(true);
		share.setPlatform(platform);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		share.setCallback(new ShareResultCallback(this));
		
		share.show(this);
	}
	
	
	/**
	 * Dialog with the app's dialog style that shows the qr_code_view layout.
	 */
	public class QrCodeDialog extends Dialog{

		public QrCodeDialog(Context context) {
			super(context, R.style.dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.qr_code_view);
		}
		
	}
	
	/**
	 * Static accessors give the item click listener access to these private fields.
	 */
	public static ShareHandle getShareHandle(CustomShareActivity customShareActivity)
	{
		return customShareActivity.shareHandle;
	}
	
	public static ShareImageHelper getImageHelper(CustomShareActivity customShareActivity)
	{
		return customShareActivity.imageHelper;
	}
}
