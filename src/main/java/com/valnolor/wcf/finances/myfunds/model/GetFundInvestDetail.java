/*
 * Holds the detail response for one fund holding and issues the request that fetches it. The
 * response carries identifiers, the buy and redeem button states, a URL, the seller, and a
 * monetary-fund flag, all as strings. It also carries two lists of title/value pairs and the
 * current dividend-setting state. getFundInvestDetail sends productId and categoryId with the base
 * parameters, and the parsed result goes to the callback.
 */
package com.valnolor.wcf.finances.myfunds.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取基金投资详情接口
 */
public class GetFundInvestDetail implements Serializable {

    private static final long serialVersionUID = -2818345817610587921L;

    /**
     * 产品ID
     */
    public String productId;

    /**
     * 基金代码
     */
    public String fundCode;

    /**
     * 基金名称
     */
    public String fullName;

    /**
     * 产品分类标识
     */
    public String categoryId;

    /**
     * 申购按钮状态
     */
    public String purchaseButtonState;

    /**
     * 赎回按钮状态
     */
    public String redeemButtonState;

    /**
     * 跳转URL
     */
    public String yingmiDetailUrl;

    /**
     * 基金销售商
     */
    public String sellerDesc;

    /**
     * 是否货币基金
     */
    public String isMonetary;

    /**
     * 收益信息内容
     */
    public ArrayList<Tops> tops;

    /**
     * A title/value pair for the return figures; it has the same fields as ShowInfo but is a
     * separate type.
     */
    public static class Tops implements Serializable {
        private static final long serialVersionUID = -7538633434592143705L;
        /**
         * 标签
         */
        public String title;

        /**
         * 值
         */
        public String value;
    }

    /**
     * 展示信息内容
     */
    public ArrayList<ShowInfo> showInfo;

    /**
     * A title/value pair for the general display rows.
     */
    public static class ShowInfo implements Serializable {

        private static final long serialVersionUID = -262681741008828327L;
        /**
         * 标签
         */
        public String title;

        /**
         * 值
         */
        public String value;
    }

    /**
     * 基金分红方式变更
     */
    public FundDividentVo fundDividentVo;

    /**
     * Dividend-setting state. isProcessing is a string flag whose parsing is left to the reader.
     */
    public static class FundDividentVo implements Serializable {

        private static final long serialVersionUID = 9202478213713668175L;
        /**
         * 分红设置模式Id
         */
        public String modifiedId;

        /**
         * 当前分红方式
         */
        public String currentDivident;

        /**
         * 是否正在处理分红方式变更
         */
        public String isProcessing;
    }

    /**
     * Both ids are put into the map even when null. Like GetFundInvestList and
     * QueryFundNetHistory, this uses request(...) with a trailing true rather than get2.
     */
    public static void getFundInvestDetail(RequestHelper.RequestCallback callback, String productId, String categoryId) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_FUND_INVEST_DETAIL.getOperationType());
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        Type type = new TypeToken<BaseRes<GetFundInvestDetail>>() {
        }.getType();
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_FUND_INVEST_DETAIL.getOperationType(), params, type, "", true);
    }
}
