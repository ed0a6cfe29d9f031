/*
 * Loads one trade order's detail. getNewInsuranceTradeOrderDetail sends the order number with the
 * operation type through RequestHelper.request, and the reply is read as
 * BaseRes<GetNewInsuranceTradeOrderDetail>. Its fields overlap
 * GetNewInsuranceTradeOrderList.TradeOrderResBD and add policyUrl, applyClaimUrl, claimProgressUrl
 * and productCode. Every field except the clause list is a String, including premium and
 * orderStatus.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**籍登保险--获取籍登保险交易订单详情
 */
public class GetNewInsuranceTradeOrderDetail implements Serializable {
    private static final long serialVersionUID = 7429839160996513835L;

    /**申请负责人身份证 */
    public String applicantIDCard;
    /**条款网址 */
    public String clauseURL;
    /**订单状态描述 */
    public String orderStatusDesc;
    /**订单状态 */
    public String orderStatus;
    /**申请负责人姓名*/
    public String applicantName;
    /**申请负责人手机号 */
    public String applicantPhone;
    /**保险名称*/
    public String insuranceName;
    /**保单网址*/
    public String policyUrl;
    /**备注*/
    public String remarks;
    /**保单的有效期*/
    public String period;
    /**订单号*/
    public String orderNumber;
    /**保费*/
    public String premium;
    /**被保险人身份证*/
    public String recognizeeIDCard;
    /**被保险人名称*/
    public String recognizeeName;
    /**理赔网址*/
    public String applyClaimUrl;
    /**理赔进度网址*/
    public String claimProgressUrl;
    /**保险的code*/
    public String productCode;
    /**条款列表*/
    public List<Clause> clause;
    /**保险单网址*/
    public String orderURL;
    /**保单号*/
    public String policyNo;

    public static void getNewInsuranceTradeOrderDetail(RequestCallback callback, String orderNo){
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        // The argument is sent under the key orderNo, while the reply carries the number back in
        // the orderNumber field.
        params.put("orderNo", orderNo);
        params.put("operationType", RequestInfo.GetNewInsuranceTradeOrderDetail.getOperationType());
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GetNewInsuranceTradeOrderDetail.getOperationType(),
                params, new TypeToken<BaseRes<GetNewInsuranceTradeOrderDetail>>() {}.getType(),"",true);
    }

    /**条款列表*/
    public static class  Clause implements Serializable{
        /**
         * Static nested, so it serializes without an outer instance. It has the same three fields
         * as the list file's Clause but is a distinct type.
         */
        private static final long serialVersionUID = -4100569631911172655L;
        /**条款描述 */
        public String clauseDesc;
        /**理赔 */
        public String compensation;
        /**条款名称*/
        public String clauseName;



    }


}
