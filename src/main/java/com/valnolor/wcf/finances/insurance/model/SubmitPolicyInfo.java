/*
 * Sends the applicant details entered on the purchase form and holds the server's code/msg reply.
 * submitPolicyInfo puts each of its thirteen value parameters under a key of the same name, on top
 * of App's base parameters and the operation type. It then sends them with the
 * SubmitPolicyInfoType Type and an empty last argument.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.SubmitPolicyInfoType;
import unnamed.NetCallbackHost;

/**
 * <p/>
 * 提交投保人信息
 */
public class SubmitPolicyInfo implements Serializable {


    /**
     * code : 2
     * msg : d
     */

    public int code;
    /**
     * The reply holds only an int code and a message string.
     */
    public String msg;

    /**
     * All parameters except certValidityCode are strings. Swapping two of them, such as
     * applicantCity and applicantRegion, still compiles but sends wrong values.
     */
    public static void submitPolicyInfo(NetCallbackHost.NetCallback callback, String certValidityBegin, String certValidityEnd, String applicantArea,
                                        String applicantPro, String applicantCity, String applicantRegion, String applicantAddress,
                                        String applicantZipCode, String applicantEMail, String productId, int certValidityCode,
                                        String occupationValue, String occupationText) {
        NetCallbackHost netCallbackHost = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfo.SUBMIT_POLICY_INFO.getOperationType());
        // HashMap accepts null values, so a null argument is stored under its key rather than
        // rejected here.
        params.put("certValidityBegin", certValidityBegin);
        params.put("certValidityEnd", certValidityEnd);
        params.put("applicantArea", applicantArea);
        params.put("applicantPro", applicantPro);
        params.put("applicantCity", applicantCity);
        params.put("applicantRegion", applicantRegion);
        params.put("applicantAddress", applicantAddress);
        params.put("applicantZipCode", applicantZipCode);
        params.put("applicantEMail", applicantEMail);
        params.put("productId", productId);
        // The int is sent as its decimal text; for example, 1 becomes "1".
        params.put("certValidityCode", Integer.toString(certValidityCode));
        params.put("occupationValue", occupationValue);
        params.put("occupationText", occupationText);
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.SUBMIT_POLICY_INFO.getOperationType(), params, new SubmitPolicyInfoType().getType(), "");
    }


    private static final long serialVersionUID = -9186901879848066435L;
}
