/*
 * Runs phone-and-password sign-in as a chain of network steps: the number is checked, a version
 * check runs, an update screen may be shown, then a salt is fetched and the login request is sent
 * with it. Each response arrives in netFinishOk, keyed by the request's operation type, and starts
 * the next step from there. Text watchers and focus listeners keep the history dropdown, the arrow
 * icon's rotation and the login button in step through the shared phoneHistory, phoneList and
 * phoneInput. Both the Weibo path and the phone path end in completeLogin, which decides between
 * notifying the entry screen and finishing the login stack.
 */
package com.valnolor.wcf.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.comm.sqlite.UserBaseInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.Head;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.LoginRes;
import com.valnolor.wcf.login.model.WeiboLogin;
import com.valnolor.wcf.login.register.RegisterActivity;
import com.valnolor.wcf.login.register.WeiboRegisterActivity;
import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;
import com.valnolor.wcf.login.resource.CustomKeyboard;
import com.valnolor.wcf.login.resource.LoginListAdapter;
import com.valnolor.wcf.login.resource.WBLogin;
import com.valnolor.wcf.login.weibo.WeiboValidatePayPasswordActivity;
import com.valnolor.wcf.navigation.model.GetUserInfo;
import com.valnolor.wcf.prefs.LockPrefs;
import com.valnolor.wcf.prefs.UserPrefs;
import com.valnolor.wcf.umeng.GAMethod;
import com.valnolor.wcf.versionCheck.SoftwareUpdate;
import com.valnolor.wcf.versionCheck.VersionCheckRes;
import com.valnolor.wcf.versionCheck.VersionCheckTools;

import java.util.ArrayList;

import unnamed.CryptoHelper;
import unnamed.Validators;
import unnamed.UserInfoSaver;

/**
 * 
 * 用户新的登录界面（用户输入手机号码和登录密码）
 *
 */
