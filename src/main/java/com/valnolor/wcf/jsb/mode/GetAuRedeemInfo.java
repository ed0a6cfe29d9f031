/*
 * Requests the Au redeem information from the service platform and maps the reply onto Body. Body
 * carries the product name, sell limits in grams, current holding, price, rate, display rows, and
 * the out types reused from the fund ransom response. The request follows the same path as the
 * other mode classes: a base map from App, the operation type added, then CallbackHolder.request
 * with this class as the result type.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.redemption.mode.GetFundRansomInfoRes;
import com.valnolor.wcf.insurance.mode.Describe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 黄金卖出信息
 */
public class GetAuRedeemInfo extends BaseRes {

    private static final long serialVersionUID = -6632836056573867905L;

    public static void getAuRedeemInfo(CallbackHolder.NetCallback nc) {
        App app = App.instance();
        CallbackHolder holder = new CallbackHolder(nc);

        HashMap<String, String> map = app.getBaseHashMap();

        // operationType is written into the request parameters as well as passed as the action
        // argument below.
        map.put("operationType", RequestInfo.GET_AU_REDEEM_INFO.getOperationType());


        holder.request(app.getString(R.string.service_platform),
                RequestInfo.GET_AU_REDEEM_INFO.getOperationType(), map, GetAuRedeemInfo.class, "");
    }

    public Body body;

    public static class Body implements Serializable {

        private static final long serialVersionUID = -260017732891708137L;
        public String productName; // 产品名称
        public double minGram; // 最小卖出克数
        public double maxGram; // 最大卖出克数
        public double holdAuGram; // 持仓金
        public int defaultOutType; // 默认卖出方式
        public double currentPrice; // 当前金价
        public double rate;// 费率
        public ArrayList<Describe> showInfo;
        public ArrayList<GetFundRansomInfoRes.OutType> outTypes;


    }
}
