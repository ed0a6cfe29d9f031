/*
 * Sends the gold extraction request and hands the order to payment. initData turns the form labels
 * from the launching intent back into codes through three fixed maps and fills params. request
 * sends these params with DrawGold, and on a SUCCESS reply netFinishOk shows the server's
 * applicant, address and fee and keeps the redirect form and voucher number. onNextStep opens the
 * payment page with those two values, and its result is passed to the caller before this screen
 * closes.
 */
package com.valnolor.wcf.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.TrusteeshipH5Pay;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.jsb.mode.DrawGold;

import java.util.HashMap;
import java.util.Map;

import unnamed.ConfirmBackListener;
import unnamed.PayFailureCallback;
import unnamed.PaySuccessCallback;

public class JsbExtractingGoldConfirmActivity extends BaseActivity {

	private CEditText recipients; // 收货人
	private CEditText mobile; // 收货人手机号
	private TextView goldType;// 黄金类型
	private CEditText goldNumber;// 提金数量
	private TextView drawType;// 快递类型
	private TextView supportValue; // 是否报价
	private CEditText address;// 详细地址
	private CEditText total;// 寄送费用

	private HashMap<String, String> goldTypeMap; // 黄金品种集合
	private HashMap<String, String> drawTypeMap; // 提金方式集合
	private HashMap<String, String> supportValueMap; // 报价集合

