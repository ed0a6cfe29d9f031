/*
 * Holds the data for the gold redemption screen: the current price, the grams held, the redeemable
 * range from minGram to maxGram, a rate, a remark, the default and available redemption methods,
 * and description rows. getAuRedeemInfo sends the base parameters and the operation type through
 * get2 and returns BaseRes<GetAuRedeemInfo>.
 */
package com.valnolor.wcf.finances.jsb.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.model.GetFundRansomInfoRes;
import com.valnolor.wcf.finances.insurance.insurance_old.model.Describe;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 聚宝单赎回信息
 */
public class GetAuRedeemInfo implements Serializable {
    private static final long serialVersionUID = 7122581545278078403L;
    /**
     * A numeric default chosen by the server; the available methods are listed in outTypes.
     */
    public int defaultOutType;
    public double maxGram;
    public double rate;
    public String remark;
    public double currentPrice;
    /** 产品名字 */
    public String productName;
    /** 持仓克数 */
    public double holdAuGram;

    /**
     * With maxGram, gives the gram range the server reports; nothing here checks that it is
     * ordered or within holdAuGram.
     */
    public double minGram;
    /** 赎回方式 */
    public ArrayList<GetFundRansomInfoRes.OutType> outTypes;
    /** 简述列表 */
    public ArrayList<Describe> showInfo;

    public static void getAuRedeemInfo(RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        params.put("operationType",
                RequestInfo.GET_AU_REDEEM_INFO.getOperationType());
        requestHelper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_AU_REDEEM_INFO.getOperationType(), params,
                new TypeToken<BaseRes<GetAuRedeemInfo>>() {
                }.getType(), "");
    }

}
