/*
 * Sends a redeem request for an insured order and also serves as the response type for that
 * request. insuredRedeem starts from the app's base parameter map, adds the operation type,
 * payment password, redeem mode and order number, and hands everything to a CallbackHolder built
 * around the caller's callback. It names InsuredRedeem.class as the class to read the reply into,
 * whose body carries the order status, check result, failure info and success list.
 */
package com.valnolor.wcf.insurance.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.CheckResult;
import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.checkstand.mode.RollOutSuccessInfo;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 险产品赎回
 */
public class InsuredRedeem extends BaseRes {


    /**
     * 赎回
     */
    public static void insuredRedeem(String payPwd, String orderNo, CallbackHolder.NetCallback netCallback)
    {
        CallbackHolder holder = new CallbackHolder(netCallback);
        HashMap<String,String> hashMap = App.instance().getBaseHashMap();
        hashMap.put("operationType", RequestInfo.INSURED_REDEEM.getOperationType());
        hashMap.put("payPwd", payPwd);
        // The redeem mode is always sent as "0"; callers cannot choose another one through this
        // method.
        hashMap.put("redeemMode","0");
        hashMap.put("orderNo", orderNo);
        holder.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.INSURED_REDEEM.getOperationType(),
                hashMap,
                InsuredRedeem.class,
                null);
    }

    private static final long serialVersionUID = -7137668039279767220L;

    public Body body;

    public static class Body implements Serializable
    {
        private static final long serialVersionUID = -7380891546595560652L;

        public int orderStatus;
        public String orderNo;
        /**
         * 卖出份额 金额校验结果
         */
        public CheckResult checkResult;
        /**
         * 金额赎回，份额校验失败信息
         */
        public RollOutFailInfo failInfo;
        /**
         * 保险单卖出成功
         */
        public ArrayList<RollOutSuccessInfo> successInfo;
    }

}
