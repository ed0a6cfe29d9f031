/*
 * Models the full product-detail response as a tree of serializable nested types and fetches it
 * from the service. The top level holds display and risk texts. PoCodeInfo carries the strategy
 * data, including Composition, which splits into a share-type breakdown and per-fund entries, and
 * AdjustInfo with rebalance records. The static request method builds the parameter map, captures
 * the wrapped response type and posts; the answer reaches the caller only through the supplied
 * callback, since the method returns nothing. Apart from the serialVersionUID constants, every
 * scalar field here is a String, so numeric or flag values need parsing by readers.
 */
package com.valnolor.wcf.finances.fundmao.purchase.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.rebalance.model.GoodsPortfolioProductPortfolioRecord;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 产品详情
 */
public class GoodsPortfolioProductDetail implements Serializable {

    private static final long serialVersionUID = 2212516994506503217L;

    public String displayName;
    public String channelCode;
    public String strategyDesc;
    public String oreUrl;
    public String hasRiskLevel;
    public String banlanceDesc;
    public String purchaseFeeDesc;
    public String riskTip;
    public String overRisk;
    public String riskDesc;
    public String agreementUrl;
    public String riskDispaly;

    /**
     * Strategy-level details live in this nested object, so code reading composition or adjustInfo
     * must go through it, and it stays null if the response leaves it out.
     */
    public PoCodeInfo poCodeInfo;
    public InvestServe investServe;

    public static class PoCodeInfo implements Serializable {

        private static final long serialVersionUID = 2052158082548152467L;

        public String poCode;
        public String productName;
        public String portfolioName;
        public String strategyDesc;
        public String riskLevel;
        public String poRiskLevel;
        public String selectDesc;
        public Composition composition;
        public String moreUrl;
        public AdjustInfo adjustInfo;

    }

    public static class InvestServe implements Serializable {

        private static final long serialVersionUID = -4105886312570249762L;

        public String name;
        public String url;

    }

    /**
     * 投资组合
     */
    public static class Composition implements Serializable {

        private static final long serialVersionUID = -6708166971159386002L;

        /**
         * Share breakdown by category, with each entry carrying its own color, name and scale as
         * strings.
         */
        public List<ShareType> shareType;
        /**
         * Element type is CompositionCopy, not Composition, so this list holds flat per-fund
         * entries and does not nest further.
         */
        public List<CompositionCopy> composition;

    }

    /**
     * 持有份额构成
     */
    public static class ShareType implements Serializable {

        private static final long serialVersionUID = 4566025194577754617L;

        public String color;
        public String name;
        /**
         * Kept as a string, so any numeric use needs parsing by the caller.
         */
        public String scale;

    }

    /**
     * 投资组合
     */
    public static class CompositionCopy implements Serializable {

        private static final long serialVersionUID = -4088293014473267698L;

        public String fundName;
        public String fundTypeName;
        public String fundCode;
        public String percent;
        public String fundType;
        public String color;
    }

    /**
     * 调仓记录
     */
    public static class AdjustInfo implements Serializable {

        private static final long serialVersionUID = -9180292206048394876L;

        public String recordTimes;
        public String minInterval;
        /**
         * Entries reuse the record type from the rebalance package, so a change there changes the
         * shape of this payload.
         */
        public List<GoodsPortfolioProductPortfolioRecord.RecordList> list;
    }

    /**
     * 调仓记录
     */
    public static class AdjustInfoList implements Serializable {

        private static final long serialVersionUID = -3083931010936886240L;

        public String adjustedDate;
        public String comment;
        public String adjustmentId;
    }

    /**
     * api接口
     */

    public static void request(RequestCallback callback, final String productId, final String poCode,
            final String instanceId, boolean showLoading) {
        // The result is not returned here; it reaches the caller only through the callback handed
        // to the helper.
        RequestHelper helper = new RequestHelper(callback);
        // Starts from the client's shared base parameters and adds the request keys on top; a null
        // productId or poCode is stored as a null value, which HashMap allows.
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("productId", productId);
        params.put("poCode", poCode);
        // The operation type goes into the params and is also passed separately to post.
        params.put("operationType", RequestInfoPythia.GoodsPortfolioProductDetail.getOperationType());
        // An anonymous TypeToken subclass is needed to keep the generic type
        // BaseRes<GoodsPortfolioProductDetail> at runtime despite type erasure.
        Type type = new TypeToken<BaseRes<GoodsPortfolioProductDetail>>() {
        }.getType();
        // The service address is looked up from a string resource through App.instance(), not
        // taken from a parameter.
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductDetail.getOperationType(), params, type, instanceId, showLoading);
    }

}
