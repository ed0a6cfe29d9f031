/*
 * Shows the result of a roll-out (transfer out) in one host activity. The page class named by the
 * "resultName" extra is created by reflection, and its public setActivity(Activity) is called with
 * this activity. The "isSucceed" extra picks either succShow with the serializable "successInfo"
 * list or failShow with "failInfo", after the page's layout has filled the ViewStub. The back key
 * is consumed so the page cannot be left that way.
 */
package com.valnolor.wcf.checkstand;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CTitle;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class RollOutResultActivity extends BaseActivity{
	private String resultName;
	private IRollOutResult result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roll_out_result_activity);
		initData();
		initView();
	}

	@Override
	public void netFinishOk(String operation, BaseRes res, String msg) {

	}
	@Override
	public void initData() {
		resultName  = getIntent().getStringExtra("resultName");
	}
	@Override
	public void initView(){
		// If no class name was passed, only the base layout is shown, with no title and no result.
		if (resultName!=null) {
			result = initResult(resultName);
			CTitle title = (CTitle) findViewById(R.id.title);
			// result is null if reflection failed, so this line then throws.
			title.setCenterValue(result.getTitle());
			title.setVisibility(View.VISIBLE);
            boolean isSucc = getIntent().getBooleanExtra("isSucceed",false);
            showResult(isSucc);
		}
	}

    private void showResult(boolean isSucc) {
        ViewStub container = (ViewStub) findViewById(R.id.container);
        container.setLayoutResource(result.getLayoutId());
        container.setVisibility(View.VISIBLE);
        if (isSucc) {
            ArrayList successInfo = (ArrayList) getIntent().getSerializableExtra("successInfo");
            result.succShow(successInfo);
        }else{
            RollOutFailInfo rollOutFailInfo = (RollOutFailInfo) getIntent().getSerializableExtra("failInfo");
            result.failShow(rollOutFailInfo);
        }
    }
	private IRollOutResult initResult(String name){
        IRollOutResult result = null;
        try {
            Class<?> resultClass2 = Class.forName(name);
            Object newInstance = resultClass2.newInstance();
            result = (IRollOutResult) newInstance;
            // setActivity must be public and take exactly an Activity. It runs before succShow or
            // failShow so the page can find its views through this activity.
            Method method = resultClass2.getMethod("setActivity",Activity.class);
            method.invoke(result,this);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection or cast failure is printed and gives null, for example when the class
            // is missing or lacks setActivity.
            result = null;
        }
        return result;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and does nothing. All other keys follow the default handling in super.
		if (KeyEvent.KEYCODE_BACK==keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
