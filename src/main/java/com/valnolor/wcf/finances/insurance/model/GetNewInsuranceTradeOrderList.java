/*
 * Loads one page of insurance trade orders. getNewInsuranceTradeOrderList sends pageNum and
 * pageSize with the operation type through RequestHelper.request, and the reply is read as
 * BaseRes<GetNewInsuranceTradeOrderList>. Each TradeOrderResBD summarizes one order and holds its
 * own list of Clause entries. Its orderNumber is the kind of value that the detail, surrender and
 * revoke requests send as orderNo.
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

/**籍登保险--获取籍登保险列表
 */
public class GetNewInsuranceTradeOrderList implements Serializable {
    private static final long serialVersionUID = -2438635684651780750L;

    /** 籍登保险的列表 */
    public List<TradeOrderResBD> tradeOrderResBD;

    /**
     * Paging values are strings and are sent unchanged, so the caller formats them, e.g. "1" and
     * "10". Nothing here checks for empty, zero or negative values.
     */
    public static void getNewInsuranceTradeOrderList(RequestCallback callback, String pageNum, String pageSize){
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("operationType", RequestInfo.GetNewInsuranceTradeOrderList.getOperationType());
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GetNewInsuranceTradeOrderList.getOperationType(),
                params, new TypeToken<BaseRes<GetNewInsuranceTradeOrderList>>() {}.getType(),"",true);
    }

    /** 籍登保险的列表模块 */
    public static class TradeOrderResBD implements Serializable{
        /**
         * Unlike the detail reply, this summary has no policyUrl, claim URLs or productCode, so
         * screens needing those must request the detail by order number.
         */
        private static final long serialVersionUID = 7011959150084710225L;
        /** 申请负责人身份证 */
        public String applicantIDCard;
        /** 条款网址 */
        public String clauseURL;
        /** 订单状态描述 */
        public String orderStatusDesc;
        /** 订单状态 */
        public String orderStatus;
        /** 申请负责人姓名 */
        public String applicantName;
        /** 申请负责人手机号 */
        public String applicantPhone;
        /** 保险名称 */
        public String insuranceName;
        /** 备注 */
        public String remarks;
        /** 保单的有效期 */
        public String period;
        /** 订单号 */
        public String orderNumber;
        /** 保费 */
        public String premium;
        /** 被保险人身份证 */
        public String recognizeeIDCard;
        /** 被保险人名称 */
        public String recognizeeName;
        /** 条款列表 */
        public List<Clause> clause;
        /** 保险单网址 */
        public String orderURL;
        /** 保单号 */
        public String policyNo;
    }

    /**条款摘要*/
    public static class  Clause implements Serializable{
        /**
         * Static nested and distinct from the detail file's Clause, although both carry
         * clauseName, clauseDesc and compensation.
         */
        private static final long serialVersionUID = -825799171715485720L;
        /**条款名称*/
        public String clauseName;
        /**条款描述 */
        public String clauseDesc;
        /**理赔 */
        public String compensation;
    }


}
