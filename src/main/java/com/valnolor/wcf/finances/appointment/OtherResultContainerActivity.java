/*
 * Shows a result page whose success and failure views are classes named in the intent extras and
 * created by reflection as IOtherResult instances. The "code" extra picks the one used: "1"
 * selects success, and anything else, including a missing code, selects failure. The chosen
 * instance supplies the layout inflated into the ViewStub and then fills it from the "body" string
 * list, after which the loading-cat layout is hidden. The page title always comes from the success
 * instance.
 */
package com.valnolor.wcf.finances.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CTitle;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a success or failure result whose view classes are passed by name.
 */
public class OtherResultContainerActivity extends BaseActivity{

	private Intent resultIntent;
	private int resultCode;
	private String succName;
	private String failureName;
	private ArrayList body;
	private String code;
	private IOtherResult resultSucc;
	private IOtherResult resultFailure;

	private Animation animation;

	private RelativeLayout catLayout;
	private GifImageView gifView;
	private ViewStub container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_activity);
		initData();
		initView();
		initEvent();
		if("1".equals(code)){
			this.resultCode=100003;
			initBindCardData(resultSucc,body);
		}else{
			this.resultCode=100002;
			initBindCardData(resultFailure,body);
		}
	}

	@Override
	public void initData() {
		succName = getIntent().getStringExtra("succName");
		failureName = getIntent().getStringExtra("failureName");
		body = getIntent().getStringArrayListExtra("body");
		code = getIntent().getStringExtra("code");
	}

	@Override
	public void initEvent() {
	}

	/**
	 * The layout id must be set before setVisibility, which inflates the stub; showResult then
	 * works on the inflated views.
	 */
	private void initBindCardData(IOtherResult result,List list){
		container = (ViewStub) findViewById(R.id.container);
		container.setLayoutResource(result.getLayoutId());
		container.setVisibility(View.VISIBLE);
		result.showResult(list,this);
		catLayout.setVisibility(View.GONE);
	}

	/**
	 * Needs the name of a class with a public no-argument constructor; any failure prints the
	 * stack trace and returns null.
	 */
	private IOtherResult initResult(String resultName){
		IOtherResult iOtherResult=null;
		try {
			iOtherResult =(IOtherResult)Class.forName(resultName).newInstance();  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iOtherResult;
	}

	@Override
	public void initView() {
		// Relies on initData having read the class names; the title below calls resultSucc, so the
		// success class must load.
		resultSucc = initResult(succName);
		resultFailure = initResult(failureName);
		CTitle title = (CTitle)findViewById(R.id.title);
		title.setCenterValue(resultSucc.getTitle());
		title.setVisibility(View.VISIBLE);
		catLayout = (RelativeLayout) findViewById(R.id.catLayout);
		initGif();
	}
	
	private void initGif(){
		gifView = (GifImageView) findViewById(R.id.gifImg);
		if(gifView != null){
			gifView.setImageResource(R.drawable.loading_cat);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is reported as not handled here, and every other key is reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return true;
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String requestParam) {
	}
}
