/*
 * Checks the SMS code typed on this screen with the server and routes the user on from the answer.
 * onCodeComplete sends the trimmed code and netFinishOk reads the reply. The next screen is opened
 * for a result with request code 1, so onActivityResult can pass that screen's result back and
 * close this one.
 */
package com.valnolor.wcf.login.sms;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.model.ValidateSmsCode;

public class SmsIdentifyCodeActivity extends VerifyCodeBaseActivity
{
    /** 生命周期 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}


	
	/**
	 * 验证码输入完毕
	 */
	@Override
	protected void onCodeComplete()
	{
	    showWaitDialog("");
	    ValidateSmsCode.validate("4", codeInput.getText().trim(), SmsIdentifyCodeActivity.this, "");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both next screens are started with code 1. Their result becomes this activity's own
		// result before it finishes.
		if (requestCode == 1) {
			setResult(resultCode, data);
			this.finish();
		}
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
        if (RequestInfo.VALIDATE_SMS_CODE.getOperationType().equals(operationType))
        {
            hideWaitDialog();
            ValidateSmsCode result = (ValidateSmsCode) res;
            // Any value other than "1" keeps the user here and shows the message from the reply
            // head.
            if ("1".equals(result.body.correct))
            {
                if ("1".equals(result.body.identityCardBinded))
                {        
                    startActivityForResult(new Intent(this, SmsIdentifyIdActivity.class), 1);
                }
                else
                {
                    startActivityForResult(new Intent(this, SmsSetPwdActivity.class), 1);
                }
            }
            else
            {
    		    showNoteDialog(result.head.msg);
            }
        }
    }
}
