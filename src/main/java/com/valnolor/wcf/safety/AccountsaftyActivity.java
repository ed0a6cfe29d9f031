/*
 * Shows the account security screen. Each onResume shows a wait dialog, requests the member's
 * safety info with MemberSafeInfo.getMemberSafeInfo, and sets the pay password label from
 * CryptoHelper.isPayPasswordSet. netFinishOk copies the skip-pay flag, the limit, the real-name
 * flag and the mobile number into fields, and the click handler passes them on to
 * FreePayPasswordActivity, PassWordGestureActivity or ResetPasswordContainer. Resetting the pay
 * password either opens ResetPasswordContainer with type "1" directly, or first requests an SMS
 * code and opens it with type "2" once that request succeeds. A no-network failure of the info
 * request shows a NoNetView with a retry listener.
 */
package com.valnolor.wcf.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.NoNetView;
import com.valnolor.wcf.safety.mode.MemberSafeInfo;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.CryptoHelper;
import unnamed.RefreshSafeInfoListener;

/**
 * 安全中心
 */
public class AccountsaftyActivity extends BaseActivity implements OnClickListener {

	private TextView notOpenText;
	private TextView passwordNotOpenText;
	private NoNetView noNetView;
	private MemberSafeInfo memberSafeInfo;
	private String skipPayPass; //1：开通，0：未开通
	/**
	 * Like the other loaded fields, it is null until the first successful info response, and it is
	 * passed along unchanged.
	 */
	private String skipPayPassAmount;
	/**
	 * When this is "1", the reset click opens the reset screen directly; any other value sends an
	 * SMS code request first.
	 */
	public String isRealName;
	/**
	 * Comes from the last successful info response and is used by both reset paths.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.account_safty_activity);
		findViewById(R.id.smallPayment).setOnClickListener(this);
		findViewById(R.id.gesturePassword).setOnClickListener(this);
		findViewById(R.id.reset_password).setOnClickListener(this);
		
		notOpenText = (TextView)findViewById(R.id.not_open);
		passwordNotOpenText = (TextView)findViewById(R.id.password_not_open);
	}
	
	@Override
	public void netErr(String operationType,int type,String requestMethod){
		if(RequestInfo.GET_MEMBER_SAFE_INFO.getOperationType().equals(operationType)){
			hideWaitDialog();
			// Type 1 is the no-network case. The view is built once with a retry listener and then
			// only shown again.
			if(type==1){//没有网络
				if(noNetView==null){
					noNetView = new NoNetView(this);
					noNetView.setRefresh(new RefreshSafeInfoListener(this));
					noNetView.show(this);
				}else{
					noNetView.setVisibility(View.VISIBLE);
				}
			}else{
				super.netErr(operationType, type, requestMethod);
			}
		}else{
			super.netErr(operationType, type, requestMethod);
		}
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes,String requestMethod) {
        
		hideWaitDialog();
		if(RequestInfo.GET_MEMBER_SAFE_INFO.getOperationType().equals(operationType)){
			// The no-network view is hidden on any reply to the info request, even one with a
			// failure code.
			if(noNetView!=null){
				noNetView.setVisibility(View.GONE);
			}
			memberSafeInfo = (MemberSafeInfo)baseRes;
			if(NetworkResultInfo.SUCCESS.getValue()==memberSafeInfo.head.code){
				skipPayPass = memberSafeInfo.body.skipPayPass;
				skipPayPassAmount = memberSafeInfo.body.skipPayPassAmount;				
				isRealName = memberSafeInfo.body.isRealName;
				// Only "1" and "0" change the label; any other value keeps whatever text the label
				// already has.
				if("1".equals(skipPayPass)){
					notOpenText.setText("已开启");
				}else if("0".equals(skipPayPass)){
					notOpenText.setText("未开启");
				}
				mobile = memberSafeInfo.body.mobile;
			}else{
				// On a failure code the server message is shown in a dialog, and the earlier field
				// values are kept.
				showNoteDialog(memberSafeInfo.head.msg);
			}
		}else if(RequestInfo.SEND_REST_PAYPWD_SMS_CODE.getOperationType().equals(operationType)){
			// This is the reply to the SMS request sent from the reset click, so mobile still
			// holds the number loaded earlier.
			MemberSafeInfo msi = (MemberSafeInfo)baseRes;
			if(NetworkResultInfo.SUCCESS.getValue()==msi.head.code){
				Intent intent = new Intent();
				intent.setClass(this, ResetPasswordContainer.class);
				intent.putExtra("type", "2");
				intent.putExtra("mobile", mobile);
				startActivity(intent);
			}else{
				showNoteDialog(msi.head.msg);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showWaitDialog("");
		// Runs on every resume, so the screen refetches after coming back from a sub screen. The
		// pay password label comes from a local check and is set at once, without waiting for the
		// network.
		MemberSafeInfo.getMemberSafeInfo(this);
		if(CryptoHelper.isPayPasswordSet()){
			passwordNotOpenText.setText("已开启");
		}else{
			passwordNotOpenText.setText("未开启");
		}
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by the switch cases, and each case sets its own target class.
		Intent intent = new Intent();
		switch(v.getId()){
		case R.id.smallPayment://小额免密付
			GAMethod.gaEvent(this, "App_clickmianmizhifu");
			intent.setClass(this, FreePayPasswordActivity.class);
			// These extras are null if the row is tapped before the info response arrives.
			intent.putExtra("skipPayPass", skipPayPass);
			intent.putExtra("skipPayPassAmount", skipPayPassAmount);
			intent.putExtra("isRealName", isRealName);
			startActivity(intent);
			break;
		case R.id.gesturePassword:
			intent.setClass(this,PassWordGestureActivity.class);
			intent.putExtra("isRealName", isRealName);
			startActivity(intent);
			break;	
		case R.id.reset_password:
			GAMethod.gaEvent(this, "App_Changepaymentpassword_Profile");
			// Taps before the info response has loaded do nothing.
			if(memberSafeInfo==null||memberSafeInfo.body==null){
				break;
			}
			// An errorCode of "0" blocks the reset and shows the server's errorMsg in a dialog.
			if("0".equals(memberSafeInfo.body.checkResult.errorCode)){
				CDialog cDialog = new CDialog(this,R.style.dialog);
				cDialog.setMsg(memberSafeInfo.body.checkResult.errorMsg);
				cDialog.show();
				return;
			}
			if("1".equals(isRealName)){
				intent.setClass(this, ResetPasswordContainer.class);
				intent.putExtra("mobile", mobile);
				intent.putExtra("type", "1");
				startActivity(intent);	
			}else{
				//调用后台接口
				showWaitDialog("");
				// The SMS code request continues in the SEND_REST_PAYPWD_SMS_CODE branch of
				// netFinishOk.
				MemberSafeInfo.setSendRestPayPwdSmsCode(this, mobile, "");
			}
			break;
		}
	}

}
