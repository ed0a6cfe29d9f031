/*
 * Lets the user sell held gold grams: onCreate requests redemption info, which fills the product
 * name, price and held-gram labels and supplies the limits and fee rate. A TextWatcher rolls back
 * input that breaks the number format, then recomputes the fee and updates the next button.
 * onNextStep checks the typed grams against holdings and the minimum and maximum, then opens the
 * password confirmation screen, whose result codes 100007 and 100008 are passed up before this
 * page closes.
 */
package com.valnolor.wcf.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.insurance.mode.Describe;
import com.valnolor.wcf.jsb.mode.GetAuRedeemInfo;

import java.util.ArrayList;

import unnamed.SellGoldTitleClickListener;

public class SellGoldActivity extends BaseActivity {
	/**
	 * Holds the typed gram text; GramWatcher both reads it and rewrites it.
	 */
	private CEditText gramInput;
	/**
	 * Null until the redemption reply arrives; onRedeemAll, onNextStep and the fee calculation
	 * each check for null before using it.
	 */
	private GetAuRedeemInfo.Body redeemInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sell_gold_activity);
		showWaitDialog("");
		GetAuRedeemInfo.getAuRedeemInfo(this);
		gramInput = (CEditText) findViewById(R.id.gramInput);
		gramInput.addWatcher(new GramWatcher());
		initTitle();
		
	}
	/**
	 * 兑换平台
	 */
	public void onChannelSelect(View view) {
	}
	//初始化标题
	private void initTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new SellGoldTitleClickListener(this));
    }
	
	public void onRedeemAll(View view) {
		// Fills the field with the full held amount, then moves the cursor through setSelection.
		if(redeemInfo != null && redeemInfo.holdAuGram >= 0){
			gramInput.setText(String.valueOf(redeemInfo.holdAuGram));
			gramInput.setSelection();
		}
	}
	
	public void onNextStep(View view) {
		if (redeemInfo == null) {
			return;
		}
		// Relies on the next button being enabled only for a parsable value above 0, since empty
		// text would make parseDouble throw. The checks run in order, so an amount above holdings
		// reports that first even when it also exceeds maxGram.
		double applyGrams = Double.parseDouble(gramInput.getText());
		if ( applyGrams > redeemInfo.holdAuGram) {
			Toast.makeText(this, "持有金生宝克数不足", Toast.LENGTH_LONG).show();
		} else if (applyGrams < redeemInfo.minGram) { //最小卖出克数
			Toast.makeText(this, "卖出克数最小为"+redeemInfo.minGram+"克", Toast.LENGTH_LONG).show();
		} else if (applyGrams > redeemInfo.maxGram){
			Toast.makeText(this, "单次卖出克数最大为"+redeemInfo.maxGram+"克", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(SellGoldActivity.this, SellGoldCheckPwdActivity.class);
			intent.putExtra("goldPrice", String.valueOf(redeemInfo.currentPrice));
			intent.putExtra("applygrams", gramInput.getText());
			//手续费
			intent.putExtra("factorage", ((TextView) findViewById(R.id.counterFee)).getText());
			startActivityForResult(intent, GlobalConstant.JSB_ROLL_OUT);
		}
	}
	
	@Override
	public void netFinishOk(String operationType, BaseRes res, String args) {
		this.hideWaitDialog();
		if (RequestInfo.GET_AU_REDEEM_INFO.getOperationType()
				.equals(operationType)) {
			GetAuRedeemInfo resp = (GetAuRedeemInfo)res;
			redeemInfo = resp.body;
			((TextView) findViewById(R.id.name)).setText(resp.body.productName);
			// showInfo is read by position: entry 0 fills the price label and value, entry 1 the
			// held-gram label and value; a shorter list leaves the remaining views unchanged.
			ArrayList<Describe> showInfo = resp.body.showInfo;
			if (null != showInfo) {
				if (showInfo.size() > 0) {
					//当前金生宝价格
					((TextView) findViewById(R.id.currentPriceLabel)).setText(showInfo.get(0).text);
					((TextView) findViewById(R.id.currentPrice)).setText(showInfo.get(0).value);
				}
				if (showInfo.size() > 1) {
					//持有金生宝克重
					((TextView) findViewById(R.id.gramLabel)).setText(showInfo.get(1).text);
					((TextView) findViewById(R.id.gram)).setText(showInfo.get(1).value);
				}
			}
		}
	}
	/**
	 * Enabled only for non-empty text that parses above 0, so "0" and "0.0" keep the button
	 * disabled.
	 */
	private void updateNextButton() {
		if ("".equals(gramInput.getText())) {
			findViewById(R.id.nextBtn).setEnabled(false);
		} else if (Double.parseDouble(gramInput.getText()) > 0) {
			findViewById(R.id.nextBtn).setEnabled(true);
		} else {
			findViewById(R.id.nextBtn).setEnabled(false);
		}
	}
	
	class GramWatcher implements TextWatcher{
		/**
		 * The text as it was before the current edit, captured in beforeTextChanged and restored
		 * when the new text is rejected.
		 */
		private StringBuilder previousText;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			previousText = new StringBuilder(s);
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			String gram = s.toString();
			// Rejected edits are undone by restoring previousText, and the fee below is then
			// computed from the restored text.
			if (endsWithDot(gram) || hasTooManyDecimals(gram) ||	isLoneDot(gram) || hasLeadingZeros(gram)) {
				gramInput.setText(previousText.toString());
			}
			
			TextView counterFee = (TextView) findViewById(R.id.counterFee);
			if ("".equals(gramInput.getText())) {
				counterFee.setText("0.00  元");
			} else {
				double grams = Double.parseDouble(gramInput.getText());
				if (grams == 0 || redeemInfo == null) {
					counterFee.setText("0.00  元");
				} else {
					// The fee is grams times currentPrice times rate, plus 0.01, rounded to two
					// places; for example 2 g at 250 with rate 0.002 gives 1.00 + 0.01 = "1.01
					// 元".
					String fee = String.format("%.2f  元",grams*redeemInfo.currentPrice*redeemInfo.rate+0.01);
					counterFee.setText(fee);
				}
			}
			SellGoldActivity.this.updateNextButton();
		}
		// 末尾输入了第二个小数点
		private boolean endsWithDot(String gram) {
			// True for any second dot, wherever it is typed: "1.2." and "1..2" are rejected, "1." is
			// kept.
			return gram.indexOf(".") != gram.lastIndexOf(".");
		}

		private boolean hasTooManyDecimals(String gram) {
			// Allows at most four digits after the dot: "1.2345" has its dot at index 1 and length
			// 6, 1 < 1 is false, so it is kept; "1.23456" has length 7, 1 < 2, so it is rejected.
			return gram.indexOf(".") != -1 && (gram.indexOf(".") < gram.length() - 5);
		}

		private boolean isLoneDot(String gram) {
			return ".".equals(gram);
		}
		

		/**
		 * Only the first two characters are checked, and only both being '0' rejects the text:
		 * "00" and "005" fail, while "05" and "0.5" pass.
		 */
		private boolean hasLeadingZeros(String gram) {
			int leadingZeros = 0;
			if (gram.length() > 1) {
				if (gram.charAt(0) == '0')
					leadingZeros+= 1;
				if (gram.charAt(1) == '0')
					leadingZeros+= 1;
			}
			
			if (leadingZeros > 1) return true;
			
			return false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Both 100007 and 100008 are handed to this page's caller and close it; any other result
		// leaves the user on this page to retry.
		if (requestCode == GlobalConstant.JSB_ROLL_OUT) { //卖出结果返回
			if (100008 == resultCode) {
				setResult(resultCode);
				finish();
			} else if (100007 == resultCode) {
				setResult(resultCode);
				finish();
			}
		}
	}
}
