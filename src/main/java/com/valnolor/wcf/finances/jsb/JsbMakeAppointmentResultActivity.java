/*
 * Shows the outcome of booking or cancelling a scheduled gold buy or sell, built only from intent
 * extras; netFinishOk is empty and no request is made. onCreate runs initData before initView
 * because showResult, which initView calls, reads those extras. The title's right button and onOk
 * both move on to another screen and close this one.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

/**
 * 金生宝预约买入/卖出-结果页面
 *
 */
public class JsbMakeAppointmentResultActivity extends BaseActivity {
	private String bookResult; // 预约结果
	private String createTime; // 下预约单时间
	private String failReason; // 失败原因
	private String operateType; // 操作类型
	private String cancelFlag; // 取消标志
	private TextView resultLabel;
	private ImageView iconView;
	private CTitle titleBar;
	private TextView tradeTimeText;
	private TextView failReasonText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsb_make_appointment_result);
		initData();
		initView();
		initEvent();
	}

	@Override
	public void initData() {
		super.initData();
		bookResult = getIntent().getStringExtra("bookResult");
		createTime = getIntent().getStringExtra("createTime");
		failReason = getIntent().getStringExtra("failReason");
		operateType = getIntent().getStringExtra("operateType");
		// Both the extra key and the expected value are spelled "cancle". Any other value is
		// treated as a new booking rather than a cancellation.
		cancelFlag = getIntent().getStringExtra("cancle");
	}

	@Override
	public void initView() {
		super.initView();
		iconView = (ImageView) findViewById(R.id.iv_icon);
		resultLabel = (TextView) findViewById(R.id.tv_result_label);
		titleBar = (CTitle) findViewById(R.id.ct_title);
		tradeTimeText = (TextView) findViewById(R.id.tv_trade_time);
		failReasonText = (TextView) findViewById(R.id.tv_fail_reason);
		showResult();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		titleBar.setRightTextClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JsbMakeAppointmentResultActivity.this,
						JsbMakeAppointmentIndentActivity.class);
				intent.putExtra("makeAppoint", "makeAppoint");
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void netFinishOk(String what, BaseRes res, String msg, boolean hasError) {
	}

	// 展示结果
	private void showResult() {
		// Any other operateType leaves the title as the layout sets it.
		if ("purchase".equals(operateType)) {
			titleBar.setCenterText("预约买入");
		} else if ("redeem".equals(operateType)) {
			titleBar.setCenterText("预约卖出");
		}
		// Only "1" counts as success; null or any other value shows the failure layout.
		if ("1".equals(bookResult)) {
			findViewById(R.id.ll_sucesss).setVisibility(View.VISIBLE);
			// Cancellation is checked first, so a successful cancellation logs no analytics event.
			// A non-purchase success, even with a null type, logs the sell event.
			if ("cancle".equals(cancelFlag)) {
				resultLabel.setText("预约取消成功");
			} else if ("purchase".equals(operateType)) {
				GAMethod.gaEvent(getBaseActivity(),GAEvents.APP_CLICK_JSB_MAKE_APPOINTMENT_BUY_SUCEESS);
				resultLabel.setText("预约提交成功，等待触发买入");
			} else {
				GAMethod.gaEvent(getBaseActivity(),GAEvents.APP_CLICK_JSB_MAKE_APPOINTMENT_SELL_SUCCESS);
				resultLabel.setText("预约提交成功，等待触发卖出");
			}
			tradeTimeText.setText(createTime);
		} else {
			findViewById(R.id.ll_fail).setVisibility(View.VISIBLE);
			if ("cancle".equals(cancelFlag)) {
				resultLabel.setText("预约取消失败");
			} else {
				resultLabel.setText("预约提交失败");
			}
			resultLabel.setTextAppearance(this, R.style.font_D62D4A_25);
			iconView.setImageResource(R.drawable.fail_icon);
			failReasonText.setText(failReason);
		}
	}

	// 点击完成
	public void onOk(View view) {
		// After a booking the user goes to the asset page. After a cancellation they go to the
		// booking list with the same extra as the title button. finish runs in both cases.
		if (!"cancle".equals(cancelFlag)) {
			startActivity(new Intent(this, JsbAssetActivity.class));
		} else { // 取消预约
			Intent intent = new Intent(this, JsbMakeAppointmentIndentActivity.class);
			intent.putExtra("makeAppoint", "makeAppoint");
			startActivity(intent);
		}
		finish();
	}
}
