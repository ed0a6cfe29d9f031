/*
 * Queries the intelligent-investment configuration for one intellectType and fundCode pair and
 * holds the reply. The reply has flags, configId, payment method, message, agreement, bank logo,
 * instructions and an itemList of value/text pairs. Both overloads build the same map. The
 * three-argument one sends through Downloads.get2 with an empty tag, and the four-argument one
 * through Downloads.request with the caller's requestCategory and true.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 查询智能投资配置
 */
public class QueryIntellectConfig implements Serializable {

    private static final long serialVersionUID = 554937889376535446L;

    /**
     * Primitive booleans default to false when the reply omits them, so a missing changed or
     * canModify key reads as false, never null.
     */
    public boolean changed;

    /**
     * Same key name that applyIntellectInvest and closeIntellect take as their configId argument.
     */
    public String configId;

    public boolean canModify;

    /* 转入页面信息 */
    public String payMethod;// 支付方式

    public String msg;

    /* 协议 */
    public String agreementName;
    public String agreementUrl;

    /* 银行logo */
    public BankCardLogo bankCardLogo;

    /* 说明 */
    public String instructions;

    /* 定投说明 */
    public List<ItemList> itemList;


    public static void queryIntellectConfig(Downloads.DownloadCallback listener, String intellectType, String fundCode) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("intellectType", intellectType);
        map.put("fundCode", fundCode);
        map.put("operationType", RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType());

        request.get2(App.instance().getString(R.string.service_platform), RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType(), map, new TypeToken<BaseRes<QueryIntellectConfig>>() {
        }.getType(), "");
    }

    /**
     * Only the transport call and the tag differ from the overload above; keep the parameter keys
     * of the two in step.
     */
    public static void queryIntellectConfig(Downloads.DownloadCallback listener, String intellectType, String fundCode, String requestCategory) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("intellectType", intellectType);
        map.put("fundCode", fundCode);
        map.put("operationType", RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType());

        request.request(App.instance().getString(R.string.service_platform), RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType(), map, new TypeToken<BaseRes<QueryIntellectConfig>>() {
        }.getType(), requestCategory, true);
    }


    public static class ItemList implements Serializable {
        private static final long serialVersionUID = -5894140664236848951L;

        public String value;
        public String text;
    }


    public static class BankCardLogo implements Serializable {
        private static final long serialVersionUID = -7765065028043614768L;

        public String bankLogo;
    }
}
