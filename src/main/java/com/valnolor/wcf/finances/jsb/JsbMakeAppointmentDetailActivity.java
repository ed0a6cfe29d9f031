/*
 * Detail screen for one gold booking, identified by the bookId extra. After setup it requests the
 * booking detail, and netFinishOk passes the reply to fillDetail. fillDetail titles the screen
 * with the order name and fills fixed rows from the arrays list. onOk sends the booking to
 * JsbMakeAppointmentPayActivity as a cancellation, choosing purchase or redeem from the order
 * name. The help icon opens a blurred fee note.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.jsb.model.GetBookGoldDetailInfo;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CTitle;

import java.util.List;

import unnamed.DisplayUtils;

public class JsbMakeAppointmentDetailActivity extends BaseActivity {
	/**
	 * 标题栏
	 */
	private CTitle title;

	private String bookId;

	private String operateType;

	private ImageView redeemFeeHelpIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsb_make_appointment_indent_result);
		hideLoading();
		// initData runs before request so that bookId is set when the detail request goes out.
		initData();
		initView();
		initEvent();
		request();
	}

	@Override
	public void initData() {
		super.initData();
		bookId = getIntent().getStringExtra("bookId");
	}

	@Override
	public void initView() {
		super.initView();
		title = (CTitle) findViewById(R.id.ct_title);
		redeemFeeHelpIcon = (ImageView) findViewById(R.id.iv_redeem_fee_problem);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		title.setLeftBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		redeemFeeHelpIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRedeemFeeDialog();
			}
		});
	}

	@Override
	public void request() {
		super.request();
		showLoading("");
		GetBookGoldDetailInfo.getBookGoldDetailInfo(this, bookId);
	}

	@Override
	public void netFinishOk(String operType, BaseRes result, String msg, boolean isBackup) {
		hideLoading();
		if (RequestInfo.GE_BOOK_GOLD_DETAIL.getOperationType().equals(operType)) {
			// Any exception while filling the views is printed, and the rows not yet reached stay
			// unfilled.
			if (result.body != null) {
				try {
					fillDetail((GetBookGoldDetailInfo) result.body);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void fillDetail(GetBookGoldDetailInfo getBookGoldDetailInfo) {
		title.setCenterText(PayGlobalInfo.checkString(getBookGoldDetailInfo.orderName));
		// Kept for onOk, which maps it to purchase or redeem.
		operateType = getBookGoldDetailInfo.orderName;
		if (getBookGoldDetailInfo.arrays != null) {
			List<GetBookGoldDetailInfo.Arrays> objs = getBookGoldDetailInfo.arrays;
			// Rows are filled from the list's end: the last entry goes to row 6 and the first to
			// row 1. Then the second-last entry goes to row 5, down to the fifth-last in row 2.
			// With 4 entries, rows 1, 4, 5 and 6 are filled, and rows 2 and 3 keep their layout
			// state.
			if (objs.size() > 1) {
				findViewById(R.id.ll_6).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_trade_time_label)).setText(objs.get(objs.size() - 1).text);
				((TextView) findViewById(R.id.tv_trade_time_value)).setText(objs.get(objs.size() - 1).value);
				String tempStr = objs.get(0).value;
				// Row 1 keeps the text up to and including the first 元. Anything after it, minus
				// the one character that follows 元, goes on a second line. For a value without 元,
				// the first part is empty and the second is the value from its second character.
				String tempStr1 = tempStr.substring(0, tempStr.indexOf("元") + 1);
				if (tempStr1.length() < tempStr.length()) {
					String tempStr2 = tempStr.substring(tempStr.indexOf("元") + 2, tempStr.length());
					((TextView) findViewById(R.id.tv_value1_2)).setText(tempStr2);
				}
				((TextView) findViewById(R.id.tv_label1)).setText(objs.get(0).text);
				((TextView) findViewById(R.id.tv_value1)).setText(tempStr1);
			}
			if (objs.size() - 1 > 1) {
				LinearLayout l = (LinearLayout) findViewById(R.id.ll_5);
				TextView v = ((TextView) findViewById(R.id.tv_value5));
				// A failed booking stacks row 5's label above its value, using wrap-size params
				// with zero margins.
				if("failed".equals(getBookGoldDetailInfo.status)) {
					l.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 0, 0, 0);
					v.setLayoutParams(lp);
				}
				l.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_label5)).setText(objs.get(objs.size() - 2).text);
				v.setText(objs.get(objs.size() - 2).value);
			}
			if (objs.size() - 2 > 1) {
				findViewById(R.id.ll_4).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_label4)).setText(objs.get(objs.size() - 3).text);
				((TextView) findViewById(R.id.tv_value4)).setText(objs.get(objs.size() - 3).value);
				// The fee help icon appears only when row 4 holds exactly this fee note.
				if("以实际卖出克数收费为准".equals(objs.get(objs.size() - 3).value)) {
					redeemFeeHelpIcon.setVisibility(View.VISIBLE);
				} else {
					redeemFeeHelpIcon.setVisibility(View.GONE);
				}
			}
			if (objs.size() - 3 > 1) {
				findViewById(R.id.ll_3).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_label3)).setText(objs.get(objs.size() - 4).text);
				((TextView) findViewById(R.id.tv_value3)).setText(objs.get(objs.size() - 4).value);
			}
			if (objs.size() - 4 > 1) {
				findViewById(R.id.ll_2).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_label2)).setText(objs.get(objs.size() - 5).text);
				((TextView) findViewById(R.id.tv_value2)).setText(objs.get(objs.size() - 5).value);
			}
			// The cancel button appears only when the response allows it; this code never hides
			// it.
			if (getBookGoldDetailInfo.canCancel) {
				findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
			}

		}
	}

	public void onOk(View v) {
		Intent intent = new Intent(this, JsbMakeAppointmentPayActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("cancle", "cancle");
		// Any other order name is sent as redeem, including null when no detail has loaded.
		if("预约买入".equals(operateType)){
			intent.putExtra("operateType", "purchase");
		}else{
			intent.putExtra("operateType", "redeem");
		}
		startActivity(intent);
	}

	public void showRedeemFeeDialog() {
		BlurDialog dialog = new BlurDialog(this);
		dialog.setTextGravity(Gravity.LEFT);
		// The text is left-aligned and pushed down 150dp, converted to pixels.
		dialog.setTextMarginTop(DisplayUtils.dpToPx(150f));
		dialog.setTextContent(getResources().getString(R.string.jsb_redeem_fee_reminder));

		RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
		dialog.show(parentLayout);
	}

}
