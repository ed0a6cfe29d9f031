/*
 * Fetches redemption details for one product and holds the parsed reply. getFundRansomInfo keys
 * the request by businessId and productId on top of NetworkClient's base parameters. It then sends
 * it through Downloads.request with a null tag and true. The reply carries amounts and shares as
 * strings, two fee lists, and outTypes, where each OutType can hold a savingpot string and a
 * BankCard.
 */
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

public class GetFundRansomInfoRes implements Serializable {

    private static final long serialVersionUID = 8832415849923245340L;
    public String confirmDesc;//确认信息描述
    public String fundCode;//String 基金代码
    public String productId;//String 产品Id
    public String isMonetary;//String0非货币基金，1货币
    public String fullName;//String基金名称
    public String yingmiUrl;// String 盈米网址链接
    public String yingmiDetailUrl;// String 基金详情
    public String bindedCard;//String安全卡
    public String sellerDesc;// String  卖点描述   手续费
    /**
     * net, ownShares, minRansom and miniShares all arrive as strings; parse them before comparing
     * an entered amount or share count against them, and expect null when a key is absent.
     */
    public String net;//String 净值
    public String ownShares;// String 可用份额
    public String minRansom;// String 最小赎回金额
    public String miniShares;//String最小份额
    public String showText;//String赎回提示
    /**
     * showInfo and redeemFees are lists of title/value and text/value string pairs; Gson leaves
     * each null when its key is absent.
     */
    public ArrayList<ShowInfo> showInfo;//数组 结算费用
    public ArrayList<RedeemFees> redeemFees;
    public String redeemFeeDesc;
    public String defaultOutType;
    public ArrayList<OutType> outTypes;


    /**
     * 获取赎回信息
     */
    public static void getFundRansomInfo(Downloads.DownloadCallback listener, String businessId, String productId) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.GET_FUND_RANSOM_INFO.getOperationType());
        map.put("businessId", businessId);
        map.put("productId", productId);
        request.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_FUND_RANSOM_INFO.getOperationType(), map,
                new TypeToken<BaseRes<GetFundRansomInfoRes>>() {
                }.getType(), null, true);

    }


    public static class BankCard implements Serializable {
        private static final long serialVersionUID = 4906511402588557670L;

        public String bankCode;     //					云平台银行Code
        public String bankLogo;     //					银行Logo
        public String bankName;     //					银行名称
        public String last;         //					银行卡尾号
        /**
         * A String, not a boolean: test it with "1".equals(isSafeCard) so a null value reads as
         * not a safe card instead of throwing.
         */
        public String isSafeCard;   //					是否是安全卡  0:不是安全卡；1:是安全卡
        public String bankcardId;   //						银行卡ID

    }

    public static class OutType implements Serializable {
        private static final long serialVersionUID = 3458168006612235802L;
        /**
         * Gson sets whichever of savingpot and bankCard the reply includes and leaves the other
         * null, so check both before use.
         */
        public String savingpot;        //					存钱罐信息
        public BankCard bankCard;      //					银行卡信息
    }


    public static class ShowInfo implements Serializable {
        private static final long serialVersionUID = 4744019839721187867L;
        public String title;
        public String value;

    }

    public static class RedeemFees implements Serializable {

        private static final long serialVersionUID = -3121260367689502746L;
        public String text;     // 左文本
        public String value;    // 右文本

    }
}
