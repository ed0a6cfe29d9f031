package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class GetFundBuyInfoRes implements Serializable {

    private static final long serialVersionUID = -4338158648410176240L;
    public String yingmiUrl;// String  盈米网址链接
    public String yingmiDetailUrl;// String  基金详情
    public String fundType;// String  基金类型
    public String fundTypeDesc;// String  基金类型描述 //1-债券型 2-股票型 3-混合型 4-保本型 5-ETF 6-指数型 7-QDII型 8-LOF型 9-FOF型 11-货币型 12-封闭期
    public String isFirstTime;// String  "1：非首次购买；0：首次购买"
    public String productId;// String
    public String hasSafeCard;// String 1：绑定“安全卡”，0:未绑定（注意此字段可能为空）
    public String safeCard;// String 安全卡信息
    public ArrayList<ProductInfo> showInfo;// 数组 预期收益率相关
    /**
     * Held as text, so test for the unlimited marker before any numeric parse or comparison of an
     * amount.
     */
    public String amountLimit;// String  单笔限额（若值为-1则说明不限额）
    public String amountLimitDesc;// String 限额描述，若“amountLimit”为-1时无值
    public String fullName;// String 基金名称
    /**
     * Both fees are strings. Parse them before any arithmetic or comparison between salesFee and
     * originalFee.
     */
    public String salesFee;// String 优惠后费用
    public String originalFee;// String 原费用
    public String feeType;// String "费用类型“0：没有费用”，“1：按比例收取费用”，“2：按比例收取费用但有0.01元最低费用”"
    public String agreementName;// String 协议名称
    public String agreementUrl;// String 协议url
    public String fundCode;// String  基金代码
    public String sellerDesc;// String  手续费卖点描述
    public String confirmDesc;// String  确认信息描述
    public String riskLevel;// 该基金的风险等级的中文描述
    public String savingPotBalance;//String 存钱罐余额，仅当用户有存钱罐余额时才返回该字段
    /**
     * An int, unlike the string flags, so it stays 0 when never set rather than null.
     */
    public int isShowSavingPotPay;

    /**
     * categoryId and fundCode go in as given, with no null check.
     */
    public static void GetFundBuyInfo(Downloads.DownloadCallback listener, String categoryId, String fundCode) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.GET_FUND_BUY_INFO.getOperationType());
        map.put("categoryId", categoryId);
        map.put("fundCode", fundCode);

        // Passes a null tag, while GetFundDetailRes passes "" to the same request method.
        request.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_FUND_BUY_INFO.getOperationType(), map,
                new TypeToken<BaseRes<GetFundBuyInfoRes>>() {
                }.getType(), null, true);
    }

    /**
     * One pair in showInfo; value is display text, not a number.
     */
    public static class ProductInfo implements Serializable {
        private static final long serialVersionUID = -9152373603881480207L;
        public String title;// String
        public String value;// String

    }
}
