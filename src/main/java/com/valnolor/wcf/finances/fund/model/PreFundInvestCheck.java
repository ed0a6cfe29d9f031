/*
 * Covers two requests whose replies share one shape, popType, popTitle, popText and colorList,
 * both parsed into BaseRes<PreFundInvestCheck>. preFundInvestCheck sends fundCode through
 * Downloads.get2 to service_platform using RequestInfo. tradePortfolioAssistConfirm sends poCode
 * through Downloads.post to service_platform_pythia using RequestInfoPythia, and forwards
 * hasServicePlatform. Each has a shorter overload that fills in an empty request tag.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 基金投资预检查 和 风险测评结果数据查询
 */
public class PreFundInvestCheck implements Serializable {

    private static final long serialVersionUID = -6219361603067293934L;

    /**
     * Compared as text; a reply without popType leaves it null, which matches neither "1" nor "0".
     */
    public String popType;//1表示显示 0表示不显示
    public String popTitle;//弹窗的标题
    public String popText;//弹窗的具体内容
    public List<String> colorList;//弹窗内容中要显示成橘色的字符串数据集合

    /**
     * 基金投资预检查
     */
    public static void preFundInvestCheck(Downloads.DownloadCallback listener, String fundCode) {
        preFundInvestCheck(listener, fundCode, "");
    }

    public static void preFundInvestCheck(Downloads.DownloadCallback listener, String fundCode, String requestTag) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.PreFundInvestCheck.getOperationType());
        map.put("fundCode", fundCode);

        request.get2(App.instance().getString(R.string.service_platform), RequestInfo.PreFundInvestCheck.getOperationType(), map, new TypeToken<BaseRes<PreFundInvestCheck>>() {
        }.getType(), requestTag);
    }

    /**
     * 风险测评
     */
    public static void tradePortfolioAssistConfirm(Downloads.DownloadCallback listener, String poCode, boolean hasServicePlatform) {
        // Argument order differs between the overloads: the boolean comes third here and last in
        // the four-argument form, after requestTag.
        tradePortfolioAssistConfirm(listener, poCode, "", hasServicePlatform);
    }

    public static void tradePortfolioAssistConfirm(Downloads.DownloadCallback listener, String poCode, String requestTag, boolean hasServicePlatform) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfoPythia.TradePortfolioAssistConfirm.getOperationType());
        map.put("poCode", poCode);

        // service_platform_pythia is a separate string resource from the service_platform that
        // preFundInvestCheck uses.
        request.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.TradePortfolioAssistConfirm.getOperationType(), map,
                new TypeToken<BaseRes<PreFundInvestCheck>>() {
                }.getType(), requestTag, hasServicePlatform);
    }
}
