/*
 * Asks the server whether a fund can be bought and maps the answer onto fundCode, isCanPurchase
 * and categoryId. The three-argument overload forwards with an empty request tag. The
 * four-argument one builds the map from NetworkClient's base parameters plus fundCode and
 * categoryId, and passes it with a TypeToken for BaseRes<FundCheckCanBuyRes> to Downloads.get2.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class FundCheckCanBuyRes implements Serializable {

    private static final long serialVersionUID = 4757676688147365362L;

    public String fundCode;// String 基金代码
    /**
     * Kept as a String, so compare it with "0" as text; a reply without this key leaves it null.
     */
    public String isCanPurchase;// String0可购买，1不可购买
    public String categoryId;// String 基金分类ID

    /**
     * 基金检验是否可购买
     */
    public static void checkCanBuy(Downloads.DownloadCallback listener, String fundCode, String categoryId) {
        checkCanBuy(listener, fundCode, categoryId, "");
    }

    public static void checkCanBuy(Downloads.DownloadCallback listener, String fundCode, String categoryId, String requestTag) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.FUND_CHECK_CAN_BUY.getOperationType());
        map.put("fundCode", fundCode);
        map.put("categoryId", categoryId);
        request.get2(App.instance().getString(R.string.service_platform), RequestInfo.FUND_CHECK_CAN_BUY.getOperationType(), map,
                new TypeToken<BaseRes<FundCheckCanBuyRes>>() {
                }.getType(), requestTag);
    }
}
