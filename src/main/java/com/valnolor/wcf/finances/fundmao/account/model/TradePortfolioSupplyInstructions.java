/*
 * Models the explanation content for a portfolio's operations and sends the request that fetches
 * it for one poCode and productId. Purchase, redeem and banlance each hold an Order with its own
 * title, flow nodes, fund table, notes and fee text, and manageCost holds the management fee rate
 * with notes. The nested types only mirror the JSON shape that Gson fills, and none of them has
 * logic.
 */
package com.valnolor.wcf.finances.fundmao.account.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 投资组合各类操作说明
 *
 * @see RequestInfoPythia.TradePortfolioSupplyInstructions
 */

public class TradePortfolioSupplyInstructions implements Serializable {
    private static final long serialVersionUID = 8014489462739275555L;

    public static class FundDesc implements Serializable {

        private static final long serialVersionUID = -5859365635257624631L;
        /**
         * 基金名称
         */
        public String fundName;

        /**
         * 确认份额
         */
        public String confirmDay;

        /**
         * 盈利分配日
         */
        public String profitDay;
    }

    /**
     * title holds the header cells and row holds one FundDesc per fund; nothing in the code ties
     * the number of headers to FundDesc's three fields.
     */
    public static class FlowTable implements Serializable {

        private static final long serialVersionUID = 6247434085191398528L;
        /**
         * 表头
         */
        public List<String> title;

        /**
         * 表数据
         */
        public List<FundDesc> row;
    }

    public static class Flow implements Serializable {

        private static final long serialVersionUID = -9109198908769513701L;
        /**
         * 每个节点类型 0申请日 1成交日 2确认日
         */
        public String title;

        /**
         * 日期
         */
        public String day;
    }


    /**
     * desc lines sit under title and explain lines come last, both as plain strings kept in list
     * order.
     */
    public static class Fee implements Serializable {

        private static final long serialVersionUID = -6359445484408151148L;
        /**
         * 标题
         */
        public String title;

        /**
         * 标题下面的数据
         */
        public List<String> desc;

        /**
         * 最后面的说明
         */
        public List<String> explain;

    }


    /**
     * Content of one tab, with flow nodes kept in list order; Gson leaves any part the response
     * omits as null, so flowTable or fee may be missing for a given tab.
     */
    public static class Order implements Serializable {

        private static final long serialVersionUID = -2286906775947998542L;
        /**
         * 标题
         */
        public String title;

        /**
         * 流程图
         */
        public List<Flow> flow;

        /**
         * tab1/2 第一行表头数据，第二行基金数据，第三行的说明
         */
        public FlowTable flowTable;

        /**
         * 说明
         */
        public List<String> desc;

        /**
         * tab3= 收费说明
         */
        public Fee fee;

    }

    /**
     * rate is kept as text and is not parsed into a number.
     */
    public static class ManageCost implements Serializable {

        private static final long serialVersionUID = -7747765686781470760L;
        /**
         * 管理费率
         */
        public String rate;

        /**
         * 说明
         */
        public List<String> desc;
    }

    /**
     * //流程 tab0
     */
    public Order purchase;

    /**
     * //流程 tab1
     */
    public Order redeem;

    /**
     * //流程 tab2
     */
    public Order banlance;

    /**
     * //费用详情
     */
    public ManageCost manageCost;

    public static void request(Downloads.DownloadCallback callback, String poCode, String productId, String requestID, boolean isShowHUD) {
        Downloads downloads = new Downloads(callback);
        final HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();

        // poCode and productId are put as given, with no null or empty check.
        params.put("poCode", poCode);

        params.put("productId", productId);

        // Put last, so it replaces any operationType in the base params; the response is parsed as
        // BaseRes<TradePortfolioSupplyInstructions> through the TypeToken.
        params.put("operationType", RequestInfoPythia.TradePortfolioSupplyInstructions.getOperationType());

        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.TradePortfolioSupplyInstructions.getOperationType(), params,
                new TypeToken<BaseRes<TradePortfolioSupplyInstructions>>() {
                }.getType(), requestID, isShowHUD);
    }
}
