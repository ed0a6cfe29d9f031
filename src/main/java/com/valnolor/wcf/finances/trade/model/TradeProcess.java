/*
 * Submits a trade and holds the two-part reply: a risk-check result and a trade result.
 * tradeProcess merges the base parameters with the category, trade type, payment method, the two
 * risk-dialog flags from RiskDialogHelper and the caller's extra params. It then sends them
 * through a Downloads bound to the caller's callback and asks for a BaseRes<TradeProcess>.
 * TradeResult puts the sell results, the online payment redirect form and the offline payment
 * voucher details into one flat type.
 */
package com.valnolor.wcf.finances.trade.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import unnamed.RiskDialogHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 交易流程接口
 */
public class TradeProcess implements Serializable {

    private static final long serialVersionUID = -7134893516046898262L;

    // 校验对象
    public CheckResult checkResult;

    // 交易结果对象
    public TradeResult tradeResult;

    //交易返回结果
    public static class TradeResult implements Serializable{

        /**
         * failInfo and successInfo use the sell-side types RollOutFailInfo and RollOutSuccessInfo,
         * not the classes nested in QueryTradeStatus, so isReason arrives here as an int.
         */
        private static final long serialVersionUID = -2266582096809288874L;
        public String failReason; // 交易失败提示
        public String status; // 状态
        public String applygrams; // 申请克重
        public String isToWithdraw; // 是否有少量提现金额
        public String newPrice; // 最新买入价格
        public String oldPrice; // 参考价格
        public String amount; // 变现金额
        public String factorage; // 交易手续费
        public String orderNo; // 订单号
        public String orderStatus; // 提现至零钱包处理状态
        public String arriveTime; // 账户到账时间
        public String arriveDesc; // 到账时间提示
        public RollOutFailInfo failInfo; // 交易失败信息
        public ArrayList<RollOutSuccessInfo> successInfo; // 交易成功信息

        // 新浪支付
        public String titleMsg;
        public String totalFee;
        public String redirectForm;

        // 线下支付
        public String address;
        public String applicantMobile;
        public String applicantName;
        public String voucherNo;

    }

    public static void tradeProcess(Downloads.DownloadCallback listener,
            String categoryId,
            String tradeType,
            String paymentMethod,
            HashMap<String, String> params) {
        Downloads downloader = new Downloads(listener);
        HashMap<String, String> basePrams = NetworkClient.getInstance().createBaseParams();

        basePrams.put("operationType", RequestInfo.TRADE_PROCESS.getOperationType());
        basePrams.put("categoryId", categoryId);
        basePrams.put("tradeType", tradeType);
        basePrams.put("paymentMethod", paymentMethod);
        //风控弹框处理
        basePrams.put("isRiskConfirmAgain", RiskDialogHelper.getA1Flag());
        basePrams.put("isRiskConfirmHigh", RiskDialogHelper.getA2Flag());
        // putAll runs last, so any key in params, including operationType, categoryId or the risk
        // flags, replaces the value set above; a null params map makes putAll throw.
        basePrams.putAll(params);

        downloader.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.TRADE_PROCESS.getOperationType(), basePrams,
                new TypeToken<BaseRes<TradeProcess>>() {}.getType(), "");
    }

}
