/*
 * Shows an about screen. On creation it shows a wait dialog and asks AboutWcf.getAboutWcf for
 * data, and the result comes back through netFinishOk or netErr. A successful ABOUT_WCF response
 * stores the support phone number and fills the version label. A successful VERSION_CHECK response
 * whose body type is "1" or "2" opens SoftwareUpdate. A no-network failure of the about request
 * shows a NoNetView with a retry listener, which the next successful about response hides again.
 */
package com.valnolor.wcf.safety;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.customview.NoNetView;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.safety.mode.AboutWcf;
import com.valnolor.wcf.umeng.GAMethod;
import com.valnolor.wcf.versionCheck.SoftwareUpdate;
import com.valnolor.wcf.versionCheck.VersionCheckRes;

import unnamed.RefreshAboutWcfListener;

/**
 * 关于微财富
 */
public class AboutWcfActivity extends BaseActivity implements OnClickListener{

	private TextView versionText;
	/**
	 * Null until the first no-network error; after that the same view is reused by toggling its
	 * visibility.
	 */
	private NoNetView noNetView;
	private AboutWcf aboutWcf;
	/**
	 * Null until a successful ABOUT_WCF response, and the phone row ignores clicks while it is
	 * null.
	 */
	private String supportTel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_wcf_activity);
		
		findViewById(R.id.help_center_layout).setOnClickListener(this);
		findViewById(R.id.service_mobile_layout).setOnClickListener(this);
		findViewById(R.id.take_grade_layout).setOnClickListener(this);
		
		versionText = (TextView)findViewById(R.id.version);
		
		showWaitDialog("");
		// The reply arrives later through netFinishOk or netErr, and both of them dismiss the wait
		// dialog.
		AboutWcf.getAboutWcf(this);
	}
	
	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String requestMethod){
		// The wait dialog is hidden for every operation type before the response is dispatched.
		hideWaitDialog();
		if(RequestInfo.ABOUT_WCF.getOperationType().equals(operationType)){
			showAboutWcf(baseRes);
		}else if(RequestInfo.VERSION_CHECK.getOperationType().equals(operationType)){//版本检测
			// A version check that does not return the success code is dropped without any
			// message.
			if(baseRes.head.code==NetworkResultInfo.SUCCESS.getValue()){
				showVersionUpdate(baseRes);
			}
		}
	}

	private void showAboutWcf(BaseRes baseRes){
		// The cast assumes an ABOUT_WCF reply is an AboutWcf. A non-success code leaves the label,
		// supportTel and noNetView unchanged.
		aboutWcf = (AboutWcf)baseRes;
		if(NetworkResultInfo.SUCCESS.getValue()==aboutWcf.head.code){
			if(noNetView!=null){
				noNetView.setVisibility(View.GONE);
			}
			supportTel = aboutWcf.body.supportTel;
			versionText.setText("微财富"+getString(R.string.version));
		}
	}

	/**
	 * 显示客户端更新
	 */
	private void showVersionUpdate(BaseRes baseRes){
		VersionCheckRes vcr = (VersionCheckRes) baseRes;
		VersionCheckRes.Body body = vcr.body;
		// Only types "1" and "2" lead to the update screen; a null body or any other type does
		// nothing.
		if(body!=null && ("1".equals(body.type) || "2".equals(body.type))){
			Intent intent = new Intent(this,SoftwareUpdate.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("body", body);
			bundle.putString("type", "100");
			intent.putExtras(bundle);
			// The update screen receives the response body under "body" and the fixed type "100",
			// and it is started with request code 2.
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.take_grade_layout:
			// The market scheme asks an installed store app to show the listing for this app's own
			// package name.
			Uri uri = Uri.parse("market://details?id="+getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			// If no app handles market URIs, the ActivityNotFoundException is caught and a toast
			// is shown instead of crashing.
			try{
				startActivity(intent);
			}catch(ActivityNotFoundException e){
				//找不到应用市场
				SingletonToast.getInstance().makeText(getBaseContext(), "无法找到应用市场",Toast.LENGTH_LONG).show();
			}
			// The event is logged whether or not the store opened.
			GAMethod.gaEvent(this, "APP_Click_qupingfen");
			break;
		//帮助中心
		case R.id.help_center_layout:
			GAMethod.gaEvent(this, "App_Viewhelp_Settings");
			Intent intent2 = new Intent(this,WebViewH5Activity.class);
			String helpCenter = GetH5Url.instance().helpCenter();
			intent2.putExtra("URL", helpCenter);
			intent2.putExtra("rightButton", "意见反馈");
			intent2.putExtra("title", getString(R.string.help_center));
			startActivity(intent2);
			break;
		case R.id.service_mobile_layout://客服电话
			GAMethod.gaEvent(this, "App_clickkfphone_about");
			if(supportTel!=null){
				// ACTION_CALL places the call directly instead of opening the dialer, which on
				// Android needs the CALL_PHONE permission.
				Intent intentTel = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+supportTel));
				startActivity(intentTel);
			}
			break;
		}
	}
	
	@Override
	public void netErr(String operationType,int type,String requestMethod){
		if(RequestInfo.ABOUT_WCF.getOperationType().equals(operationType)){
			hideWaitDialog();
			// Type 1 is the no-network case. Other failure types, and errors from any other
			// operation, go to the base class handling.
			if(type==1){//没有网络
				showNoNetView();
			}else{
				super.netErr(operationType, type, requestMethod);
			}
		}else{
			super.netErr(operationType, type, requestMethod);
		}
	}

	private void showNoNetView(){
		if(noNetView==null){
			noNetView = new NoNetView(this);
			noNetView.setRefresh(new RefreshAboutWcfListener(this));
			noNetView.show(this);
		}else{
			noNetView.setVisibility(View.VISIBLE);
		}
	}

}
