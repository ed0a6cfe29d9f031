/*
 * Holds the surrender quote for one order: product, accept date, policy value, fee, amount to
 * receive and receiving method, each with a Desc label, plus a remark. surrenderConfirm fetches it
 * by orderNo with App's base parameters and the operation type. SurrenderInsuranceConfirmActivity
 * reads an instance from the "surrenderConfirm" Intent extra and shows each label/value pair as a
 * read-only row.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.SurrenderConfirmType;
import unnamed.NetCallbackHost;

/**
 * <p/>
 * 退保确认接口
 */
public class SurrenderConfirm implements Serializable {


    /**
     * productName : 6
     * acceptDateDesc : terfs
     * acceptDate : 3
     * productNameDesc : dfrch
     * surrenderRemark : dfgrfgrfgr
     * policyValue : tfdg
     * surrenderAmount : tfdgf
     * receivingType : tdfgft
     * poundageDesc : 8
     * surrenderAmountDesc : 8
     * policyValueDesc : fg
     * poundage : fgy
     * receivingTypeDesc : 6
     */

    public String productName;
    public String acceptDateDesc;
    public String acceptDate;
    public String productNameDesc;
    //退保说明文字
    public String surrenderRemark;
    /**
     * Shown in the activity's policyValue row, with policyValueDesc as its label.
     */
    public String policyValue;
    /**
     * Shown in the activity's realAmount row. All amounts are strings and are displayed exactly as
     * received.
     */
    public String surrenderAmount;
    //收款方式对应值
    public String receivingType;
    //手续费描述文字
    public String poundageDesc;
    //产品实时价值描述文字
    public String surrenderAmountDesc;
    //保险价值描述文字
    public String policyValueDesc;
    //手续费
    public String poundage;
    //收款方式描述文字
    public String receivingTypeDesc;

    public static void surrenderConfirm(NetCallbackHost.NetCallback callback, String orderNo) {
        NetCallbackHost netCallbackHost = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfo.SURRENDER_CONFIRM.getOperationType());
        // The order number is the only request key; the same orderNo is later passed to the
        // password screen.
        params.put("orderNo", orderNo);
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.SURRENDER_CONFIRM.getOperationType(), params, new SurrenderConfirmType().getType(), "");
    }

    private static final long serialVersionUID = -7662519424036361323L;
}
