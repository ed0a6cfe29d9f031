/*
 * Shows a read-only summary of a policy surrender and passes the user on to a password-check trade
 * screen to carry it out. The summary comes entirely from a SurrenderConfirm passed in the
 * launching intent, so no network request is made here: request and netFinishOk add nothing of
 * their own. onNextStep starts the check screen for a result. onActivityResult forwards two
 * specific result codes to this screen's caller and closes the screen.
 */
package com.valnolor.wcf.finances.insurance.insurance_old;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.insurance_old.model.SurrenderConfirm;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.RollOutFailResult;
import unnamed.RollOutSuccessResult;

	public class SurrenderInsuranceConfirmActivity extends BaseActivity {
	    private String orderNo;
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.surrender_insurance_confirm_activity);
	        initData();
	        initView();
	        initEvent();
	        request();
	    }
	
	    @Override
	    public void initData() {
	        super.initData();
	        // orderNo is kept only so that onNextStep can forward it to the password-check screen.
	        orderNo = getIntent().getStringExtra("orderNo");
	    }
	
	    @Override
	    public void initView() {
	        super.initView();
	        initTitle();
            // The launching intent must carry a SurrenderConfirm under "surrenderConfirm".
            // fillConfirmInfo reads its fields directly.
            SurrenderConfirm surrenderConfirm = (SurrenderConfirm) getIntent().getSerializableExtra("surrenderConfirm");
            fillConfirmInfo(surrenderConfirm);
	    }
	
	    @Override
	    public void initEvent() {
	        super.initEvent();
	    }
	
	    @Override
	    public void request() {
	        super.request();
	    }
	
	    private void initTitle() {
	        CTitle ctitle = (CTitle) findViewById(R.id.title);
	        // The title's left text acts as back and simply finishes, without setting a result.
	        ctitle.setLeftTextClick(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                finish();
	            }
	        });
	    }
	
	    @Override
	    public void netFinishOk(String operationType, BaseRes result, String requestCode, boolean isCacheData) {
	    }
	
	    /**
	     * Each row takes its ...Desc string as the label and the matching value as the content.
	     * For example, poundageDesc labels the factorage row, which shows poundage. The remark
	     * goes into a plain TextView with no label.
	     */
	    private void fillConfirmInfo(SurrenderConfirm surrenderConfirm) {
            fillField(R.id.productNameInput, surrenderConfirm.productNameDesc, surrenderConfirm.productName);
            fillField(R.id.time, surrenderConfirm.acceptDateDesc, surrenderConfirm.acceptDate);
            fillField(R.id.policyValue, surrenderConfirm.policyValueDesc, surrenderConfirm.policyValue);
            fillField(R.id.factorage, surrenderConfirm.poundageDesc, surrenderConfirm.poundage);
            fillField(R.id.realAmount, surrenderConfirm.surrenderAmountDesc, surrenderConfirm.surrenderAmount);
            fillField(R.id.payMethod, surrenderConfirm.receivingTypeDesc, surrenderConfirm.receivingType);
            ((TextView)findViewById(R.id.remark)).setText(surrenderConfirm.surrenderRemark);
    	}
    	
    	private void fillField(int resId, String labelText, String content) {
    		CEditText cEditView = (CEditText) findViewById(resId);
    		// Rows are made non-editable because this screen only displays the figures to be
    		// confirmed.
    		cEditView.setEditable(false);
    		cEditView.setLabelText(labelText);
    		cEditView.setText(content);
    	}
    	
	    /**
	     * Bound from the layout. Passes the order number plus fixed category, trade type and
	     * payment method strings. It also names the success and fail result classes as extras by
	     * their fully qualified class names.
	     */
	    public void onNextStep(View v) {
	    	Intent intent = new Intent(this, ValnoLorChannelOutCheckPwdActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("categoryId", "99999");
            intent.putExtra("tradeType", "REDEEM");
            intent.putExtra("paymentMethod", "SAVINGPOT");
            intent.putExtra("successName", RollOutSuccessResult.class.getName());
            intent.putExtra("failName", RollOutFailResult.class.getName());
	        // Started for a result under GlobalConstant.SURRENDER_INSURANCE so that
	        // onActivityResult can pick out this reply.
	        startActivityForResult(intent, GlobalConstant.SURRENDER_INSURANCE);
	    }
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	// Only 100007 and 100008 are passed on. The code is copied into this activity's result
	    	// and the screen finishes, so the caller receives the same value. Any other code,
	    	// including a cancel, leaves this screen open.
	    	if (requestCode == GlobalConstant.SURRENDER_INSURANCE) {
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