public class LoginActivity extends LoginBaseActivity{
	/**
	 * Request code for the update screen started in handleVersionResult; onActivityResult matches
	 * it and then fetches the salt, whatever result code comes back.
	 */
	private int requestCode = 10001;
	private CEditText phoneInput;
	private CEditText pwdInput;
	private ListView phoneList;
	/**
	 * Earlier phone numbers, loaded once in initData; the delete callbacks remove entries both
	 * here and through UserInfoSaver so the two stay in step.
	 */
	private ArrayList<String> phoneHistory;
	private LockPrefs lockPrefs;
	private CustomKeyboard keyboard;
	/**
	 * Replaced on each expand or collapse; fill-after holds the arrow at the end angle (180 after
	 * expanding, 360 after collapsing) until the next animation.
	 */
	private Animation arrowAnim;
	/**
	 * Created lazily on the first Weibo button press and kept so onActivityResult can pass it
	 * later results.
	 */
	private WBLogin weiboLoginHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hn_login_activity);

		// initData must run before initView, because initPhoneInput reads phoneHistory.size() and
		// would fail on a null list.
		initData();
		initTitle();
		initView();
		
	}
	
	@Override
	public void initData() {	
		//首先获取LockPrefs，并且读取用户历史登录的手机号
		lockPrefs = LockPrefs.get(this);
		phoneHistory = new UserInfoSaver().getPhoneList();
	}
	
	private void initTitle() {
		CTitle title = (CTitle)findViewById(R.id.title);
		title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		title.findViewById(R.id.titleTxt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		title.setLeftBtnClick(new CTitle.LeftBtnClickListen() {
			@Override
			public void leftBtnClick() {
				handleExit();
			}
		});
	}
	
	/**
	 * When the top LoginEntryActivity reports a locked or bound entry, this notifies it and clears
	 * the remembered same account without finishing; otherwise it closes the whole login stack
	 * with RESULT_CANCELED.
	 */
	private void handleExit() {
		if(isTopLoginFlagSet() || isTopBindFlagSet()) {
			sendNotify();//通知当前流程的用户取消登录/绑定
			lockPrefs.setSameAccount("");
			lockPrefs.save();
		} else {
			Intent i = new Intent();
			finishWithResult(i, Activity.RESULT_CANCELED);
		}
	}
	
	@Override
	public void initView() {
		// initPhoneList must come before initPhoneInput, which sets an adapter on phoneList.
		initPhoneList();
		initPhoneInput();
		initPwdInput();
	}
	
	private void initPhoneList() {
		phoneList = (ListView)findViewById(R.id.phoneList);
		phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Picking a history entry fills the phone field, closes the list and moves the
				// cursor to the end of the password so typing can continue there.
				TextView phoneNum = (TextView)view.findViewById(R.id.phoneNum);
				phoneInput.setText(phoneNum.getText().toString());
				phoneList.setVisibility(View.GONE);
				collapseArrow();
				pwdInput.requestFocus();
				pwdInput.setSelection(pwdInput.getText().length());
			}
		});
	}
	
	/**
	 * Re-evaluates the login button after every password edit.
	 */
	class PasswordWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			updateLoginButton();
		}	
	}
	
	private void initPwdInput(){
		pwdInput=(CEditText)findViewById(R.id.payPwd);
		// Any focus change on the password closes the history list; gaining focus also shows the
		// custom keyboard.
		pwdInput.setFocusChange(new CEditText.FocusChangeListen() {
			@Override
			public void focusChange(boolean hasFocus) {
				phoneList.setVisibility(View.GONE);
				collapseArrow();
				
				if(hasFocus) {
					keyboard.setVisibility(View.VISIBLE);
				}
			}
		});
		pwdInput.addWatcher(new PasswordWatcher());
		pwdInput.setIme(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
		// The IME done action submits exactly as the login button does.
		pwdInput.setActionListener(new CEditText.ActionListen() {
			@Override
			public void actionPerform() {
				submitLogin();
			}
		});
	}
	
	/**
	 * 校验输入的手机号，并调起相应的接口
	 */
	private void submitLogin() {
		// Spaces are stripped before validation, so a grouped number passes when its digits alone
		// are valid. The button is disabled whether or not the check passed; it is enabled again
		// when the salt arrives, when the salt or version request fails, or when an edit makes
		// updateLoginButton enable it.
		if (!Validators.isPhoneNumber(
				phoneInput.getText().replace(" ", ""))) {
			SingletonToast.getInstance().makeText(
					LoginActivity.this,
					getString(R.string.input_phone_invalid), 
					Toast.LENGTH_LONG
			).show();
		} else {
			//用户引导交易时的登录，先验签，再获取Salt
			showWaitDialog("");	
			// First step of the chain; its response returns as VERSION_CHECK in netFinishOk, which
			// hides this wait dialog.
			VersionCheckRes.getversionCheck(this);
		}
		this.findViewById(R.id.loginBtn).setEnabled(false);
		((Button)this.findViewById(R.id.loginBtn)).setTextColor(0xffffe5b0);
	}
	
	private void initPhoneInput(){
		phoneInput = (CEditText)findViewById(R.id.phoneNum);
		phoneInput.setEditTextTypeface();
		//配置CEditText显示的模式，并设置相应的事件
		keyboard = addKeyboard(this, phoneInput, getString(R.string.next_item), "phoneNum");
		//在有历史登录手机号时展开，根据手机号填写和验证情况下拉列表
		if(phoneHistory.size() == 0) {
			// With no history the arrow is hidden, and neither a history adapter nor PhoneWatcher
			// is attached.
			phoneInput.rightIamge.setVisibility(View.GONE);
		} else {
			LoginListAdapter listAdapter = new LoginListAdapter(this, phoneHistory, 
							new LoginListAdapter.Delete() {	
								@Override
								public void delete(String delPhone) {
									// Removes the number from storage and from phoneHistory, then
									// rebuilds the filtered list; only the first equal entry is
									// removed.
									new UserInfoSaver().removePhone(delPhone);
									for(int i=0; i<phoneHistory.size(); i++) {
										if(delPhone.equals(phoneHistory.get(i))) {
											phoneHistory.remove(i);
											refreshPhoneList();
											break;
										}
									}
								}
							});
			phoneList.setAdapter(listAdapter);
			phoneInput.addWatcher(new PhoneWatcher());//监听输入的手机号并更新相关状态
		}
		
		phoneInput.setRightIamgeClick(new CEditText.RightIamgeClickListen() {
			@Override
			public void rightImageClick() {
				// The arrow toggles the list; refreshPhoneList runs before the list is shown so
				// its entries match the current input.
				if(phoneList.getVisibility() == View.GONE) {
					expandArrow();
					refreshPhoneList();
					phoneList.setVisibility(View.VISIBLE);	
				} else {
					collapseArrow();
					phoneList.setVisibility(View.GONE);
				}
			}
		});
		
		phoneInput.setClearClick(new CEditText.ClearClickListen() {
			@Override
			public void clearTxt() {
				phoneInput.setText("");
			}
		});
		
		// The keyboard's left key opens registration, passing phoneInput as the view argument.
		keyboard.setLeftTextListen(new CustomKeyboard.LeftTextListen() {
			@Override
			public void LeftText(String text) {
				GAMethod.gaEvent(LoginActivity.this, "App_Enter_clickyaoqingma");
				onRegister(phoneInput);
				
				
			}
		});
	}
	
	/**
	 * Each phone edit refilters the history list and re-evaluates the login button.
	 */
	class PhoneWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			refreshPhoneList();
			updateLoginButton();
		}
	}
	/**
	 * 根据用户输入的手机号码去匹配历史登录的手机号码列表，如果存在,就显示下拉列表框
	 * 输入满11位时收起下拉列表
	 */
	private void refreshPhoneList() {
		// Example: with history 13800001111 and 13900002222, input "138" yields one match, so the
		// arrow and list are shown; input "137" yields none and hides them if the list was open. A
		// new adapter with the same delete behaviour is built on every call.
		ArrayList<String> newFilterList = filterHistory(
				phoneInput.getText().replace(" ", ""));
		if(newFilterList.size()>0) {
			phoneInput.rightIamge.setVisibility(View.VISIBLE);
			LoginListAdapter newAdapter = new LoginListAdapter(this, newFilterList,
					new LoginListAdapter.Delete() {
						@Override
						public void delete(String delPhone) {
							new UserInfoSaver().removePhone(delPhone);
							for(int i=0; i<phoneHistory.size(); i++) {
								if(delPhone.equals(phoneHistory.get(i))) {
									phoneHistory.remove(i);
									refreshPhoneList();
									break;
								}
							}
						}
			        });
			phoneList.setAdapter(newAdapter);
			if(phoneList.getVisibility() == View.GONE) {
				expandArrow();
				phoneList.setVisibility(View.VISIBLE);
			}
		} else if(phoneList.getVisibility() == View.VISIBLE) {
			phoneInput.rightIamge.setVisibility(View.GONE);
			phoneList.setVisibility(View.GONE);
			phoneInput.rightIamge.clearAnimation();
			phoneInput.rightIamge.setVisibility(View.GONE);
		}
		
		// Checked after filtering, so a full 11-digit number closes the list even when it matches
		// a history entry.
		if(phoneInput.getText().replace(" ", "").length() == 11) {
			phoneList.setVisibility(View.GONE);
			collapseArrow();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the update screen's return resumes login here; every result is still passed to
		// weiboLoginHelper when one exists.
		if(requestCode == this.requestCode) {
			showWaitDialog("");
			GetSalt.getSalt(this,"");
		}
		if(weiboLoginHelper != null) {
			weiboLoginHelper.onResult(requestCode, resultCode, data);
		}
	}
	
	public void onRegister(View v) {
		GAMethod.gaEvent(this, "App_clickzhuce");
		Intent intent = new Intent(this,RegisterActivity.class);
		intent.putExtra("flowId", "1");
		intent.putExtra("isRegister", "1");
		startActivity(intent);
	}
	
	public void onLogin(View v) {
		submitLogin();
	}
	
	
	public void onLoginHaveProblems(View v){
    	// Pre-fills the reset flow with the phone text as typed, spaces included.
    	Intent intent = new Intent(this,ResetPwdPhoneActivity.class);
    	intent.putExtra("flowId", "5");
    	intent.putExtra("phoneNum", phoneInput.getText());
		startActivity(intent);
		
		GAMethod.gaEvent(LoginActivity.this, "App_clickwangjimima");
    }
	
	public void weiboLogin(View v) {
		GAMethod.gaEvent(this, "App_clickweibodenglu");
		if(weiboLoginHelper == null) {
			weiboLoginHelper = new WBLogin(this);
		}
		weiboLoginHelper.startSina();
	}
	/**
	 * 当点击页面空白处的时候，如果存在用户的历史手机号码列表，需要隐藏列表
	 */
	public void onPageCLick(View v) {
		if(phoneList.getVisibility() == View.VISIBLE) {
			phoneList.setVisibility(View.GONE);
			collapseArrow();
		}
	}
	/**
	 * 
	 *检验输入内容，来设置登录按钮的颜色和状态 
	 */
	private void updateLoginButton() {
		Button loginBtn = (Button)findViewById(R.id.loginBtn);
		// Both thresholds count raw text: the password needs at least 6 characters and the phone
		// field at least 13 with spaces counted, so 11 digits plus two spaces make 13 and enable
		// the button.
		if(pwdInput.getText().length()>5 && phoneInput.getText().length()>12) {
			loginBtn.setEnabled(true);
			loginBtn.setTextColor(0xffffffff);
		} else {
			loginBtn.setEnabled(false);
			loginBtn.setTextColor(0xffffe5b0); 
		}
	}
	/**
	 * 过滤用户历史登录手机号码的方法
	 * @param phonePrix
	 * @return
	 */
	private ArrayList<String> filterHistory(String phonePrix) {
		// Returns at most two entries in history order, and an empty prefix matches every entry.
		// Example: history [13800001111, 13900002222, 13800003333] with prefix "138" returns the
		// first and third; prefix "" returns the first two.
		ArrayList<String> list = new ArrayList<String>();
		for(int i=0; i<phoneHistory.size(); i++) {
			if(phoneHistory.get(i).startsWith(phonePrix) || "".equals(phonePrix)) {
				list.add(phoneHistory.get(i));
			}
			if(2 == list.size()) {//最多取两条匹配记录,跳出循环
				break;
			}
		}
		return list;
	}
	/**
	 * 收起展开的手机列表，并输入内容控件右侧的图标设置动画的效果
	 */
	public void collapseArrow() {
		if(phoneInput.rightIamge.getVisibility()!=View.GONE){//防止当图片为GONE时候程序崩溃
			// Rotates from 180 to 360 degrees about the icon centre over 100 ms, undoing the half
			// turn left by expandArrow.
			arrowAnim = new RotateAnimation(180.0f,360.0f,
					Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,
					0.5f);
			arrowAnim.setDuration(100);
			arrowAnim.setRepeatCount(0);
			arrowAnim.setInterpolator(new AccelerateInterpolator());
			arrowAnim.setFillAfter(true);
			phoneInput.rightIamge.startAnimation(arrowAnim);
		}		
	}
	/**
	 * 展开手机列表
	 */
	public void expandArrow() {
		// Rotates from 0 to 180 degrees about the icon centre; unlike collapseArrow, it does not
		// check the icon's visibility first.
		arrowAnim = new RotateAnimation(0.0f,180.0f,
				Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowAnim.setDuration(100);
		arrowAnim.setRepeatCount(0);
		arrowAnim.setInterpolator(new AccelerateInterpolator());
		arrowAnim.setFillAfter(true);
		phoneInput.rightIamge.startAnimation(arrowAnim);				
	}
	
	/**
	 * 网络请求调用成功后的处理方法
	 */
	@Override
	public void netFinishOk(String flag, BaseRes baseRes, String serialNo) {
		//重写了父类BaseActivity的方法
		if (RequestInfo.GET_SALT.getOperationType().equals(flag)) {
			// The salt is the last step before login. The phone digits without spaces, the raw
			// password text and the salt go to mobileLogin, whose reply returns as MOBILE_LOGIN.
			// The button is enabled again here, before that reply arrives.
			BaseRes<GetSalt> getSalt = (BaseRes<GetSalt>) baseRes;
			LoginRes.mobileLogin(LoginActivity.this, this.phoneInput.getText().replaceAll(" ", ""), this.pwdInput.getText(), getSalt.body.salt, "");
			this.findViewById(R.id.loginBtn).setEnabled(true);
			((Button)this.findViewById(R.id.loginBtn)).setTextColor(0xffffffff);
			
		} 
		//登录接口的调用，响应后调用
		else if(RequestInfo.MOBILE_LOGIN.getOperationType().equals(flag)) { 
			BaseRes<LoginRes> loginRes = (BaseRes<LoginRes>) baseRes;
			//钱宝登录成功
			handleLoginResult(loginRes.body, baseRes.head);
		} 
		//微博登录接口的调用，响应后调用
		else if(RequestInfo.WEIBO_LOGIN.getOperationType().equals(flag)) {
			// Here the response object itself is cast, while the other branches read a typed body.
			WeiboLogin weiboLogin = (WeiboLogin) baseRes;
			weiboLogin(weiboLogin);
		}
		//初期验签接口，响应后判断版本更新
		else if(RequestInfo.VERSION_CHECK.getOperationType().equals(flag)) {
			hideWaitDialog();
			// A non-success head skips the update check and goes straight to the salt, so login
			// continues even when version checking fails.
			if(baseRes.head.code==NetworkResultInfo.SUCCESS.getValue()){
				VersionCheckRes version = (VersionCheckRes)baseRes;
				handleVersionResult(version.body);
			} else {
				//验证不通过，直接调用GetSalt 
				showWaitDialog("");	
				GetSalt.getSalt(this,"");
			}
		}
	}
	/**
	 * 网络请求调用失败后的处理方法
	 */
	@Override
	public void netErr(String flag, int errCode, String errMsg, String tag, boolean showDialog){
		super.netErr(flag, errCode, errMsg, tag, showDialog);
		//获取Salt失败，可以重新点击“登录”进行再次尝试
		if (RequestInfo.GET_SALT.getOperationType().equals(flag)
				|| RequestInfo.VERSION_CHECK.getOperationType().equals(flag)) {
			// Only a salt or version check failure re-enables the button. Other request failures
			// leave it as it was.
			this.findViewById(R.id.loginBtn).setEnabled(true);
			((Button)this.findViewById(R.id.loginBtn)).setTextColor(0xffffffff);
		}		
	}
	/**
	 * 验签成功后的处理方法，根据不同的情况作相应处理
	 * @param bd
	 */
	private void handleVersionResult(VersionCheckRes.Body bd) {
		// Opens the update screen when type is "1" and VersionCheckTools reports an update for the
		// newest version, or whenever type is "2". A null body or any other case fetches the salt
		// directly. When the update screen returns, onActivityResult fetches the salt.
		if(bd==null){
			showWaitDialog("");
			GetSalt.getSalt(this,"");
		}else
		if("1".equals(bd.type)&&VersionCheckTools.getUpdateState(this, PayGlobalInfo.checkString(bd.newestVersion))
				||"2".equals(bd.type)){
			Intent intent = new Intent(this,SoftwareUpdate.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("body", bd);
			intent.putExtras(bundle);
			startActivityForResult(intent,requestCode);
		}else {
			showWaitDialog("");
			GetSalt.getSalt(this,"");
		}
	}
	
	/**
	 * 微博登录的方法，根据不用的情况作相应处理
	 */
	private void weiboLogin(WeiboLogin wb) {
		hideWaitDialog();
		// With a bound mobile, the user is saved locally, then login completes if a lock pattern
		// is set or SetLockPatternActivity opens if not; isPayPwdSet "0" stops after saving.
		// Without a bound mobile, a set pay password leads to pay-password validation, otherwise
		// an empty real name leads to registration, and any other case only hides the dialog.
		if("1".equals(wb.body.mobileBindInfo.yesNo)) {
			GetUserInfo.Body user = new GetUserInfo.Body(wb.body.identityCardBindInfo.realName, wb.body.mobileBindInfo.mobile, null, CryptoHelper.encodeId(wb.body.memberId));
			UserInfoSaver userInfoSaver = new UserInfoSaver();
			userInfoSaver.saveUser(user);
			if("0".equals(wb.body.isPayPwdSet)) {
				//微博未绑定支付密码
			} else if("1".equals(wb.body.isPayPwdSet)) {
				if(CryptoHelper.isPatternSet(wb.body.memberId, wb.head.serverTime)){
        			//成功登录
					completeLogin(wb.body.memberId);
				}else{
					//微博登录成功,记录用户特殊登录账号
            		Intent intent = new Intent(this,SetLockPatternActivity.class);
            		intent.putExtra("serverTime", wb.head.serverTime);
						intent.putExtra("isSet", true);
						intent.putExtra("memId", wb.body.memberId);
					startActivity(intent);	
				}
			}
		} else if("1".equals(wb.body.isPayPwdSet)) {
			Intent intent = new Intent(LoginActivity.this, WeiboValidatePayPasswordActivity.class);
			intent.putExtra("flowId", "9");
			startActivity(intent);
		} else if(wb.body.identityCardBindInfo.realName == null || "".equals(wb.body.identityCardBindInfo.realName)){
			GAMethod.gaEvent(LoginActivity.this, "App_clickzhuce");
			Intent intent = new Intent(this,WeiboRegisterActivity.class);
			intent.putExtra("flowId", "9");
			intent.putExtra("WeiboRealName", "0");
			startActivity(intent);
		}
	}
	
	/**
	 * 登录成功之后的处理方法
	 */
	private void handleLoginResult(LoginRes bd, BaseRes.Head head) {
		// errorCode "1" means success, "3" shows a dialog offering password reset, and any other
		// code shows the server message; the wait dialog is hidden in every case. The bind uid
		// goes to the entry screen first so finishWithResult can return it.
		if("1".equals(bd.checkResult.errorCode)) {
			sendToEntry(bd.bindUid);
			GAMethod.gaEvent(LoginActivity.this, "App_Login_Index");
			GetUserInfo.Body user = new GetUserInfo.Body(bd.identityCardBindInfo.realName, bd.mobile, bd.headIcon,CryptoHelper.encodeId(bd.memberId));
			UserInfoSaver userInfoSaver = new UserInfoSaver();
			userInfoSaver.saveUser(user);
    		
    		// Login completes only when a lock pattern already exists for this member at the
    		// server time; otherwise the user is sent to set one.
    		if(CryptoHelper.isPatternSet(bd.memberId, head.serverTime)){
    			//成功登录
					completeLogin(bd.memberId);
			}else{
				//钱宝登录成功，记录用户特殊登录账号
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, SetLockPatternActivity.class);
				intent.putExtra("serverTime", head.serverTime);
					intent.putExtra("isSet", true);
					intent.putExtra("memId", bd.memberId);
				startActivity(intent);	
			}
		} else if("3".equals(bd.checkResult.errorCode)) {
			showConfirmDialog(bd.checkResult.errorMsg);
		} else {
			showNoteDialog(bd.checkResult.errorMsg);
		}
		hideWaitDialog();
	}
	
	/**
	 * 登录成功后的处理方法
	 * @param memberId
	 */
	private void completeLogin(String memberId) {
		// Makes this member's stored info the current user before it is compared with the
		// remembered same account.
		UserPrefs userPrefs=UserPrefs.get(this);
		//读取用户信息
		UserBaseInfo ubi=UserBaseInfo.instance(this);
		userPrefs.setCurrent(ubi.getInfo(CryptoHelper.encodeId(memberId)));
		userPrefs.save();
		
		// A remembered account that differs from the new current one is cleared and the entry
		// notified; otherwise a locked entry is notified; only when neither holds does the login
		// stack finish with RESULT_OK.
		if(!"".equals(lockPrefs.getSameAccount()) && !userPrefs.getCurrent().equals(lockPrefs.getSameAccount())) {
	    	lockPrefs.setSameAccount("");
	    	lockPrefs.save();
	    	sendNotify();
		} else if(isTopLoginFlagSet()) {
			sendNotify();
		} else {
			Intent i = new Intent();
			finishWithResult(i, Activity.RESULT_OK);	
		}
	}
	/**
	 * 显示提示框的方法
	 */
	@Override
	public void showNoteDialog(String msg){
		CDialog noteDialog=new CDialog(LoginActivity.this);
		noteDialog.setMsg(msg);
		noteDialog.show();
		noteDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}
	
	private void showConfirmDialog(String msg) {
		CDialog dialog = new CDialog(this);
		dialog.setBtnOkTxt(getString(R.string.sure));
		// The cancel label is the first four characters of the forget_pwd string, which must be at
		// least that long or substring throws.
		dialog.setBtnCancelTxt(getString(R.string.forget_pwd).substring(0, 4));
		dialog.setMsg(msg);
		dialog.setClickDialogListener(new CDialog.OnClickDialogListener() {
			@Override
			public void clickOk() {
				// OK opens the reset flow without the typed phone number, unlike
				// onLoginHaveProblems.
				Intent intent = new Intent(LoginActivity.this, ResetPwdPhoneActivity.class);
				intent.putExtra("flowId", "5");
				startActivity(intent);
			}
			@Override
			public void clickCancel() {				
			}
			public void clickForgetPatter() {
			}
		});
		dialog.show();
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// Back first hides the custom keyboard, and only a later press exits; in both cases the
		// key is consumed by returning true.
		boolean result=true;
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:{
				if(keyboard.getVisibility() == View.VISIBLE) {
					keyboard.setVisibility(View.GONE);
				} else {
					handleExit();
				}
			}
				break;
			default:{
				result= super.onKeyDown(keyCode, event);
			}
		}
		return result;
	}
}