	/**
	 * Filled once in initData and sent as is by request, so initData must run before request.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();

	/**
	 * Both come from a successful reply and are all onNextStep passes on; they are null until
	 * then.
	 */
	private String voucherNo;
	private String redirectUrl; // 重定向地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jsb_extracting_confirm_activity);
		initTitle();
		initView();
		initData();
		// On recreation the request is not sent again; the earlier reply's values come back in
		// onRestoreInstanceState.
		if (savedInstanceState == null) {
			request();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Set after the views' own restore, which puts one text into every field, as their inner
		// inputs share one id.
		redirectUrl = savedInstanceState.getString("redirectUrl");
		voucherNo = savedInstanceState.getString("voucherNo");
		// goldNumber is not saved in the bundle, so it is set again from the launching intent.
		goldNumber.setText(getIntent().getStringExtra("goldNum"));
		recipients.setText(savedInstanceState.getString("recipientsText"));
		mobile.setText(savedInstanceState.getString("mobileText"));
		address.setText(savedInstanceState.getString("addressText"));
		total.setText(savedInstanceState.getString("totalText"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Field texts are saved one by one because onRestoreInstanceState overrides the views' own
		// restore with them.
		outState.putString("redirectUrl", redirectUrl);
		outState.putString("voucherNo", voucherNo);
		outState.putString("recipientsText", recipients.getEditText().getText().toString());
		outState.putString("mobileText", mobile.getEditText().getText().toString());
		outState.putString("addressText", address.getEditText().getText().toString());
		outState.putString("totalText", total.getEditText().getText().toString());
	}

	@Override
	public void request() {
		super.request();
		showWaitDialog("");
		DrawGold.drawGold(this, params);
	}

	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftTextClick(new ConfirmBackListener(this));
	}

	@Override
	public void initView() {
		super.initView();
		recipients = (CEditText) findViewById(R.id.recipients);
		// Every field is read-only; the screen only shows values.
		recipients.getEditText().setEnabled(false);
		mobile = (CEditText) findViewById(R.id.mobile);
		mobile.getEditText().setEnabled(false);
		goldType = (TextView) findViewById(R.id.goldType);
		goldType.setEnabled(false);
		goldNumber = (CEditText) findViewById(R.id.goldNumber);
		goldNumber.getEditText().setEnabled(false);
		drawType = (TextView) findViewById(R.id.drawType);
		drawType.setEnabled(false);
		supportValue = (TextView) findViewById(R.id.supportValue);
		supportValue.setEnabled(false);
		address = (CEditText) findViewById(R.id.address);
		address.getEditText().setEnabled(false);
		total = (CEditText) findViewById(R.id.total);
		total.getEditText().setEnabled(false);
	}

	@Override
	public void initData() {
		super.initData();
		initGoldTypeMap();
		initDrawTypeMap();
		initSupportValueMap();
		Intent in = getIntent();
		String recipients = in.getStringExtra("recipients");
		String mobile = in.getStringExtra("mobile");
		String goldType = in.getStringExtra("goldType");
		String goldNum = in.getStringExtra("goldNum");
		String drawType = in.getStringExtra("drawType");
		String supportValue = in.getStringExtra("supportValue");
		String province = in.getStringExtra("province");
		String city = in.getStringExtra("city");
		String region = in.getStringExtra("region");
		String address = in.getStringExtra("address");

		this.goldType.setText(goldType);
		this.goldNumber.setText(goldNum);
		this.drawType.setText(drawType);
		this.supportValue.setText(supportValue);

		params.put("recipients", recipients);
		params.put("mobile", mobile);

		// Matches the label in a linear search; for example, "Au99.99 20克" puts "1004". A label
		// with no key leaves goldType out of params, and the same holds for the two loops below.
		for (Map.Entry<String, String> vo : goldTypeMap.entrySet()) {
			if (vo.getKey().equals(goldType)) {
				params.put("goldType", vo.getValue().toString());
				break;
			}
		}
		params.put("goldNum", goldNum);
		for (Map.Entry<String, String> vo : drawTypeMap.entrySet()) {
			if (vo.getKey().equals(drawType)) {
				params.put("drawType", vo.getValue().toString());
				break;
			}
		}

		for (Map.Entry<String, String> vo : supportValueMap.entrySet()) {
			if (vo.getKey().equals(supportValue)) {
				params.put("supportValue", vo.getValue().toString());
				break;
			}
		}
		// Province, city and region arrive as the names shown on the form screen.
		params.put("province", province);
		params.put("city", city);
		params.put("region", region);
		params.put("address", address);

	}

	/**
	 * Keys are the labels used by the form screen's option lists, and values are the codes the
	 * request carries.
	 */
	private void initSupportValueMap() {
		supportValueMap = new HashMap<String, String>();
		supportValueMap.put("是", "yes");
		supportValueMap.put("否", "no");
	}

	private void initDrawTypeMap() {
		drawTypeMap = new HashMap<String, String>();
		drawTypeMap.put("快递", "1");
		drawTypeMap.put("自提", "2");
	}

	private void initGoldTypeMap() {
		goldTypeMap = new HashMap<String, String>();
		goldTypeMap.put("Au99.99 10克", "1001");
		goldTypeMap.put("Au99.99 100克", "1002");
		goldTypeMap.put("Au99.99 1000克", "1003");
		goldTypeMap.put("Au99.99 20克", "1004");
	}

	@Override
	public void netFinishOk(String request, BaseRes res, String msg) {
		hideWaitDialog();
		if (RequestInfo.DRAWGOLD.getOperationType().equals(request)) {
			DrawGold drawGold = (DrawGold) res;
			DrawGold.Body body = drawGold.body;
			// Any status other than the exact "SUCCESS" shows a toast and closes the screen,
			// leaving voucherNo and redirectUrl unset.
			if (body.orderStatus != null && "SUCCESS".equals(body.orderStatus)) {
				recipients.setText(body.applicantName);// 申请人
				mobile.setText(body.applicantMobile);// 申请人手机号
				address.setText(body.address);// 详细地址
				total.setText(body.totalFee + "元"); // 费用
				redirectUrl = body.redirectForm;
				voucherNo = body.voucherNo;
			} else {
				showToast("下单失败,请重新下单");
				finish();
			}
		}

	}

	public void onNextStep(View view) {
		Intent in = new Intent(this,TrusteeshipH5Pay.class);
		// The payment screen gets the redirect form as url and the voucher number as orderNo.
		in.putExtra("url", redirectUrl);
		in.putExtra("orderNo", voucherNo);
		in.putExtra("succName", PaySuccessCallback.class.getName());
		in.putExtra("failureName", PayFailureCallback.class.getName());
		startActivityForResult(in, GlobalConstant.JSB_EXTRACTING_PAY);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == GlobalConstant.JSB_EXTRACTING_PAY) {
			// Passes the payment result up to the form screen, which forwards it again and closes
			// too, so both screens leave together.
			setResult(resultCode, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
