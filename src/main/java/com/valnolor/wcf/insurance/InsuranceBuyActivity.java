/*
 * Purchase screen for one insurance product: it loads the unit price and portion limits, keeps the
 * total price in step with the typed portion count, and checks the count before moving on. Data
 * flows from GetInsuranceBuyInfo into netFinishOk, which fills the fields that the watcher and
 * onNextStep rely on, so both expect that response to have arrived. A 100003 result from the
 * policy-info screen is passed back up and this screen closes.
 */
package com.valnolor.wcf.insurance;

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
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.insurance.mode.GetInsuranceBuyInfo;

/**
 * 购买保险
 */
public class InsuranceBuyActivity extends BaseActivity {

	private String productId;
	private String categoryId;
	
	private CEditText shareInput;
	
	private TextView amountText;
	
	//当前产品单份价格
	private double singleAmount;
	
	//产品要求购买最小份数
	private String minPortion;
	
	//产品一次最多可购买份数
	private String maxPortion;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insurance_buy_activity);
		amountText = (TextView) findViewById(R.id.amount);

		productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
        bindAmountInput();
		// The dialog stays up until netFinishOk receives any response.
		showWaitDialog("");
		GetInsuranceBuyInfo.getInsuranceBuyInfo(productId, this);

	}
	
	private void bindAmountInput(){
		shareInput = (CEditText) findViewById(R.id.shareInput);
		shareInput.addWatcher(new AmountWatcher());
	}

	@Override
	public void netFinishOk(String operationType, BaseRes resp, String fragmentTag) {
		hideWaitDialog();
		if(RequestInfo.GET_INSURANCE_BUY_INFO.getOperationType().equals(operationType))
		{
			GetInsuranceBuyInfo getInsuranceBuyInfoRes = (GetInsuranceBuyInfo) resp;
			singleAmount = getInsuranceBuyInfoRes.body.singleAmount;
			amountText.setText(String.format("%.2f", singleAmount));
			minPortion = getInsuranceBuyInfoRes.body.minBuyPortion;
			maxPortion = getInsuranceBuyInfoRes.body.maxBuyPortion;
			
			// Drops everything from the last dot; for example, a minimum of "1.00" is shown as
			// "1".
			String inputContent = minPortion.substring(0, minPortion.lastIndexOf("."));
			// Setting the text runs AmountWatcher, which enables the next button and shows the
			// total.
			shareInput.setText(inputContent);
			shareInput.setSelection(inputContent.length());
			
			((TextView)findViewById(R.id.productName)).setText(getInsuranceBuyInfoRes.body.productName);
			// Entries 0 and 1 fill two label and value pairs; absent entries leave those views as
			// the layout set them.
			if(getInsuranceBuyInfoRes.body.array != null) {
				if( getInsuranceBuyInfoRes.body.array.size() > 0 ) {
					((TextView) findViewById(R.id.holdDateLabel)).setText(getInsuranceBuyInfoRes.body.array.get(0).text);
					((TextView) findViewById(R.id.dateNum)).setText(getInsuranceBuyInfoRes.body.array.get(0).value);
				}
				if(getInsuranceBuyInfoRes.body.array.size() > 1) {
					((TextView) findViewById(R.id.amountPerLabel)).setText(getInsuranceBuyInfoRes.body.array.get(1).text);
					((TextView) findViewById(R.id.amountPer)).setText(getInsuranceBuyInfoRes.body.array.get(1).value);
				}
			}
		}
	}
	
	
	/**
	 * 点击下一步
	 * @param view
	 */
	public void onNextStep(View view) {

		// The maximum is checked before the minimum; for example, with limits 1 and 10, an entry
		// of 12 shows the maximum toast, 0 shows the minimum toast, and 5 opens the next screen.
		if(Double.parseDouble(shareInput.getText()) > Double.parseDouble(maxPortion)) {
			SingletonToast toast = SingletonToast.getInstance();
			toast.makeTextWithSpecificGravity(getBaseContext(), "一次最多购买"+ maxPortion +"份", Toast.LENGTH_LONG).show();
		}
		else if(Double.parseDouble(shareInput.getText()) >= Double.parseDouble(minPortion))
		{
			//跳转到保单信息页面
			Intent intent = new Intent(this, InsurancePolicyInfoActivity.class);
			intent.putExtra("productId", productId);
			intent.putExtra("categoryId", categoryId);
			intent.putExtra("buyPortion", shareInput.getText());
			// The total is passed on as the displayed text, with two decimals.
			intent.putExtra("buyAmount", amountText.getText());
			
			startActivityForResult(intent, GlobalConstant.BUY_INSURANCE_PAY);
		}
		else
		{
			SingletonToast toast = SingletonToast.getInstance();
			toast.makeTextWithSpecificGravity(getBaseContext(), "本产品"+ minPortion +"份起购", Toast.LENGTH_LONG).show();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//更新保险产品列表页面
		if(requestCode == GlobalConstant.BUY_INSURANCE_PAY && 100003 == resultCode) {
			setResult(100003);
			finish();
		}
	}

	/**
	 * 份数输入框
	 * 根据输入的份数计算购买金额
	 */
	class AmountWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = shareInput.getText().trim();
			// parseAmount yields 0 for text that is not a number, so such text also disables the
			// button and clears the total.
			if("".equals(str) || parseAmount(str) <= 0){
				findViewById(R.id.nextStepBtn).setEnabled(false);
				amountText.setText("");
			}
			else{
				findViewById(R.id.nextStepBtn).setEnabled(true);
				int sharePortion = Integer.parseInt(str);
				if(sharePortion > Integer.parseInt(maxPortion)) {
					// Above the maximum, the text is replaced by the maximum, which runs this
					// watcher again on the new text; returning here skips the total for the
					// rejected count. For example, with a maximum of 10, typing 15 shows 10 and
					// then 10 times the unit price.
					shareInput.setText(maxPortion);
					shareInput.setSelection(maxPortion.length());
					return;
				}

				// For example, 3 portions at 100.0 each show "300.00".
				amountText.setText(String.format("%.2f", sharePortion * singleAmount));
			}

		}
	}

	/**
	 * Returns 0 when str is null or cannot be parsed, after printing the exception.
	 */
	public double parseAmount(String str) {
		if (str != null) {
			try {
				double amount = Double.parseDouble(str);
				return amount;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
}
