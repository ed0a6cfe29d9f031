/*
 * Shows the outcome of a checkstand payment or card binding in one host activity. The success and
 * failure page classes arrive as the extras "succName" and "failureName" and are created by
 * reflection as IResult objects. For the bind-card pages, a bind-card query is sent after 3
 * seconds and its answer comes back through netFinishOk. Otherwise, the order status is polled
 * through QueryPayResult until it is final. The chosen page's layout replaces the ViewStub and the
 * loading cat layout is hidden. resultCode and any intent set by the page are returned to the
 * caller in finish.
 */
package com.valnolor.wcf.checkstand;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.QueryOrderStatusRes;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.QueryPayResult;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.finances.savepot.modle.QueryBindCardResultRes;

import pl.droidsonroids.gif.GifImageView;

public class PayResultActivity extends BaseActivity {// 收银台返回结果
	private ViewStub container;
	private RelativeLayout catLayout;
	private GifImageView gifView;
	private Animation animation;
	private String succName;
	private String failureName;
	IResult resultSucc;
	IResult resultFailure;
	QueryPayResult mQueryPayResult;
	/**
	 * This stays 0 (RESULT_CANCELED) until a status arrives. It becomes failure or
	 * successOtherResultCode and is passed to setResult in finish.
	 */
	int resultCode;
	/**
	 * Result pages may set this through setResultIntent. When it is present, finish attaches it to
	 * the result.
	 */
	private Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		succName = getIntent().getStringExtra("succName");
		failureName = getIntent().getStringExtra("failureName");
		// Either name matching a bind-card page class is enough to take the bind-card path instead
		// of the order-status path.
		if ("com.valnolor.wcf.finances.savepot.ResultBindedCardSucc".equals(succName)
				|| "com.valnolor.wcf.finances.savepot.ResultBindedCardFail"
						.equals(failureName)) {
			// The Handler is created on the main thread in onCreate, so the delayed query also
			// starts on the main thread after 3000 ms.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					QueryBindCardResultRes
							.getQueryBindCardResult(PayResultActivity.this);

				}
			}, 3000);
		} else {
			String orderNo = getIntent().getStringExtra("orderNo");
			checkOrder(orderNo);
		}
		setContentView(R.layout.pay_result_activity);
		resultSucc = initResult(succName);
		resultFailure = initResult(failureName);
		CTitle title = (CTitle) findViewById(R.id.title);
		// The title always comes from the success page, even when the failure page is shown later.
		// ResultSucc returns null here.
		title.setCenterValue(resultSucc.getTitle());
		title.setVisibility(View.VISIBLE);

		initView();
	}

	@Override
	public void initView() {
		catLayout = (RelativeLayout) findViewById(R.id.catLayout);
		initGif();

	}

	private void checkOrder(String orderNo) {
		mQueryPayResult = new QueryPayResult(orderNo, null, this);
		mQueryPayResult.setpResult(new QueryPayResult.PayResult() {

			@Override
			public void payResult(QueryOrderStatusRes.Body resBody) {
				hideWaitDialog();
				// "0" shows the failure page and "1" shows the success page. Any other status
				// sends another query, repeating until one of those two values arrives.
				if ("0".equals(resBody.orderStatus)) {
					resultCode = PayGlobalInfo.failure;
					initData(resultFailure, resBody);
				} else if ("1".equals(resBody.orderStatus)) {
					resultCode = PayGlobalInfo.successOtherResultCode;
					initData(resultSucc, resBody);
				} else {

					mQueryPayResult.query();
				}

			}
		});
		mQueryPayResult.query();

	}

	public void initData(IResult resultclass, QueryOrderStatusRes.Body body) {
		container = (ViewStub) findViewById(R.id.container);
		// Setting the layout and then making the stub visible inflates it. A ViewStub inflates
		// only once and is then removed from the hierarchy, so a page can be filled here only
		// once.
		container.setLayoutResource(resultclass.getLayoutId());
		container.setVisibility(View.VISIBLE);
		resultclass.showResult(body, this);
		catLayout.setVisibility(View.GONE);

	}

	private void initBindCardData(IResult resultclass,
			QueryBindCardResultRes.Body body) {
		container = (ViewStub) findViewById(R.id.container);
		container.setLayoutResource(resultclass.getLayoutId());
		container.setVisibility(View.VISIBLE);
		resultclass.showBindCardResult(body, this);
		catLayout.setVisibility(View.GONE);

	}

	/**
	 * The named class needs a public no-argument constructor and must implement IResult. Any
	 * failure, including a null name, is printed and yields null.
	 */
	private IResult initResult(String name) {// 初始化结果页面
		IResult re = null;
		try {
			Class<?> resultClass = Class.forName(name);
			re = (IResult) resultClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;

	}

	@Override
	public void netFinishOk(String operation, BaseRes res, String msg) {
		// Only the bind-card query reply is handled. Responses to other operations are ignored.
		if (RequestInfo.QUERY_BINDCARD_RESULT.getOperationType().equals(
				operation)) {
			hideWaitDialog();
			QueryBindCardResultRes res2 = (QueryBindCardResultRes) res;
			// Only status "1" counts as success. Any other status, including null, shows the
			// failure page.
			if ("1".equals(res2.body.status)) {// 绑卡成功
				resultCode = PayGlobalInfo.successOtherResultCode;
				initBindCardData(resultSucc, res2.body);
			} else {
				resultCode = PayGlobalInfo.failure;
				initBindCardData(resultFailure, res2.body);
			}
		}

	}

	public void setTitleTxt(String title) {
		CTitle cTitle = (CTitle) findViewById(R.id.title);
		cTitle.setLeftValue(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always reported as consumed and never reaches super, so back cannot
		// close this page. All other keys return false as unhandled.
		return KeyEvent.KEYCODE_BACK == keyCode;
	}

	private void initGif() {
		gifView = (GifImageView) findViewById(R.id.gifImg);
		if (gifView != null) {
			gifView.setImageResource(R.drawable.loading_cat);
		}

	}

	@Override
	public void finish() {
		// Without an intent, only the code is set. Otherwise the page's intent is delivered with
		// the same code.
		if (resultIntent == null) {
			setResult(resultCode);
		} else {
			setResult(resultCode, resultIntent);
		}
		super.finish();
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultIntent(Intent resultIntent) {
		this.resultIntent = resultIntent;
	}

}
