/*
 * Models a slimmer product-detail response, made of mostly flat string fields plus a share object
 * and a composition reused from GoodsPortfolioProductDetail, and fetches it. The static request
 * adds productId and poCode to the base parameters, captures the BaseRes-wrapped type and posts to
 * the service address taken from a string resource. The result reaches the caller only through the
 * callback.
 */
package com.valnolor.wcf.finances.fundmao.purchase.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.bean.Share;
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
 * 精简版产品详情接口
 */
public class GoodsPortfolioProductDetailInfo implements Serializable {

    private static final long serialVersionUID = -7260191669783996519L;

    public String recordCount; // 调仓记录数
    public String channelCode; // 产品线
    public String tenThousandProfit; // 上日万份收益
    public String sevenProfit; // 7日年化收益率
    public String bankProfit; // 银行活期利率
    public String profitDate; // 收益日期

    public String productName;// 平台产品名称
    public String poCode;// 策略编号
    public String strategyDesc;// 投资策略
    public String poRiskLevel;// 策略风险等级
    public String poRiskLevelText;
    public String slogan; // slogan
    public String personalLowestBuyAmount;// 个人首次最少购买金额
    public String feeRate;// 购买手续费百分比
    public String moreUrl; // 绩效走势url
    public String sevenProfitDesc;
    public String yuebaoProfit;
    public List<String> profitDesc; // 收益波动提示
    public String strategyProviderDesc; // 策略来源描述
    /**
     * Held as a string rather than a boolean, so readers compare its text; the same holds for
     * showSaleStatus.
     */
    public String showSale;// 是否展示sale入口
    public String showSaleStatus;
    
    public Share share;
    public List<String> salePointImgs;

    /**
     * Same nested type as in GoodsPortfolioProductDetail, so a change to that class changes this
     * response too.
     */
    public GoodsPortfolioProductDetail.Composition composition;

    /**
     * 精简版产品详情接口
     */

    public static void request(RequestCallback callback, final String productId, final String poCode,
            final String instanceId, boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        // No operationType entry is added here, unlike the other request methods in these model
        // classes; the operation type travels only as the post argument.
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("productId", productId);
        params.put("poCode", poCode);
        // The anonymous subclass keeps the full BaseRes<GoodsPortfolioProductDetailInfo> type
        // available at runtime.
        Type type = new TypeToken<BaseRes<GoodsPortfolioProductDetailInfo>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductDetailInfo.getOperationType(), params, type, instanceId,
                showLoading);
    }

}
