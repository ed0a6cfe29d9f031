/*
 * Password screen that logs in an existing user after Weibo authorization. The flow id comes from
 * the launching intent. Either the login button or the keyboard's done action fetches a salt, and
 * the salt reply triggers ValidatePayPwd with the flow id and the field text. A successful
 * validation saves the user, makes them current in UserPrefs and finishes with RESULT_OK. Error
 * code "3" opens a dialog with a forget-password choice; other failures show a plain message.
 */
package com.valnolor.wcf.login.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.comm.sqlite.UserBaseInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.LoginBaseActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.ValidatePayPwd;
import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;
import com.valnolor.wcf.navigation.model.GetUserInfo;
import com.valnolor.wcf.prefs.UserPrefs;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.ClearClickListener;
import unnamed.CryptoHelper;
import unnamed.PwdErrorClickListener;
import unnamed.TitleBackClickListener;
import unnamed.UserInfoSaver;

public class WeiboIdentityPwdActivity extends LoginBaseActivity
{
	/**
	 * Read once in onCreate. It is null if the launching intent had no flowId extra, and is then
	 * passed to ValidatePayPwd as it is.
	 */
	private String flowId; // 流程ＩＤ
	
	private CEditText pwdInput;	// 支付密码
	
	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_identity_pwd_activity);
		flowId = getIntent().getStringExtra("flowId");
		initTitleBar();
		initPwdInput();
	}
	

	
	private void initTitleBar()
	{
		CTitle mCTitle = (CTitle) findViewById(R.id.title);
		mCTitle.setLeftBtnClick(new TitleBackClickListener(this));
	}
	

	private void initPwdInput()
	{
		pwdInput = (CEditText)findViewById(R.id.pwdInput);
		pwdInput.addWatcher(new PwdTextWatcher());
		// The done key is relabelled, and PwdEditorActionListener handles it so the keyboard can
		// submit without the button.
		pwdInput.setIme(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
		pwdInput.setActionListener(new PwdEditorActionListener());
		pwdInput.clearbtn.setOnClickListener(new ClearClickListener(this));
	}

	/**
	 * 用来接收键盘完成键事件
	 */
	class PwdEditorActionListener implements TextView.OnEditorActionListener
	{

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// Any other action returns false, so the default handling still runs.
			boolean processed = false;
			if (actionId == EditorInfo.IME_ACTION_DONE)
			{
				// Empty text only shows a toast. The done key does not apply the six-character
				// rule that gates the button, so shorter non-empty input still submits.
				if(pwdInput.getEditText().getText().toString().length() == 0)
				{
				    SingletonToast.getInstance().makeTextWithSpecificGravity(WeiboIdentityPwdActivity.this, getString(R.string.pwd_cant_null), Toast.LENGTH_LONG).show();
				}
				else
				{
				    showWaitDialog("");
	                GetSalt.getSalt(WeiboIdentityPwdActivity.this, null);
				}
				processed = true;
			}
			return processed;
		}
	}
	
	class PwdTextWatcher implements TextWatcher
	{

		@Override
		public void afterTextChanged(Editable s)
		{
			Button btnLogin = (Button)findViewById(R.id.loginBtn);
			// The button is enabled at six or more characters. Fewer, including none, disables it
			// and switches its text color.
			if (pwdInput.getText().toString().isEmpty() || (pwdInput.getText().toString().length() < 6))
			{
				btnLogin.setEnabled(false);
				btnLogin.setTextColor(0xffffe5b0);
			}
			else
			{
				btnLogin.setEnabled(true);
				btnLogin.setTextColor(0xffffffff);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		}

	}
	

	/**
	 * 登录按钮点击
	 * @param v
	 */
	public void onLogin(View v)
	{
	    // This is the same request as the keyboard's done action, and the reply continues in
	    // netFinishOk.
	    showWaitDialog("");
        GetSalt.getSalt(WeiboIdentityPwdActivity.this, null);
	}
	
	public void onForgetPwd(View v)
	{
		Intent intent = new Intent(this, ResetPwdPhoneActivity.class);
		// flowId "5" is passed to the reset flow whatever this screen's own flowId is.
		intent.putExtra("flowId", "5");
		startActivity(intent);
	}
	
	/**
	 * Gives outside code access to the private password field.
	 */
	public static CEditText getPwdInput(WeiboIdentityPwdActivity activity)
	{
        return activity.pwdInput;
    }
	
	/**
	 * 网络回调
	 * @param operationType 请求类型
	 * @param res 请求结果
	 * @param extra 扩展数据
	 */
	@Override
    public void netFinishOk(String operationType, BaseRes res, String extra)
    {
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType))
        {
            // The wait dialog stays up across both requests and is hidden only when the
            // ValidatePayPwd reply arrives.
            BaseRes<GetSalt> result = (BaseRes<GetSalt>) res;
            // The field text is passed as it is, without trimming.
            ValidatePayPwd.validate(flowId, pwdInput.getText(), result.body.salt, WeiboIdentityPwdActivity.this, null);
        }
        else if (RequestInfo.VALIDATE_PAY_PWD.getOperationType().equals(operationType))
        {
            hideWaitDialog();
            ValidatePayPwd result = (ValidatePayPwd) res;
            if ("1".equals(result.body.checkResult.errorCode))
            {
                sendToEntry(result.body.bindUid);
                GAMethod.gaEvent(this, "App_Login_Index");

                // 保存用户信息
                GetUserInfo.Body user = new GetUserInfo.Body(result.body.realName, result.body.mobile, result.body.headIcon,
                        CryptoHelper.encodeMemberId(result.body.memberId));
                new UserInfoSaver().saveUserInfo(user);

                // 设置当前用户并保存
                UserPrefs userPrefs = UserPrefs.get(WeiboIdentityPwdActivity.this);
                UserBaseInfo userInfo = UserBaseInfo.instance(WeiboIdentityPwdActivity.this);
                userPrefs.setCurrent(userInfo.getInfo(CryptoHelper.encodeMemberId(result.body.memberId)));
                userPrefs.save();

                // Finishing with RESULT_OK lets the screen that started this one act on the
                // completed login.
                finishWithResult(new Intent(),Activity.RESULT_OK);
            }
            else
            {
            	if ("3".equals(result.body.checkResult.errorCode))
                {
            		showPwdErrorDialog(result.body.mobile, result.body.checkResult.errorMsg);
                }
            	else
                {
            		showNoteDialog(result.body.checkResult.errorMsg);
                }
            }
        }
    }
	
	
	 /**
	  * 支付密码错误、尝试次数过多的提示<br>
	  * @param mobile 当前流程手机号
	  * @param msg 提示内容
	  */
	 private void showPwdErrorDialog(String mobile, String msg)
	{
		CDialog dialog = new CDialog(this);
		dialog.setBtnOkTxt(getString(R.string.sure));
		// The cancel label is the first four characters of forget_pwd. That resource must have at
		// least four characters, or substring throws.
		dialog.setBtnCancelTxt(getString(R.string.forget_pwd).substring(0, 4));
		dialog.setMsg(msg);
		dialog.setClickDialogListener(new PwdErrorClickListener(this));
		dialog.show();
	}
}
