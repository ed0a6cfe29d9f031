/*
 * Runs a password-only login for a phone number passed in as the phoneNum extra, showing that
 * number's saved avatar and the number itself above the password field. The login button, or Done
 * on the keyboard, first asks for a version check. netFinishOk routes that reply to
 * handleVersionCheck, which either opens SoftwareUpdate and resumes in onActivityResult, or goes
 * straight on to the salt request. The salt reply sends the mobile login with the typed password,
 * and the login reply saves the user and then opens SetLockPatternActivity, notifies, or finishes
 * with RESULT_OK. Back and the title's right button both go through switchOrExit.
 */
package com.valnolor.wcf.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.comm.sqlite.UserBaseInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.LoginRes;
import com.valnolor.wcf.login.register.RegisterActivity;
import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;
import com.valnolor.wcf.navigation.model.GetUserInfo;
import com.valnolor.wcf.prefs.LockPrefs;
import com.valnolor.wcf.prefs.UserPrefs;
import com.valnolor.wcf.umeng.GAMethod;
import com.valnolor.wcf.versionCheck.SoftwareUpdate;
import com.valnolor.wcf.versionCheck.VersionCheckRes;
import com.valnolor.wcf.versionCheck.VersionCheckTools;

import unnamed.AvatarLoader;
import unnamed.CryptoHelper;
import unnamed.UserInfoSaver;

public class LoginSwitchAccountActivity extends LoginBaseActivity {

