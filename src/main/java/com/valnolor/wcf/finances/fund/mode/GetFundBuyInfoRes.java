/*
 * Fetches what the fund purchase screen needs for one fund and describes the reply. GetFundBuyInfo
 * puts categoryId and fundCode on top of the base parameters and operationType, then sends them
 * through a CallbackHolder that reports to the given callback with this class as the response
 * type. Body mixes descriptive text, a purchase lower limit, safe-card and balance data,
 * first-purchase and visibility flags, and a title/value list in showInfo.
 */
package com.valnolor.wcf.finances.fund.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * <p>
 * 获取基金购买信息接口
 * </p>
 */
public class GetFundBuyInfoRes extends BaseRes {

    private static final long serialVersionUID = -7306731515826507695L;

    public Body body;

    public static void GetFundBuyInfo(NetCallback callback, String categoryId, String fundCode) {
        CallbackHolder holder = new CallbackHolder(callback);
        RequestInfo info = RequestInfo.GET_FUND_BUY_INFO;
        HashMap<String, String> param = App.instance().getBaseHashMap();
        param.put("operationType", info.getOperationType());
        param.put("categoryId", categoryId);
        param.put("fundCode", fundCode);
        holder.request(App.instance().getString(R.string.service_platform), info.getOperationType(), param, GetFundBuyInfoRes.class, null);
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = -5135172364753653063L;
        public String fundCode;
        public String feeType;
        public String fundType;
        public String riskLevel;
        public String fullName;
        public String agreementUrl;
        public String sellerDesc;
        public String amountLimit;       // 购买金额下限
        public String amountLimitDesc;   // 购买金额页面描述
        public String safeCard;          // 安全卡信息
        public String hasSafeCard;       // 是否有安全卡
        public String fundTypeDesc;      // 基金类型描述
        public String isFirstTime;       // 是否是首次购买
        public String productId;         // 产品编号
        public String savingPotBalance;  // 余额
        /**
         * showInfo is an ordered list of ProductInfo title/value pairs rather than named fields,
         * so both its content and its order come from the reply.
         */
        public ArrayList<ProductInfo> showInfo;
        /**
         * This is the only int in Body. Every other field, including amountLimit and
         * savingPotBalance, is a string, so amounts must be parsed before any arithmetic.
         */
        public int isShowSavingPotPay;   // 余额支付方式可见性
    }

    public static class ProductInfo implements Serializable {

        private static final long serialVersionUID = -4395674472862904915L;
        public String title;
        public String value;
    }
}
