/*
 * First step of the SMS login flow: it takes a phone number, asks the server whether the number is
 * valid and registered, and routes by the answer. onPhoneValid strips spaces and sends the check.
 * netFinishOk then offers registration for an unknown number, opens the code screen for a known
 * one, or shows the server's error in a dialog. When the field is empty, a number from the stored
 * history is filled in.
 */
package com.valnolor.wcf.login.sms;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.PhoneBaseActivity;
import com.valnolor.wcf.login.model.ValidateMobile;
import com.valnolor.wcf.login.resource.NumberReset;

import java.util.ArrayList;

import unnamed.PhoneErrorClickListener;
import unnamed.RegisterClickListener;
import unnamed.UserInfoSaver;

public class SmsLoginActivity extends PhoneBaseActivity
{
    /** 生命周期 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLeftValue2(getString(R.string.use_identify_login));
		hidePrompt();
	}

	/**
	 * 返回时关闭当前页面
	 */
	@Override
	public void onBack()
	{
		finish();
	}


	/**
	 * 手机号输入完毕通知
	 */
	@Override
	public void onPhoneValid()
	{
        showWaitDialog("");
        ValidateMobile.validateMobile("4", phoneInput.getText().replaceAll(" ", ""), SmsLoginActivity.this, "");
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
        if (RequestInfo.VALIDATE_MOBILE.getOperationType().equals(operationType))
        {
            hideWaitDialog();
            ValidateMobile result = (ValidateMobile) res;
            if ("1".equals(result.body.checkResult.errorCode))
            { 
            	// 手机是否未注册
            	if ("0".equals(result.body.yesNo))
                {
                    initTitle();
                }            	
                else
                {
                    Intent intent = new Intent(SmsLoginActivity.this, SmsIdentifyCodeActivity.class);
                    // Unlike the request, this extra carries the field text as typed, spaces
                    // included.
                    intent.putExtra("mobile", phoneInput.getText());
                    startActivity(intent);
                }
            }
            else
            {
                // An errorCode other than "1" means the check failed. The dialog's listener
                // decides what happens after it closes.
                showPhoneErrorDialog(result.body.checkResult.errorMsg);
            }
        }
    }


	/**
	 * 手机号为空时，填上最近一次输入的手机号
	 */
	@Override
	public void onPhoneEmpty()
	{
		UserInfoSaver saver = new UserInfoSaver();
		ArrayList<String> phone = saver.getPhoneHistory();
		// With no saved numbers the field stays empty. Otherwise the first entry is formatted by
		// NumberReset before it is shown.
		if(phone.size() > 0)
		{
			phoneInput.setText(NumberReset.getInstance().setStyleText(phone.get(0)));
		}
	}
	
	/**
	 * 提示用未注册手机号<br>
	 */
	private void initTitle()
	{
		CDialog dialog = new CDialog(this);
		dialog.setBtnOkTxt(getString(R.string.register));
		dialog.setBtnCancelTxt(getString(R.string.cancel));
		dialog.setMsg(getString(R.string.register_unregister_phone));
		dialog.setClickDialogListener(new RegisterClickListener(this));
		dialog.show();
	}

	/**
	 * 手机号错误提示<br>
	 * @param msg 提示内容
	 */
	private void showPhoneErrorDialog(String msg)
	{
		CDialog dialog = new CDialog(this);
		dialog.setMsg(msg);
		dialog.setClickDialogListener(new PhoneErrorClickListener(this));
		dialog.show();
	}
}
