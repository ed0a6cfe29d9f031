/*
 * Serializable description of the notes for a portfolio product. There are three Order sections
 * (purchase, redeem and balance) and a management cost. Each Order holds a title, description
 * lines, a Fee block, a list of Flow steps and a FlowTable whose title list holds column headers
 * and whose rows are FundDesc entries. The static request adds poCode and productId to the base
 * parameters, sends the TradePortfolioAssistInstructions operation, and parses the reply through
 * its type token.
 */
package com.valnolor.pythia.bean.account;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioAssistInstructionsTypeToken;

public class TradePortfolioAssistInstructions implements Serializable {

    private static final long serialVersionUID = 8014489462739275555L;

    /**
     * 申购须知
     */

    public Order purchase;
    /**
     * 赎回须知
     */
    public Order redeem;
    /**
     * 余额须知
     */
    public Order banlance;
    /**
     * 管理费
     */
    public ManageCost manageCost;

    /**
     * One notes section: summary lines, fees, step timeline and a per-fund table.
     */
    public static class Order implements Serializable {
        private static final long serialVersionUID = -2286906775947998542L;
        public String title;
        public List<String> desc;
        public Fee fee;
        public List<Flow> flow;
        public FlowTable flowTable;
    }

    /**
     * Fee block with a title, description lines and explanation lines, each a list of strings.
     */
    public static class Fee implements Serializable {
        private static final long serialVersionUID = -6359445484408151148L;
        public String title;
        public List<String> desc;
        public List<String> explain;
    }

    /**
     * One step of the timeline; day is a String.
     */
    public static class Flow implements Serializable {
        private static final long serialVersionUID = -9109198908769513701L;
        public String title;
        public String day;
    }

    /**
     * title holds the header cells and row holds one FundDesc per fund.
     */
    public static class FlowTable implements Serializable {
        private static final long serialVersionUID = 6247434085191398528L;
        public List<String> title;
        public List<FundDesc> row;
    }

    /**
     * One table row: the fund name, its confirmation day and its profit day, all Strings.
     */
    public static class FundDesc implements Serializable {
        private static final long serialVersionUID = -5859365635257624631L;
        public String fundName;
        public String confirmDay;
        public String profitDay;
    }

    /**
     * Management fee; rate is a String and desc holds its explanation lines.
     */
    public static class ManageCost implements Serializable {
        private static final long serialVersionUID = -7747765686781470760L;
        public String rate;
        public List<String> desc;
    }

    /**
     * 网络请求
     */
    public static void request(NetCallbackHost.NetCallback callback, String poCode, String productId, String type) {
        // A new host per call wraps the callback.
        NetCallbackHost host = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        // poCode and productId are put into the map as given, before the operation type is added.
        params.put("poCode", poCode);
        params.put("productId", productId);
        params.put("operationType", RequestInfoPythia.TradePortfolioAssistInstructions.getOperationType());
        // The type argument is passed through as the label the callback gets back.
        host.request(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia
                        .TradePortfolioAssistInstructions.getOperationType(), params,
                new TradePortfolioAssistInstructionsTypeToken().getType(), type);
    }
}
