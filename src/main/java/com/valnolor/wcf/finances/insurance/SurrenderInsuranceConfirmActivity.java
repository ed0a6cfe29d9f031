/*
 * Shows a read-only summary of a surrender quote, then hands off to the password-check screen. The
 * quote arrives as a SurrenderConfirm in the launching Intent. onCreate runs initData, initView,
 * initEvent and request in that order. initData reads orderNo, which onNextStep later forwards.
 * When the password screen answers the SURRENDER_INSURANCE request with result code 100007 or
 * 100008, this screen returns that code to its own caller and closes.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.model.SurrenderConfirm;
import com.valnolor.wcf.finances.trade.ValnoLorChannelOutCheckPwdActivity;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.RollOutFailResult;
import unnamed.RollOutSuccessResult;
import unnamed.SurrenderConfirmTitleBackListener;

/**
 * <p/>
 * 具备退保资质、确认退保信息、并可以点击下一步
 */
public class SurrenderInsuranceConfirmActivity extends BaseActivity {

    /**
     * Taken from the "orderNo" extra and passed on unchanged; getStringExtra gives null when the
     * extra is absent.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every field is found with findViewById.
        setContentView(R.layout.surrender_insurance_confirm_activity);
        initData();
        initView();
        initEvent();
        request();
    }

    /**
     * 取出页面跳转传递的参数
     */
    @Override
    public void initData() {
        super.initData();
        orderNo = getIntent().getStringExtra("orderNo");
    }

    /**
     * 页面控件初始化
     */
    @Override
    public void initView() {
        super.initView();
        initTitleBar();
        // The caller must put a SurrenderConfirm under "surrenderConfirm". fillConfirmData reads
        // its fields with no null check.
        fillConfirmData((SurrenderConfirm) getIntent().getSerializableExtra("surrenderConfirm"));
    }

    /**
     * 页面事件初始化
     */
    @Override
    public void initEvent() {
        super.initEvent();
    }

    /**
     * 请求接口后端接口
     */
    @Override
    public void request() {
        super.request();
    }

    /**
     * Responses are not handled here. All shown data comes from the Intent.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes res, String tag) {
    }

    private void initTitleBar() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new SurrenderConfirmTitleBackListener(this));
    }

    //根据获取到的数据填写数据
    private void fillConfirmData(SurrenderConfirm surrenderConfirm) {
        // Each row pairs a label (the Desc field) with its value. For example, poundageDesc
        // becomes the label of the factorage field and poundage becomes its text.
        fillEditField(R.id.productNameInput, surrenderConfirm.productNameDesc, surrenderConfirm.productName);
        fillEditField(R.id.time, surrenderConfirm.acceptDateDesc, surrenderConfirm.acceptDate);
        fillEditField(R.id.policyValue, surrenderConfirm.policyValueDesc, surrenderConfirm.policyValue);
        fillEditField(R.id.factorage, surrenderConfirm.poundageDesc, surrenderConfirm.poundage);
        fillEditField(R.id.realAmount, surrenderConfirm.surrenderAmountDesc, surrenderConfirm.surrenderAmount);
        fillEditField(R.id.payMethod, surrenderConfirm.receivingTypeDesc, surrenderConfirm.receivingType);
        ((TextView) findViewById(R.id.remark)).setText(surrenderConfirm.surrenderRemark);
    }

    /**
     * Editing is turned off first, so the row is display-only.
     */
    private void fillEditField(int id, String hint, String content) {
        CEditText editText = (CEditText) findViewById(id);
        editText.setEditable(false);
        editText.setLabelText(hint);
        editText.setText(content);
    }

    /**
     * Starts the password check for a REDEEM trade using SAVINGPOT, with category "99999". The
     * result screen classes are passed by name as strings.
     */
    public void onNextStep(View view) {
        Intent intent = new Intent(this, ValnoLorChannelOutCheckPwdActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("categoryId", "99999");
        intent.putExtra("tradeType", "REDEEM");
        intent.putExtra("paymentMethod", "SAVINGPOT");
        intent.putExtra("successName", RollOutSuccessResult.class.getName());
        intent.putExtra("failName", RollOutFailResult.class.getName());
        startActivityForResult(intent, GlobalConstant.SURRENDER_INSURANCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code from onNextStep is handled. Both listed codes are forwarded
        // through setResult before finish. Any other code leaves this screen open.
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
