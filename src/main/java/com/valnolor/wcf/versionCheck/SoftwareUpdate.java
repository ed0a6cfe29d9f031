/*
 * Shows an update prompt built from the version-check result passed in the Intent and lets the
 * user download the new build or dismiss the prompt. init() fills the texts and the two optional
 * images from that body. onUpdate starts the download activity, and onActivityResult reports a
 * failed download. onDelete records the newest version as handled and closes the screen with
 * result 10011.
 */
package com.valnolor.wcf.versionCheck;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.wcf.R;
import com.valnolor.wcf.my.UpdateProgressBarActivity;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.AsyncImageView;
import com.valnolor.wcf.customview.SingletonToast;

public class SoftwareUpdate extends BaseActivity {
	private String newestVersion;
	/**
	 * Must be supplied as the "body" extra; init() reads its fields without a null check.
	 */
	private VersionCheckRes.Body body = null;
	private int width;
	private int screenWidth;
	private float widthrate;
	private String type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software_update);
		
		init();
	}
	
	private void init(){
		body = (VersionCheckRes.Body) getIntent().getSerializableExtra("body");
		type = getIntent().getExtras().getString("type");
		// When the body's type is "2", the delete control is hidden, so onDelete cannot be
		// triggered from that view.
		if("2".equals(body.type)){
			findViewById(R.id.deleteid).setVisibility(View.GONE);
		}
		   // Scales a 413 px image height designed for a 480 px wide screen. For example, on a
		   // 1080 px screen widthrate = 2.25 and width = (int) 929.25 = 929.
		   DisplayMetrics dm = new DisplayMetrics();
		   /*取得窗口属性*/
		   getWindowManager().getDefaultDisplay().getMetrics(dm);
		   /** 窗口的宽度, pixels 屏幕象素宽*/
		   screenWidth = dm.widthPixels;
		   widthrate = screenWidth / 480f;
		   width = (int)(413f * widthrate);
		newestVersion = PayGlobalInfo.checkString(body.newestVersion);
		RelativeLayout image = (RelativeLayout) findViewById(R.id.update_imageview_id);
		// Main banner image; it is added to update_imageview_id with the scaled height at the end
		// of init().
		AsyncImageView imageView = new AsyncImageView(this);
		((TextView) findViewById(R.id.updateMsg1)).setText(PayGlobalInfo.checkString(body.updateMsg1));
		((TextView) findViewById(R.id.updateMsg2)).setText(PayGlobalInfo.checkString(body.updateMsg2));
		((TextView) findViewById(R.id.update_content_id)).setText(PayGlobalInfo.checkString(body.releaseNotes));
		// Second image loader; it is never added to a layout and is only used to fetch a bitmap
		// for small_background through the listener below.
		AsyncImageView asyn_view = new AsyncImageView(this);
		asyn_view.setLoadedListener(new AsyncImageView.OnLoadedListener() {
			
			@Override
			public void loaded(Bitmap bitmap) {
				// small_background becomes visible even when the bitmap is null; its background is
				// replaced only for a non-null bitmap.
				findViewById(R.id.small_background).setVisibility(View.VISIBLE);
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				if(bitmap != null){
					((LinearLayout)findViewById(R.id.small_background)).setBackgroundDrawable(drawable);
				}
			}
		});
		// An empty imgURL1 leaves the banner blank. A non-empty value without "http" shows the
		// bundled default image instead of downloading.
		if (!PayGlobalInfo.checkString(body.imgURL1).equals("")) {
			if(PayGlobalInfo.checkString(body.imgURL1).contains("http")){
				imageView.downloadCacheForever(PayGlobalInfo
						.checkString(body.imgURL1));
			}else{
				imageView.setBackgroundResource(R.drawable.update_default);
			}
			
		}
		// imgURL2 is only loaded when it contains "http"; otherwise small_background stays in its
		// layout default state.
		if (!PayGlobalInfo.checkString(body.imgURL2).equals("")) {
			if(PayGlobalInfo.checkString(body.imgURL2).contains("http")){
				asyn_view.downloadCacheForever(PayGlobalInfo.checkString(body.imgURL2));
			}
			
		}
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, width));
		image.addView(imageView);			
	}
	
	/**
	 * Proceeds only when a network is connected and passes the body's url to the download activity
	 * with request code 2. Otherwise it shows a network-error toast and stays on this screen.
	 */
	public void onUpdate(View v) {
		if (checkWifiConnection()) {
			Intent loadApk = new Intent(SoftwareUpdate.this, UpdateProgressBarActivity.class);
			loadApk.putExtra("url", PayGlobalInfo.checkString(body.url));
			startActivityForResult(loadApk, 2);
		} else {
			SingletonToast.getInstance().makeText(getBaseContext(), "网络异常",Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onDelete(View v){
		// A type extra of "100" skips saving, so the same version is offered again on a later
		// check.
		if (type == null || !type.equals("100")) {
			VersionCheckTools.updateState(SoftwareUpdate.this, newestVersion);
		}
		// Result 10011 is set on every dismissal, whether or not the version was saved.
		setResult(10011);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Result code 1 from UpdateProgressBarActivity is treated as a failed download.
		if (resultCode == 1) {
			SingletonToast.getInstance().makeText(getBaseContext(), "下载失败,请稍后再试",Toast.LENGTH_SHORT).show();
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Returns true when the active network is connected, whatever its type. It returns false when
	 * there is no active network.
	 */
	public boolean checkWifiConnection() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}


	@Override
	public void netFinishOk(String why, BaseRes result, String jsonString) {

	}
	
	/**
	 * Empty on purpose of effect: Back does nothing, so the screen closes only through onDelete.
	 */
	@Override
	public void onBackPressed() {
		
	}
}
