/*
 * Lets the user turn password-free payment of small amounts on or off and choose its limit.
 * initView reads skipPayPass, the limit and isRealName from the launching intent, and uses
 * skipPayPass to set the slip button, the limit layout and the save button. The listeners it
 * installs are separate classes, and they reach private state through the public static accessors.
 * Saving runs as a chain: payPassword and openStatus are set through the setters, requestSalt
 * fetches a salt, and the GET_SALT reply calls CheckBankCard.setOpenOrCloseSkipPayPass with
 * openStatus, the password, the salt and amount. The final reply either shows a toast and
 * finishes, or shows a result dialog.
 */
package com.valnolor.wcf.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.EditTextDialog;
import com.valnolor.wcf.customview.SeekBarPaint;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.customview.SlipButton;
import com.valnolor.wcf.safety.mode.CheckBankCard;
import com.valnolor.wcf.safety.mode.GetSalt;

import unnamed.DialogOkListener;
import unnamed.PasswordDialogListener;
import unnamed.SaveButtonClickListener;
import unnamed.SeekBarChangeListener;
import unnamed.SlipButtonChangeListener;

/** 
 * 小额免密付
 */
public class FreePayPasswordActivity extends BaseActivity {

	private SlipButton slipButton = null;
	private TextView noteText;
	private SeekBarPaint seekBar;
	private Button saveButton;
	private String skipPayPass;
	private String amount;
	/**
	 * When a result comes back with this request code, the password dialog opens again.
	 */
	private final int editRequestCode = 1;
	private String payPassword;
	private String openStatus;//0：关闭；1：开启下；
	private String isRealName;

	// 供外部监听器访问的方法
	public static String setAmount(FreePayPasswordActivity activity, String amount) {
		// Each static setter stores the value on the given activity and returns it, so an outside
		// listener can assign and use the value in one expression.
		activity.amount = amount;
		return amount;
	}

	public static void showPasswordDialog(FreePayPasswordActivity activity) {
		activity.showEditDialog();
	}

	public static TextView getNoteText(FreePayPasswordActivity activity) {
		return activity.noteText;
	}

	public static String setOpenStatus(FreePayPasswordActivity activity, String openStatus) {
		activity.openStatus = openStatus;
		return openStatus;
	}

	public static String getSkipPayPass(FreePayPasswordActivity activity) {
		return activity.skipPayPass;
	}

	public static String setPayPassword(FreePayPasswordActivity activity, String payPassword) {
		activity.payPassword = payPassword;
		return payPassword;
	}

	public static Button getSaveButton(FreePayPasswordActivity activity) {
		return activity.saveButton;
	}

