/*
 * SMS-code step of the first Weibo binding. It rewrites the prompt to show the phone the code went
 * to, and sends the trimmed code with "3" once input is complete. A correct code opens identity
 * verification or password setting, both with flowId "3", depending on whether the server reports
 * an identity card as bound.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.model.ValidateSmsCode;

public class WeiboFirstVerifyCodeActivity extends VerifyCodeBaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initTitle();
	}
	
	/**
	 * 标题栏初始化，目前不做处理<br>
	 * @return 始终为 true
	 */
	private boolean initTitle()
	{
		return true;
	}
	
	/**
	 * 显示验证码已发送到的绑定手机号<br>
	 */
	@Override
	protected void onPhoneFormatted(String phone)
	{
		// Called with the formatted number. The number is appended to the prompt after a "+86 "
		// prefix in colored HTML, and the separate phone view is hidden so the number appears only
		// once.
		TextView t = (TextView) findViewById(R.id.text_identify_phone_prompt);
		t.setText(getString(R.string.code_has_sent_to_binded_phone)); 
		t.append(Html.fromHtml("<font color=\"#ffb824\">+86 " + phone + "</font>"));
		t.setGravity(Gravity.CENTER_VERTICAL);
		t.setPadding(0, 0, 0, 10);
		
		View view = findViewById(R.id.text_identify_phone);
		view.setVisibility(View.GONE);
	}
	/**
	 * 验证码输入完毕
	 */
	@Override
	protected void onCodeComplete()
	{
	    showWaitDialog("");
	    ValidateSmsCode.validate("3",codeInput.getText().trim(), WeiboFirstVerifyCodeActivity.this, null);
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
            // A result other than "1" shows the server's message and leaves the user on this screen.
            if ("1".equals(result.body.correct))
            {        
                // identityCardBinded of "1" sends the user to the identity check first; anything
                // else goes straight to setting a password.
                if ("1".equals(result.body.identityCardBinded))
                {
                	Intent intent = new Intent(this, WeiboVerifyIdentityActivity.class);
                	intent.putExtra("flowId", "3");
                	startActivity(intent);
                }
                else
                {
                	Intent intent = new Intent(this, WeiboSetPwdActivity.class);
                	intent.putExtra("flowId", "3");
                	startActivity(intent);
                }
            }
            else
            {
                // Unlike the SMS code screen, the message here is read from the body, not the
                // head.
                showNoteDialog(result.body.msg);
            }
        }
    }
}
