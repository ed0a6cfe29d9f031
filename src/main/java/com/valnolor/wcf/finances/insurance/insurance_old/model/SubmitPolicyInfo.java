/*
 * Submits a policy application. The static method gathers the applicant's certificate validity
 * dates, address, zip code, email, product ID and occupation into one parameter map. It then hands
 * the map to RequestHelper.get2, which reports back through the caller's RequestCallback. The
 * reply is read as BaseRes<SubmitPolicyInfo>, so this class is also the reply type, carrying only
 * code and msg.
 */
package com.valnolor.wcf.finances.insurance.insurance_old.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**籍登保险-提交投保单
 * @ClassName: SubmitPolicyInfo
 */
public class SubmitPolicyInfo implements Serializable {


    private static final long serialVersionUID = -9186901879848066435L;
    public int code;
    public String msg;


    public static void submitPolicyInfo(RequestCallback callback, String certValidityBegin, String certValidityEnd,  //投保人有效开始日期, 投保人有效结束日期;
                                        String applicantArea, String applicantPro, String applicantCity, String applicantRegion,  //投保人联系地址---地址、省、市、地区
                                        String insureAddr, String applicantZipCode, String applicantEmail,  //投保人联系地址地址---邮政编码, 投保人邮箱;
                                        String productId, int certValidityCode, String occupationValue, String occupationText){ //产品ID, 投保人证件有效期编码, 投保人职业代码, 职业代码对应的文字说明

        RequestHelper requestHelper = new RequestHelper(callback);

        // Starts from the shared base parameters, so every request carries them, and adds the
        // entries below on top. A put whose key is already present replaces the earlier value.
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.SUBMIT_POLICY_INFO.getOperationType());
        params.put("certValidityBegin", certValidityBegin);
        params.put("certValidityEnd", certValidityEnd);
        params.put("applicantArea", applicantArea);
        params.put("applicantPro", applicantPro);
        params.put("applicantCity", applicantCity);
        params.put("applicantRegion", applicantRegion);
        // The map keys, not the parameter names, are what is sent: insureAddr goes out as
        // applicantAddress and applicantEmail as applicantEMail. Keep these key spellings exactly
        // as written.
        params.put("applicantAddress", insureAddr);
        params.put("applicantZipCode", applicantZipCode);
        params.put("applicantEMail", applicantEmail);
        params.put("productId", productId);
        // The map holds only strings, so the int code is turned into its decimal text, e.g. 3
        // becomes "3".
        params.put("certValidityCode", Integer.toString(certValidityCode));
        params.put("occupationValue", occupationValue);
        params.put("occupationText", occupationText);

        // The anonymous TypeToken subclass keeps the full generic type BaseRes<SubmitPolicyInfo>
        // despite erasure, so the reply can be built as that type.
        requestHelper.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.SUBMIT_POLICY_INFO.getOperationType(),
                params,new TypeToken<BaseRes<SubmitPolicyInfo>>() {}.getType(),"");
    }

}
