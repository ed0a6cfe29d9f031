/*
 * Phone binding step for a new Weibo user: it checks the entered number with the server and
 * branches on whether it is registered. Unlike the other phone screens, it sets the centre title
 * directly on the CTitle view. An unregistered number opens WeiboNewUserVerifyCodeActivity with
 * the number. A registered one brings up a dialog to change the number or log in, handled by
 * NewUserPhoneClickListener, and a failed check shows the server's message.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.login.PhoneBaseActivity;
import com.valnolor.wcf.login.model.ValidateMobile;

import unnamed.NewUserPhoneClickListener;

public class WeiboNewUserPhoneActivity extends PhoneBaseActivity
{
	CTitle titleBar;
    /** 生命周期 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This assumes the layout set up by the base class contains R.id.title. Otherwise
		// findViewById returns null and setCenterValue throws.
		titleBar = (CTitle) findViewById(R.id.title);
		titleBar.setCenterValue(getString(R.string.bind_phone_num));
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
        ValidateMobile.validateMobile("2", phoneInput.getText().replaceAll(" ", ""), WeiboNewUserPhoneActivity.this, "");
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
        			Intent intent = new Intent(WeiboNewUserPhoneActivity.this, WeiboNewUserVerifyCodeActivity.class);
                    // The extra keeps the field text with its spaces.
                    intent.putExtra("mobile", phoneInput.getText());
                    startActivity(intent);
                }          
                else
                {  
                    initTitle();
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
		dialog.setMsg(getString(R.string.hold_card_phone_txt) + phoneInput.getText().replaceAll(" ", "") + getString(R.string.login_with_binded_phone));
		dialog.setClickDialogListener(new NewUserPhoneClickListener(this));
		dialog.show();
	}
}
