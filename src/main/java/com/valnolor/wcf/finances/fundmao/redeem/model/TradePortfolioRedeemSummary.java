/*
 * Models the summary shown before selling a portfolio: the bank and account, balances and limits,
 * per-fund compositions, a range of amounts for one redemption, and three tip lines. The static
 * request posts the portfolio code and operation type, and the reply is parsed into
 * BaseRes<TradePortfolioRedeemSummary>. All amounts and limits are strings, so any numeric check
 * is left to the code that reads them.
 */
package com.valnolor.wcf.finances.fundmao.redeem.model;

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

/**
 * @Purpose:组合卖出摘要
 */
public class TradePortfolioRedeemSummary implements Serializable {
    private static final long serialVersionUID = 8704615674038477239L;

    public String poName; // 组合名称
    public String bank; //取现银行
    public String bankNo; // 取现账号
    public String quota; // 可取现余额
    public String payMethod; // 预估到账方式
    public String dividendMethod; // 默认分红方式
    public String maxRedeemAmount; // 卖出金额最大限额
    public String personalLowestBuyAmount; // 个人累计购买最低限额
    public String personalHighestBuyAmount; // 个人累计购买最高限额
    public List<Composition> composition; // 赎回预估费用
    public String protocolUrl; // 协议地址
    public RedeemRange redeemRange; // 每笔赎回限额范围
    public String tipsFirstLine; // 提示说明第一行
    public String tipsSecondLine; // 提示说明第二行
    public String tipsThirdLine; // 提示说明第三行
    public String proDesc; //产品详细介绍地址
    public String bankLogo;  //银行logo


    /**
     * One fund inside the portfolio. The fee estimate model uses this same type for its list.
     */
    public static class Composition implements Serializable {
        private static final long serialVersionUID = -7617543958263009011L;
        public String fundName;
        /**
         * A string as sent by the service, not parsed here.
         */
        public String share;            //份额
    }

    /**
     * Lower and upper bound of one redemption amount, both strings. Comparing an entered amount
     * against them needs parsing by the caller.
     */
    public static class RedeemRange implements Serializable {
        private static final long serialVersionUID = -7901199497625752218L;
        public String lowerAmount;
        public String higherAmount;
    }

    /**
     * 组合卖出摘要
     */
    public static void request(RequestHelper.RequestCallback callback, String mPoCode, String tag, boolean isShowLoading) {
        RequestHelper requestHelp = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        // The portfolio code is the only call-specific parameter; the amount is sent later by the
        // fee estimate and confirm requests.
        params.put("poCode", mPoCode);
        params.put("operationType", RequestInfoPythia.TradePortfolioRedeemSummary.getOperationType());
        requestHelp.post(App.instance().getString(R.string.service_platform_pythia), RequestInfoPythia.TradePortfolioRedeemSummary.getOperationType(), params, new TypeToken<BaseRes<TradePortfolioRedeemSummary>>() {
        }.getType(), tag, isShowLoading);
    }
}