	private CEditText passwordInput;
	private String phone;
	private LockPrefs lockPrefs;
	/**
	 * Tags the SoftwareUpdate launch; onActivityResult compares its own requestCode parameter,
	 * which shadows this field, against this value.
	 */
	private int requestCode = 10001;
			
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hn_login_switch_account_activity);
		lockPrefs = LockPrefs.get(this);
		// initData must run first, because loadAvatar and showPhone both read phone.
		initData();	
		loadAvatar();
		showPhone();
		initPasswordInput();
		initTitle();
		
	}
	@Override
	public void initData(){
		phone = getIntent().getStringExtra("phoneNum");
	}
	
	private void loadAvatar() {
		ImageView imageView = (ImageView) findViewById(R.id.switch_account_image);
		// With no phone or no stored icon path, nothing is loaded and the image view keeps
		// whatever the layout gives it.
		if (phone != null) {
			UserInfoSaver saver = new UserInfoSaver();
					
			String path = saver.getHeadIcon(phone);
			if (path != null && !"".equals(path)) {

				new AvatarLoader().load(imageView, path);
			}
		}
	}
	

	@SuppressWarnings("deprecation")
	private void showPhone() {
		TextView phoneTextView = (TextView) findViewById(R.id.switch_account_phone);
		phoneTextView.setText(phone);
		phoneTextView.setTypeface(TypefaceSingle.getInstance().arialTypeface());
	}
	/**
	 * 编辑筐给定焦点弹出输入法
	 */
	private void initPasswordInput() {
		passwordInput = (CEditText) findViewById(R.id.switch_account_edit);
		// The keyboard request is posted to run 200 ms later on the UI thread, after onCreate has
		// returned, instead of being made at once.
		passwordInput.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(passwordInput.getEditText(), 0);
			}
		}, 200L);

		passwordInput.setIme(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
		passwordInput.addWatcher(new PasswordWatcher());
		passwordInput.setActionListener(new EditorActionListener());
		passwordInput.clearbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordInput.setText("");
			}
		});
	}
	private void initTitle(){
		CTitle title = (CTitle)findViewById(R.id.title);
		title.setRightBtnText(getString(R.string.switch_account));//换个账号
		title.setrightFenGeClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchOrExit();
			}
		});
		title.findViewById(R.id.titleTxt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the title text finishes with result code 0, which is
				// Activity.RESULT_CANCELED, and an empty intent.
				finishWithResult(new Intent(), 0);
			}
		});
		
	}
	private void switchOrExit(){
		// When either top flag from the base class is set, this sends the notification and clears
		// the sameAccount lock preference but does not finish the screen itself; otherwise it
		// finishes with RESULT_CANCELED.
		if(isTopLoginFlagSet()||isTopBindFlagSet()){
			sendNotify();
			lockPrefs.setSameAccount("");
			lockPrefs.save();
		}else{
			finishWithResult(new Intent(), 0);
		}
	}
	
	/**
	 * Disables the button and gives it the disabled color. It is enabled again only when the salt
	 * reply, a salt error or a version check error arrives.
	 */
	public void onLogin(View v) {
		showWaitDialog("");
		// The reply comes back through netFinishOk or netErr under the VERSION_CHECK operation
		// type.
		VersionCheckRes.getversionCheck(this);
		
		findViewById(R.id.loginBtn).setEnabled(false);
		((Button) findViewById(R.id.loginBtn)).setTextColor(0xffffe5b0);
	}

	/**
	 * Chooses between the update screen and the salt request. Because && binds tighter than ||,
	 * the test reads (type "1" and getUpdateState true) or type "2". So type "2" opens
	 * SoftwareUpdate whatever the state, and type "1" opens it only when getUpdateState agrees. A
	 * null body or any other type requests the salt at once.
	 */
	private void handleVersionCheck(VersionCheckRes.Body body) {
		if (body ==  null) {
			showWaitDialog("");
			GetSalt.getSalt(this, "");
		} else if ("1".equals(body.type) && VersionCheckTools.getUpdateState(this, PayGlobalInfo.checkString(body.newestVersion)) || "2".equals(body.type)) {
			Intent intent = new Intent(this, SoftwareUpdate.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("body", body);
			intent.putExtras(bundle);
			
			// The login goes on with the salt request when the update screen returns.
			startActivityForResult(intent, requestCode);
		}else{
			showWaitDialog("");
			GetSalt.getSalt(this, "");
		}
	}
	
	/**
	 * 快速注册
	 */
	public void onRegister(View v){
		Intent register = new Intent(this, RegisterActivity.class);
		register.putExtra("flowId", "1");
		register.putExtra("isRegister","1" );
		startActivity(register);
	}
	/**
	 * 登录遇到问题
	 */
	public void onLoginHaveProblems(View v){
		Intent forgetPwd = new Intent(this, ResetPwdPhoneActivity.class);
		forgetPwd.putExtra("flowId", "5");
		startActivity(forgetPwd);
		GAMethod.gaEvent(this, "App_clickwangjimima");
	}
	
	@Override
	public void netFinishOk(String operationType, BaseRes res, String buss) {
		// Each reply is matched by operation type; a type that matches none of the three branches
		// is ignored.
		if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			BaseRes<GetSalt> getSalt = (BaseRes<GetSalt>) res;
			// Spaces are stripped from the stored number, so "138 0000 0000" is sent as
			// "13800000000", together with the raw password text and the salt from the reply.
			LoginRes.mobileLogin(this, phone.replace(" ", ""), passwordInput.getText(), getSalt.body.salt, null);

			// The button is re-enabled as soon as the login request is sent, before its reply
			// arrives.
			findViewById(R.id.loginBtn).setEnabled(true);
			((Button) findViewById(R.id.loginBtn)).setTextColor(0xffffffff);

		} else if (RequestInfo.MOBILE_LOGIN.getOperationType().equals(operationType)) {
			hideWaitDialog();
			BaseRes<LoginRes> info = (BaseRes<LoginRes>) res;
			// Only errorCode "1" counts as success; "3" offers the reset-password dialog, and any
			// other code shows errorMsg and puts focus back on the password.
			if ("1".equals(info.body.checkResult.errorCode)) {
				GAMethod.gaEvent(this, "App_Login_Index");
				// The saved user info carries the decrypted memberId, while the memId extras below
				// pass info.body.memberId unchanged.
				GetUserInfo.Body body = new GetUserInfo.Body(info.body.identityCardBindInfo.realName, info.body.mobile,
						info.body.headIcon, CryptoHelper.decrypt(info.body.memberId));
				UserInfoSaver saver = new UserInfoSaver();
				saver.saveUserInfo(body);
				Intent intent = new Intent(this, SetLockPatternActivity.class);
				intent.putExtra("serverTime", info.head.serverTime);
				// When hasLockPattern holds, the matching stored user becomes current.
				// SetLockPatternActivity then opens only if isResetForMember is true; otherwise
				// the screen leaves without it.
				if (CryptoHelper.hasLockPattern(info.body.memberId, info.head.serverTime)) {
					UserPrefs prefs = UserPrefs.get(this);
					prefs.setCurrent(UserBaseInfo.instance(this).getInfo(CryptoHelper.decrypt(info.body.memberId)));
					prefs.save();
					if (isResetForMember(info.body.memberId)) {
						intent.putExtra("isSet", true);
						intent.putExtra("memId", info.body.memberId);
						// The decrypted member id is recorded and the stored reset flag cleared
						// before SetLockPatternActivity opens with isSet true.
						lockPrefs.setMemberId(CryptoHelper.decrypt(info.body.memberId));
						lockPrefs.setReset(false);
						lockPrefs.save();
						
					} else {
						// With the top login flag set, only the notification is sent and the
						// screen stays open.
						if(isTopLoginFlagSet()){
							sendNotify();
							return;
						}
						sendToEntry(info.body.bindUid);
						Intent intentSend = new Intent();
						// realNameNum is "0" when the server gave no real name and "1" otherwise.
						if(info.body.identityCardBindInfo.realName==null){
							intentSend.putExtra("realNameNum", "0");
						}else{
							intentSend.putExtra("realNameNum", "1");
						}
						finishWithResult(intentSend, Activity.RESULT_OK);
						return;
					}

				} else {
					// Without a lock pattern the lock screen is opened in every case, marked isSet
					// and given the member id.
					intent.putExtra("isSet", true);
					intent.putExtra("memId", info.body.memberId);
				}
				startActivity(intent);

			} else if("3".equals(info.body.checkResult.errorCode)){
				showForgetPwdDialog(info.body.checkResult.errorMsg);
			}else {
				showDialogWithInput(null, info.body.checkResult.errorMsg, passwordInput);
			}
		} else if (RequestInfo.VERSION_CHECK.getOperationType().equals(operationType)) {
			hideWaitDialog();
			// Any head code other than SUCCESS skips the update decision and fetches the salt, so
			// a failed version check does not stop the login.
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				handleVersionCheck(((VersionCheckRes) res).body);
			} else {
				showWaitDialog("");
				GetSalt.getSalt(this, "");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from SoftwareUpdate resumes the login with a salt request; the returned
		// data is not read.
		if (requestCode == this.requestCode) {
			showWaitDialog("");
			GetSalt.getSalt(this, "");
		}
	}

	@Override
	public void netErr(String operation, int code, String msg, String tag, boolean showDialog) {
		// The base class handling runs before the button is restored.
		super.netErr(operation, code, msg, tag, showDialog);
		// Only a salt or version check failure restores the login button here.
		if (RequestInfo.GET_SALT.getOperationType().equals(operation)
				|| RequestInfo.VERSION_CHECK.getOperationType().equals(operation)) {
			findViewById(R.id.loginBtn).setEnabled(true);
			((Button) findViewById(R.id.loginBtn)).setTextColor(0xffffffff);
		}
	}
	
	private boolean isResetForMember(String memberId) {
		boolean reset = lockPrefs.getReset();
		// The stored reset flag counts only for the member it was recorded for. With reset true
		// but a stored id that differs from the decrypted memberId, the result is false.
		if (!CryptoHelper.decrypt(memberId).equals(lockPrefs.getMemberId())) {
			reset = false;
		}
		return reset;
	}
	/**
	 * 展示登陆错误信息给弹出框
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void showDialogWithInput(String title, String msg, final CEditText inputView) {
		CDialog dialog = new CDialog(this);
		dialog.setTitle(title);
		dialog.setMsg(msg);
		dialog.setClickDialogListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button dismisses the dialog and returns focus, with the cursor
				// at the end of the text and the keyboard shown; other buttons do nothing here.
				if(DialogInterface.BUTTON_POSITIVE == which) {
					dialog.dismiss();
					inputView.getEditText().requestFocus();
					inputView.getEditText().setSelection(inputView.getEditText().getText().length());
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(inputView.getEditText(), 0);
				}
			}
		});
		dialog.show();
		// The title view is hidden after show(), leaving only the message.
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}
	
	/**
	 * Static accessor that the inner listener classes use to reach the password field.
	 */
	public static CEditText getPasswordInput(LoginSwitchAccountActivity activity) {
		return activity.passwordInput;
	}
	
	private void showForgetPwdDialog(String msg) {
		CDialog dialog = new CDialog(this);
		dialog.setBtnOkTxt(getString(R.string.sure));
		// The cancel button shows the first four characters of the forget_pwd string.
		dialog.setBtnCancelTxt(getString(R.string.forget_pwd).substring(0, 4));
		dialog.setMsg(msg);
		dialog.setClickDialogListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// BUTTON_NEGATIVE only closes the dialog; any other button closes it and opens the
				// reset-password flow through onLoginHaveProblems.
				if (DialogInterface.BUTTON_NEGATIVE == which) {
					dialog.dismiss();
				} else {
					dialog.dismiss();
					onLoginHaveProblems(null);
				}
			}
		});
		dialog.show();
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to switchOrExit, so the default back handling never runs.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            switchOrExit();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
	
	class EditorActionListener implements OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// An empty field only shows a toast. Otherwise the version check starts as in onLogin,
			// but the login button is left as it is. Returning true consumes Done; other actions
			// fall through to default handling.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (getPasswordInput(LoginSwitchAccountActivity.this).getEditText().length() == 0) {
					SingletonToast.getInstance().makeText(LoginSwitchAccountActivity.this, 
							getString(R.string.pwd_cant_null), Toast.LENGTH_LONG).show();
				} else {
					showWaitDialog("");
					VersionCheckRes.getversionCheck(LoginSwitchAccountActivity.this);
				}
				return true;
			}
			return false;
		}
	}

	/**
	 *  密码框内容监听器
	 */
	class PasswordWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			Button btn = (Button) findViewById(R.id.loginBtn);
			
			// The button is enabled from six characters up: five characters leave it disabled in
			// the pale 0xffffe5b0 color, and six turn it opaque white.
			if (getPasswordInput(LoginSwitchAccountActivity.this).getText().length() > 5) {
				btn.setEnabled(true);
				btn.setTextColor(0xffffffff);
			} else {
				btn.setEnabled(false);
				btn.setTextColor(0xffffe5b0);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
	}
	
	
}