	public static String getIsRealName(FreePayPasswordActivity activity) {
		return activity.isRealName;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.free_pay_password);
		initView();
	}

	public void initView(){
		// Any of these extras may be null. If skipPayPass is neither "1" nor "0", the slip button
		// and layout keep their defaults and openStatus stays null.
		skipPayPass = getIntent().getStringExtra("skipPayPass");
		amount = getIntent().getStringExtra("skipPayPassAmount");
		isRealName = getIntent().getStringExtra("isRealName");
		
		saveButton = (Button)findViewById(R.id.btn_save);
		slipButton = (SlipButton)findViewById(R.id.splitbutton);
		//true:开通 false：关闭
		if("1".equals(skipPayPass)){
			slipButton.initStatus(true);
			findViewById(R.id.freeLayout).setVisibility(View.VISIBLE);
			openStatus = "1";
		}else if("0".equals(skipPayPass)){
			slipButton.initStatus(false);
			findViewById(R.id.freeLayout).setVisibility(View.GONE);
			openStatus = "0";
			// The save button is visible only when password-free payment was already on when the
			// screen opened.
			saveButton.setVisibility(View.GONE);
		}
		
		saveButton.setOnClickListener(new SaveButtonClickListener(this));
		
		noteText = (TextView)findViewById(R.id.freePayPasswordNote);

		seekBar = (SeekBarPaint)findViewById(R.id.seekBarPaint);
		//默认值
		seekBar.setCanvasValue(amount);
		seekBar.SetOnChangedListener(new SeekBarChangeListener(this));
		slipButton.SetOnChangedListener(new SlipButtonChangeListener(this));
	}
	
	public void saveSkipPayPass(){
		showWaitDialog("");
		// Sends status "0" with an empty password, an empty salt and the current amount, so no
		// salt request is needed.
		CheckBankCard.setOpenOrCloseSkipPayPass(this, "0", "", "", amount);
	}
	
	public void requestSalt(){
		// The salt reply is handled in the GET_SALT branch of netFinishOk, which sends the actual
		// open or close request.
		GetSalt.getGetSalt(this,"");
	}

	private void showEditDialog(){
		EditTextDialog editTextDialog = new EditTextDialog(FreePayPasswordActivity.this);
		editTextDialog.show();
		// Touches outside the dialog do not dismiss it, so it closes only through its own buttons
		// and PasswordDialogListener.
		editTextDialog.setCanceledOnTouchOutside(false);
		editTextDialog.setClickListener(new PasswordDialogListener(this));
		
	}
	/**
	 * 输入错误提示框
	 * @param tips
	 */
	public void showResultDialog(final String tips,String errorCode){
		CDialog cDialog = new CDialog(this);
		cDialog.setMsg(tips);
		//3：显示重置支付密码按钮
		if("3".equals(errorCode)){
			cDialog.setBtnCancelTxt(getString(R.string.reset_password));
		}
		cDialog.setBtnOkTxt(getString(R.string.sure));
		cDialog.setClickDialogListener(new DialogOkListener(this,cDialog));
		cDialog.show();	
	}
	
	@Override
	public void netFinishOk(String operationType, BaseRes baseRes,String requestMethod) {
        if(RequestInfo.GET_SALT.getOperationType().equals(operationType)){
        	GetSalt salt = (GetSalt)baseRes;
        	if(NetworkResultInfo.SUCCESS.getValue()==salt.head.code){
        		// The wait dialog stays up from the salt request until this second reply; if the
        		// salt request fails, it is hidden here instead.
        		CheckBankCard.setOpenOrCloseSkipPayPass(this, openStatus, payPassword, salt.body.salt, amount);
        	}else{
        		hideWaitDialog();
        	}
		}else if(RequestInfo.OPEAN_OR_CLOSE_SKIP_PAY_PASS.getOperationType().equals(operationType)){
			hideWaitDialog();
			CheckBankCard cbc = (CheckBankCard)baseRes;
			// This reads body.checkResult before the head code is checked, so a reply without a
			// body fails here.
			CheckBankCard.CheckResult cr = cbc.body.checkResult;
			if(NetworkResultInfo.SUCCESS.getValue()==cbc.head.code){
				// Whether the feature was on or off at entry, errorCode "1" means saved, which
				// shows a toast and finishes. Any other code shows the server message. A
				// non-success head code only hides the dialog.
				if("1".equals(skipPayPass)){
					//支付密码正常
					if("1".equals(cr.errorCode)){
						SingletonToast.getInstance().makeText(getBaseContext(), "保存成功",Toast.LENGTH_LONG).show();
						finish();
					}else{//其他状态
						showResultDialog(cr.errorMsg,cr.errorCode);
					}
				}else if("0".equals(skipPayPass)){
					if("1".equals(cr.errorCode)){
						SingletonToast.getInstance().makeText(getBaseContext(), "保存成功",Toast.LENGTH_LONG).show();
						finish();
					}else{
						showResultDialog(cr.errorMsg,cr.errorCode);
					}
				}
			}
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The resultCode is not checked, so any return with request code 1 reopens the password
		// dialog.
		if(requestCode==editRequestCode){
			showEditDialog();
		}
	}

}
