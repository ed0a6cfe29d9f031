/*
 * Shows the outcome of a payment or card-binding trade. The intent names a success class and a
 * failure class, both IResult, plus an order number; both views are created by reflection, and a
 * loading state shows while the status is fetched. The chosen view's layout is inflated into a
 * ViewStub and filled. Without an order number, the failure view shows at once with the intent's
 * error message. Bind-card flows query after a 3-second delay, while other flows poll through
 * QueryPayResult until the order status is 0 or 1. resultCode records the outcome, and finish()
 * returns it to the caller.
 */
package com.valnolor.wcf.finances.trade.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.QueryPayResult;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;

import unnamed.RollInSuccessResult;

/**
 * 交易状态同步显示页面
 *
 */
public class PayResultActivity extends BaseActivity{


	private ViewStub container;
	private CTitle title;
	private IResult resultSucc;//查询成功结果展示
	private IResult resultFailure;//查询失败结果展示
	private String succName;
	private String failureName;
	private String orderNo;
	/**
	 * This is 100003 after a success and 100002 after a failure, and it stays 0 until a result
	 * arrives.
	 */
	private int resultCode;//返回码
	private RelativeLayout catLayout;

	private QueryPayResult mQueryPayResult;

	private Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_activity);
		// initView must run before initData, because initData uses the result objects, the title
		// and catLayout that initView sets up.
		initView();
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		showLoading();
		// A null or empty order number skips the network and builds a local failed status instead.
		if(TextUtils.isEmpty(orderNo) || TextUtils.equals("", orderNo)){
			resultCode = 100002;
			QueryTradeStatus status = new QueryTradeStatus();
			status.orderStatus = "0";
			status.failInfo = new QueryTradeStatus.FailInfo();
			status.failInfo.text1=getIntent().getStringExtra("errorMsg");
			title.setCenterText(resultFailure.getTitle());
			initData(resultFailure, status);
			return;
		}
		// Bind-card flows are recognised by these exact class names. Their reply comes back
		// through netFinishOk for the QUERY_BIND_CARD_RESULT operation rather than through a
		// callback.
		if("com.valnolor.wcf.finances.savepot.ResultBindedCardSucc".equals(succName) || "com.valnolor.wcf.finances.savepot.ResultBindedCardFail".equals(failureName)){
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					QueryBindCardResultRes.getQueryBindCardResult(PayResultActivity.this);
				}
			}, 3000);
		}else{
			checkOrder(orderNo);
		}
	}

	@Override
	public void netFinishOk(String operation, BaseRes res, String msg,
							boolean needVerify) {
		if(RequestInfo.QUERY_BIND_CARD_RESULT.getOperationType().equals(operation)){
			hideLoading();
			QueryBindCardResultRes bindcardres = (QueryBindCardResultRes)res.body;
			// Only status "1" counts as bound; any other value, including null, shows the failure
			// view.
			if("1".equals(bindcardres.status)){
				resultCode = 100003;
				initBindCardData(resultSucc, (QueryBindCardResultRes)res.body);
			}else{
				resultCode = 100002;
				initBindCardData(resultFailure, (QueryBindCardResultRes)res.body);
			}
		}
	}

	@Override
	public void initView() {
		succName = getIntent().getStringExtra("succName");
		failureName = getIntent().getStringExtra("failureName");
		orderNo = getIntent().getStringExtra("orderNo");

		resultSucc = initResult(succName);
		// initResult returns null when a name is missing or its class cannot be created, and
		// getTitle is called on resultSucc just below. Both names must therefore name IResult
		// classes that have a no-arg constructor.
		resultFailure = initResult(failureName);

		title = (CTitle)findViewById(R.id.title);
		title.setCenterText(resultSucc.getTitle());
		title.setVisibility(View.VISIBLE);
		String hint =getIntent().getStringExtra("hint");
		// When a hint is given, the quit button finishes with code 1081 instead of resultCode.
		if (!TextUtils.isEmpty(hint)){
			title.setFundDesc(hint);
			title.getQuitBtn().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish(1081);
				}
			});
		}

		catLayout = (RelativeLayout)findViewById(R.id.catLayout);
	}

	/**
	 * 设置标题栏文字
	 *
	 * @param title
	 */
	public void setTitleTxt(String title) {
		((CTitle) findViewById(R.id.title)).setLeftValue(title);
	}


	private void checkOrder(String orderNo) {

		mQueryPayResult = new QueryPayResult(orderNo, null, this);
		mQueryPayResult.setpResult(new QueryPayResult.PayResult() {

			@Override
			public void payResult(QueryTradeStatus status) {
				hideLoading();

				// Statuses 0 and 1 are final. Any other value re-queries at once, so polling
				// continues until a final status comes back.
				if("0".equals(status.orderStatus)){
					hideLoading();
					resultCode = 100002;
					initData(resultFailure, status);
				}else if("1".equals(status.orderStatus)){
					hideLoading();
					resultCode = 100003;
					initData(resultSucc, status);
				}else{
					mQueryPayResult.query();
				}
			}
		});

		mQueryPayResult.query();
	}

	public void initData(IResult result, QueryTradeStatus obj) {
		if(result instanceof RollInSuccessResult){
			((RollInSuccessResult)result).setEntryTag(getIntent().getStringExtra("savePotJumpToMakeAppointBuy"));
		}
		// The layout resource is set just before the stub is made visible, which inflates it;
		// showResult then fills the views of that layout.
		container = (ViewStub) findViewById(R.id.container);
		container.setLayoutResource(result.getLayoutId());
		container.setVisibility(View.VISIBLE);
		result.showResult(obj,this);
		catLayout.setVisibility(View.GONE);


		// A null or empty right text leaves the right side of the title as it is.
		if(!TextUtils.isEmpty(result.getRightText())){
			title.setRightText(result.getRightText());
			if(result.getRightTextListener()!=null){
				title.setRightTextClick(result.getRightTextListener());
			}
		}
	}

	private void initBindCardData(IResult result, QueryBindCardResultRes obj) {
		container = (ViewStub) findViewById(R.id.container);
		container.setLayoutResource(result.getLayoutId());
		container.setVisibility(View.VISIBLE);
		result.showBindCardResult(obj,this);
		catLayout.setVisibility(View.GONE);
	}

	private IResult initResult(String name) {
		IResult result = null;
		try {
			Class<?> clazz = Class.forName(name);
			result = (IResult) clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and never passed on, so the user can leave only through the result
		// views or the quit button.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	@Override
	public void finish() {
		// When resultIntent has been set through setResultIntent, it goes back to the caller along
		// with resultCode.
		if (resultIntent == null){
			setResult(resultCode);
		}else{
			setResult(resultCode,resultIntent);
		}
		super.finish();
	}

	/**
	 * This skips resultCode and resultIntent and returns the given code instead.
	 */
	public void finish(int resultCode){
		setResult(resultCode);
		super.finish();
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultIntent(Intent resultIntent) {
		this.resultIntent = resultIntent;
	}
}
