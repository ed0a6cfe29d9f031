/*
 * Queries the redeemable amount for an insured order before a redeem and models that reply.
 * surrenderConfirm adds the operation type and order number to the app's base parameter map and
 * sends them through a CallbackHolder wrapping the caller's callback, naming
 * SurrenderConfirm.class as the reply type. The reply body gives policy value, fee, redeemable
 * amount, accept date, receiving type and product name, each as a value with a Desc label, plus a
 * surrenderRemark text.
 */
package com.valnolor.wcf.insurance.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class SurrenderConfirm extends BaseRes{

    /**
     * 险赎回金额查询
     */
    public static void surrenderConfirm(String orderNo, CallbackHolder.NetCallback netCallback)
    {
        CallbackHolder holder = new CallbackHolder(netCallback);
        HashMap<String,String> hashMap = App.instance().getBaseHashMap();
        hashMap.put("operationType", RequestInfo.SURRENDER_CONFIRM.getOperationType());
        hashMap.put("orderNo",orderNo);
        holder.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.SURRENDER_CONFIRM.getOperationType(),
                hashMap,
                SurrenderConfirm.class,
                "");
    }

    private static final long serialVersionUID = -8971422406954416451L;

    public Body body;

    /**
     * All amounts here are Strings, not numbers, so any arithmetic on them needs parsing first;
     * surrenderRemark is the only field without a Desc partner.
     */
    public static class Body implements Serializable{

        private static final long serialVersionUID = 919269249281469600L;

        /**
         * 保单现值
         */
        public String policyValue;
        /**
         * 保单现值描述
         */
        public String policyValueDesc;
        /**
         * 手续费
         */
        public String poundage;
        /**
         * 手续费描述
         */
        public String poundageDesc;
        /**
         * 可赎回金额
         */
        public String surrenderAmount;
        /**
         * 可赎回金额描述
         */
        public String surrenderAmountDesc;
        /**
         * 提交赎回时间
         */
        public String acceptDate;
        /**
         * 提交赎回时间描述
         */
        public String acceptDateDesc;
        /**
         * 到账方式
         */
        public String receivingType;
        /**
         * 到账方式描述
         */
        public String receivingTypeDesc;
        /**
         * 保险产品名
         */
        public String productName;
        /**
         * 保险产品名描述
         */
        public String productNameDesc;
        /**
         * 赎回提示
         */
        public String surrenderRemark;
    }
}
