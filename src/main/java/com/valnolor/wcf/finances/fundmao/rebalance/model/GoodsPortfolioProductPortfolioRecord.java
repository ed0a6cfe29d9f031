/*
 * Models one page of a portfolio's rebalancing history and sends the request that fetches it.
 * request adds the portfolio code, page and size to the network client's base parameters and posts
 * them with this class's operation type. The TypeToken makes the response body parse into this
 * class, which the callback then receives. Each RecordList holds one adjustment, with its per-fund
 * changes as AdjustIngredient entries.
 */
package com.valnolor.wcf.finances.fundmao.rebalance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class GoodsPortfolioProductPortfolioRecord implements Serializable {

    private static final long serialVersionUID = -8618638869082419455L;

    public List<RecordList> list;
    /**
     * Server page count; the list screen stops loading more once its next page index reaches this
     * value.
     */
    public int totalPages;

    /**
     * 资产组合调整记录列表
     */
    public static void request(RequestHelper.RequestCallback callback, String poCode, String page, String size, String tag, boolean showloading) {
        // The callback receives the outcome of this post.
        RequestHelper network = new RequestHelper(callback);

        HashMap<String, String> replaceme = NetworkClient.getInstance().createBaseParams();
        replaceme.put("poCode", poCode);
        // Page and size are sent as strings; the list screen counts pages from 0.
        replaceme.put("page", page);
        replaceme.put("size", size);
        // The operation type is sent both inside the parameters and as a separate argument to
        // post.
        replaceme.put("operationType", RequestInfoPythia.GoodsPortfolioProductPortfolioRecord.getOperationType());

        network.post(App.instance().getString(R.string.service_platform_pythia)
                , RequestInfoPythia.GoodsPortfolioProductPortfolioRecord.getOperationType(), replaceme//post
                , new TypeToken<BaseRes<GoodsPortfolioProductPortfolioRecord>>() {
                }.getType()
                , tag, showloading);
    }


    //资产组合调整记录列表
    public static class RecordList implements Serializable {
        private static final long serialVersionUID = 1582946679080255902L;
        public String adjustedDate;//调整日期
        public String adjustmentId;//调整编号
        public String comment;//调仓描述
        /**
         * Per-fund weight changes in this adjustment, with before and after percentages kept as
         * strings.
         */
        public List<AdjustIngredient> adjustIngredient;//调仓成份


    }

    //调仓成份
    public static class AdjustIngredient implements Serializable {
        private static final long serialVersionUID = 1402261022367047491L;
        public String adjustDate;//调整日期
        public String fromPercent;//调整前百分比
        public String toPercent;//调整后百分比
        public String fundCode;//基金代码
        public String fundName;//基金名称
        public String comment;//调动描述
    }
}
