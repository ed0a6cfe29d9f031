/*
 * Submits a new insurance order. submitNewInsurance places the pay password, product and
 * specification codes, start time and the insured person's name and identity on the base
 * parameters. It then sends them through RequestHelper.get2. The reply is read as
 * BaseRes<SubmitNewInsurance>, giving success and errorMsg as strings, plus orderId and a
 * CheckResult.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**籍登保险-提交投保订单
 * @ClassName: SubmitNewInsurance
 */
public class SubmitNewInsurance implements Serializable {
    private static final long serialVersionUID = 2926266867184895225L;

    /**是否申请成功*/
    public String success;
    /**错误信息*/
    public String errorMsg;
    /**订单号*/
    public String orderId;
    public CheckResult checkResult;

    /**
     * 提交投保订单
     * @param callback
     * @param payPwd
     * @param productCode
     * @param specificationCode
     * @param insureForSelf
     * @param insureBegTime
     * @param insureName
     * @param insureIdentity
     */
    public static void submitNewInsurance(RequestCallback callback, String payPwd, String productCode, String specificationCode,
                                          String insureForSelf, String insureBegTime, String insureName, String insureIdentity){

        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("payPwd", payPwd);
        params.put("productCode", productCode);
        params.put("specificationCode", specificationCode);
        // insureForSelf is a String, not a boolean, so the caller passes the exact text form.
        // productCode and specificationCode match field names in GetNewInsuranceProductInfo and
        // its SpecificationsArr.
        params.put("insureForSelf", insureForSelf);
        params.put("insureBegTime", insureBegTime);
        params.put("insureName", insureName);
        params.put("insureIdentity", insureIdentity);
        params.put("operationType", RequestInfo.SubmitNewInsurance.getOperationType());
        // get2 is called with five arguments and no trailing boolean, unlike the request calls in
        // the query files.
        requestHelper.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.SubmitNewInsurance.getOperationType(),
                params,new TypeToken<BaseRes<SubmitNewInsurance>>() {}.getType(),"");
    }
}
