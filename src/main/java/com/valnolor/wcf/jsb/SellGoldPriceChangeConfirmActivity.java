/*
 * Shows a changed gold price and, on confirmation, resubmits the sale at the new price. The five
 * values arrive as intent extras, as SellGoldCheckPwdActivity puts them, and updatePriceViews
 * displays them. When the server reports yet another price change, the values are replaced from
 * the reply and redrawn so the user can confirm again. Result pages are started under
 * JSB_ROLL_OUT, and their result code is passed back before this activity finishes.
 */
package com.valnolor.wcf.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.RollOutResultActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.jsb.mode.AuRedeem;

import unnamed.DialogConfirmListener;
import unnamed.FailResultPage;
import unnamed.SuccessResultPage;

public class SellGoldPriceChangeConfirmActivity extends BaseActivity {

	private String newPrice;
	private String oldPrice;
	private String applygrams;
	private String amount;
	private String factorage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sell_gold_price_change_confirm_activity);
		newPrice = getIntent().getStringExtra("newPrice");
		oldPrice = getIntent().getStringExtra("oldPrice");
		applygrams = getIntent().getStringExtra("applygrams");
		amount = getIntent().getStringExtra("amount");
		factorage = getIntent().getStringExtra("factorage");
		updatePriceViews();
	}

	/**
	 * Appends a unit to each raw string. For example, newPrice "271.30" shows as "271.30元/克" and
	 * applygrams "2" as "2克". A missing extra shows as "null" followed by the unit.
	 */
	private void updatePriceViews() {
		final TextView newTextView = (TextView) findViewById(R.id.newAuPrice);
		newTextView.setText(newPrice + "元/克");

		final TextView oldTextView = (TextView) findViewById(R.id.oldAuPrice);
		oldTextView.setText(oldPrice + "元/克");

		final TextView applygramsTextView = (TextView) findViewById(R.id.sellAuGrams);
		applygramsTextView.setText(applygrams + "克");

		final TextView amountTextView = (TextView) findViewById(R.id.tradeAmount);
		amountTextView.setText(amount + "元");

		final TextView factorageTextView = (TextView) findViewById(R.id.counterFee);
		factorageTextView.setText(factorage + "元");
	}

	/**
	 * Reports RESULT_CANCELED and closes; the password screen's JSB_ROLL_OUT handling then passes
	 * this on and closes too. The View parameter is not used.
	 */
	public void onCancel(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}

	public void onSellConfirm(View view) {
		// Sends AU_REDEEM again, with null put under payPwd and the currently shown newPrice,
		// applygrams and factorage.
		showWaitDialog("");
		AuRedeem.auRedeem(null, newPrice, applygrams, factorage, this);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String value) {
		// The wait dialog is closed for every reply, before operationType is checked.
		hideWaitDialog();
		if (RequestInfo.AU_REDEEM.getOperationType().equals(operationType)) {
			final AuRedeem auRedeem = (AuRedeem) res;
			// Here checkResult is tested first. Only errorCode 1 looks at orderStatus: 1 opens the
			// success page, 3 shows a toast and redraws with the fresh values, and 0 opens the
			// failure page. errorCode 4 shows an error dialog.
			if ("1".equals(auRedeem.body.checkResult.errorCode)) {
				if (auRedeem.body.orderStatus == 1) {
					final Intent intent = new Intent(this, RollOutResultActivity.class);
					intent.putExtra("resultName", SuccessResultPage.class.getName());
					intent.putExtra("successInfo", auRedeem.body.successInfo);
					intent.putExtra("isSucceed", true);
					startActivityForResult(intent, GlobalConstant.JSB_ROLL_OUT);
				} else if (auRedeem.body.orderStatus == 3) {
					Toast.makeText(this, "金价已经更新，请确认", Toast.LENGTH_LONG).show();
					newPrice = auRedeem.body.newPrice;
					oldPrice = auRedeem.body.oldPrice;
					applygrams = auRedeem.body.applygrams;
					amount = auRedeem.body.amount;
					factorage = auRedeem.body.factorage;
					updatePriceViews();
				} else if (auRedeem.body.orderStatus == 0) {
					final Intent intent = new Intent(this, RollOutResultActivity.class);
					intent.putExtra("resultName", FailResultPage.class.getName());
					intent.putExtra("failInfo", auRedeem.body.failInfo);
					startActivityForResult(intent, GlobalConstant.JSB_ROLL_OUT);
				}
			} else if ("4".equals(auRedeem.body.checkResult.errorCode)) {
				showErrorDialog(auRedeem.body.checkResult.errorMsg);
			}
		}
	}

	private void showErrorDialog(String msg) {
		// Uses the dialog style and the custom_dialog layout, with a DialogConfirmListener bound
		// to this activity handling the button.
		final CDialog cDialog = new CDialog(this, R.style.dialog);
		cDialog.setContentView(R.layout.custom_dialog);
		cDialog.setMsg(msg);
		cDialog.setBtnOkTxt(getString(R.string.sure));
		cDialog.setClickDialogListener(new DialogConfirmListener(this));
		cDialog.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result page's code to the password screen and closes, which in turn passes
		// it further back.
		if (requestCode == GlobalConstant.JSB_ROLL_OUT) {
			setResult(resultCode);
			finish();
		}
	}
}
