/*
 * Lets a user who has authorized through Weibo enter a phone number to bind, and checks it with
 * the server before going on. onPhoneValid sends the number without spaces. netFinishOk opens the
 * SMS-code screen for a number that is not yet bound. For a bound number it offers a dialog to
 * change the number or log in, and when the check fails it shows the server's message.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.PhoneBaseActivity;
import com.valnolor.wcf.login.model.ValidateMobile;

import unnamed.BindingPhoneClickListener;

public class WeiboBindingPhoneActivity extends PhoneBaseActivity
{
    /** 生命周期 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLeftValue2(getString(R.string.bind_phone_num));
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
        ValidateMobile.validateMobile("2", phoneInput.getText().replaceAll(" ", ""), WeiboBindingPhoneActivity.this, "");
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
            	// 手机是否已注册
            	if ("1".equals(result.body.yesNo))
                {
                    initTitle();
                }            	
                else
                {
                	// No extras are passed to the code screen.
                	startActivity(new Intent(this, WeiboVerifySmsCodeActivity.class));
                }
            }
            else
            {
                showNoteDialog(result.body.checkResult.errorMsg);
            }
        }
    }



	
	/**
	 * 提示输入手机已绑定<br>
	 */
	private void initTitle()
	{
		CDialog dialog = new CDialog(this);
		dialog.setBtnOkTxt(getString(R.string.change_bind_phone));
		dialog.setBtnCancelTxt(getString(R.string.go_login));
		// The message puts the entered number, with spaces removed, between two string resources.
		dialog.setMsg(getString(R.string.hold_card_phone_txt) + phoneInput.getText().replaceAll(" ", "") + getString(R.string.login_with_binded_phone));
		dialog.setClickDialogListener(new BindingPhoneClickListener(this));
		dialog.show();
	}
}
