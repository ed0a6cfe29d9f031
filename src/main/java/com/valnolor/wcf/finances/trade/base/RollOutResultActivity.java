/*
 * Shows a roll-out result chosen from the intent. isSucceed picks either the successName class or
 * the failName class, which is created by reflection and given this activity. Its layout is
 * inflated into the container ViewStub. Then the serialized successInfo list or failInfo object
 * from the intent is handed to it. initData must run before initView, because initView reads the
 * names and the flag that initData stores.
 */
package com.valnolor.wcf.finances.trade.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.RollOutFailInfo;
import com.valnolor.wcf.finances.trade.model.RollOutSuccessInfo;
import com.valnolor.wcf.widget.CTitle;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 赎回状态查询显示页面
 *
 */
public class RollOutResultActivity extends BaseActivity{

	private String successName;
	private String failName;
	private boolean isSuccess;
	private IRollOutResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roll_out_result_activity);
		initData();
		initView();
	}

	@Override
	public void initData() {
		successName = getIntent().getStringExtra("successName");
		failName = getIntent().getStringExtra("failName");
		isSuccess = getIntent().getBooleanExtra("isSucceed", false);
	}

	@Override
	public void initView() {
		String initView = isSuccess ? successName : failName;
		// With no class name for the chosen outcome, the screen keeps only its base layout.
		if (initView != null) {
			// initResult returns null if creation fails, and the title calls below use the result,
			// so the named class must implement IRollOutResult and have a no-arg constructor.
			result = initResult(initView);

			CTitle title = ((CTitle) findViewById(R.id.title));
			title.setCenterText(result.getTitle());
			if(!TextUtils.isEmpty(result.getRightText())){
				title.setRightText(result.getRightText());
				if(result.getRightTextListener()!=null){
					title.setRightTextClick(result.getRightTextListener());
				}
			}
			String hint =getIntent().getStringExtra("hint");
			if (!TextUtils.isEmpty(hint)){
				title.setFundDesc(hint);
				title.getQuitBtn().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
							// The quit button returns 1081 instead of the codes that the result
							// views set.
							setResult(1081);
						finish();
					}
				});
			}
			title.setVisibility(View.VISIBLE);
			showResult(result);
		}
	}

	@Override
	public void netFinishOk(String operation, BaseRes res, String msg,
			boolean needVerify) {

	}

    private void showResult(IRollOutResult result) {
		ViewStub container = (ViewStub) findViewById(R.id.container);
		container.setLayoutResource(result.getLayoutId());
		container.setVisibility(View.VISIBLE);
		if (isSuccess) {
			@SuppressWarnings("unchecked")
			ArrayList<RollOutSuccessInfo> successInfo = (ArrayList<RollOutSuccessInfo>) getIntent().getSerializableExtra("successInfo");
			// The result passes itself as the second argument, which lets BaseRollOutSuccRes pick
			// the amount format by its own concrete type.
			result.succShow(successInfo,result);
		} else {
			RollOutFailInfo failInfo = (RollOutFailInfo)getIntent().getSerializableExtra("failInfo");
			result.failShow(failInfo);
		}
	}

	private IRollOutResult initResult(String name) {
		IRollOutResult result = null;
		try {
			Class<?> clazz = Class.forName(name);
			result =  (IRollOutResult) clazz.newInstance();
			// setActivity is found by reflection as a public method taking an Activity, which the
			// interface guarantees.
			Method method = clazz.getMethod("setActivity", Activity.class);
			method.invoke(result, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
