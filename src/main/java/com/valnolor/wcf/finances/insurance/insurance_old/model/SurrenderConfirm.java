/*
 * Asks for a surrender confirmation for one order. surrenderConfirm puts the order number on the
 * base parameters and sends them with RequestHelper.get2, and the reply is read as
 * BaseRes<SurrenderConfirm>. The fields come in pairs: a value such as surrenderAmount, plus a
 * matching ...Desc field holding its title. Every field is a String, so amounts, fees and dates
 * arrive as text and are not computed here.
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

/**
 * @ClassName: SurrenderConfirm
 */
public class SurrenderConfirm implements Serializable {

    private static final long serialVersionUID = -7662519424036361323L;

    /**退保类型*/
    public String receivingType;
    /**退保原因*/
    public String surrenderRemark;
    /**退保试算保费*/
    public String surrenderAmount;
    /**保险产品名称*/
    public String productName;
    /**保单当前价值*/
    public String policyValue;
    /**保单手续费*/
    public String poundage;
    /**保单受理时间*/
    public String acceptDate;

    /**退保类型 标题*/
    public String receivingTypeDesc;
    /**退保试算保费 标题*/
    public String surrenderAmountDesc;
    /**保单当前价值 标题*/
    public String policyValueDesc;
    /**保险产品名称 标题*/
    public String productNameDesc;
    /**保单受理时间 标题*/
    public String acceptDateDesc;
    /**保单手续费 标题*/
    public String poundageDesc;


    public static void surrenderConfirm(RequestCallback callback, String orderno){  //订单号

        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.SURRENDER_CONFIRM.getOperationType());
        // The argument orderno is sent under the key orderNo.
        params.put("orderNo", orderno);
        // The operation type goes into the map and is also passed as its own argument, and the
        // reply type is given through a TypeToken.
        requestHelper.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.SURRENDER_CONFIRM.getOperationType(),
                params,new TypeToken<BaseRes<SurrenderConfirm>>() {}.getType(),"");
    }
}
