/*
 * Starting screen of the change-binding flow. It shows the currently bound mobile and, when
 * tapped, asks the server whether real-name verification is complete. Verified users continue to
 * the pay-password check; unverified users go to real-name identification, and after that straight
 * to the new-number screen. An OK BIND_MOBILE result is passed back to the caller, while a non-OK
 * BIND_MOBILE or REAL_NAME result just closes this screen.
 */
package com.valnolor.wcf.account.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.my.model.CheckRealNameVerify;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import unnamed.FirstLeftBtnListener;

/**
 * （帐户与安全）绑定手机换绑开始页面
 */
public class ChangeBindingMobileFristActivity extends BaseActivity{
	private CTitle title;
	
	private TextView mobileView;
	
	private String mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_bind_mobile);
		initData();
		initView();
		initEvent();
	}
	
	@Override
	public void initData() {
		super.initData();
		mobile = getIntent().getStringExtra("mobile");
	}
	
	@Override
	public void initView() {
		super.initView();
		mobileView = (TextView) findViewById(R.id.trueName);
		// Both a null extra and an empty "mobile" extra display the "not bound" text.
		if("".equals(mobile) || mobile == null){
			mobileView.setText("未绑定");
		}else{
			mobileView.setText(mobile);
		}
		title = (CTitle) findViewById(R.id.title);
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		title.setLeftBtnClick(new FirstLeftBtnListener(this));
	}
	
	@Override
	public void netFinishOk(String operation, BaseRes bean, String msg) {
		hideLoading();
		if(RequestInfo.CHECK_REAL_NAME_VERIFY.getOperationType().equals(operation)){
			String hashRealName = "1";
			// A yesNo value of "1" means verification is done; any other value, including null,
			// takes the identification path.
			if(hashRealName.equals(((CheckRealNameVerify) bean.body).yesNo)){
				// 已完成实名认证
				Intent intent = new Intent();
				intent.setClass(this, ChangeBindingMobileSecondActivity.class);
				startActivityForResult(intent, GlobalConstant.BIND_MOBILE);
				
			}else {
				// 未完成实名认证
				Intent intent = new Intent();
				// The flowId extra identifies this flow to the real-name identification screen.
				intent.putExtra("flowId", "account-03");
				intent.setClass(this, RealNameIdentificationActivity.class);
				startActivityForResult(intent, GlobalConstant.REAL_NAME);
			}
		}
	}
	
	public void onChangePhone(View targetView){
		GAMethod.gaEvent(this, "App_clickhuanbangshouji");
		showLoading("");
		// The answer comes back through netFinishOk under CHECK_REAL_NAME_VERIFY, which also hides
		// this loading indicator.
		CheckRealNameVerify.checkRealNameVerify(this, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == GlobalConstant.REAL_NAME){
				// 实名认证后页面跳转
				Intent intent = new Intent(this, ChangeBindingMobileFourthActivity.class);
				// After a fresh real-name identification, the flow skips the password and
				// ID-number screens and opens the new-number screen directly.
				startActivityForResult(intent, GlobalConstant.BIND_MOBILE);
			}else if(requestCode == GlobalConstant.BIND_MOBILE){
				setResult(RESULT_OK, data);
				finish();
			}
		}else{
			// Cancelling at any later step ends the whole flow at this screen too.
			if(requestCode == GlobalConstant.BIND_MOBILE || requestCode == GlobalConstant.REAL_NAME){
				finish();
			}
		}
	}
	
}
