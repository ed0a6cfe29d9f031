/*
 * Requests the detail data of one fund by fundCode and describes the reply. getFundDetail sends
 * the base parameters plus operationType and fundCode through a CallbackHolder, naming this class
 * as the response type. Body carries the fund's names, risk level and description, monetary flag,
 * profit figures, category, purchase status and link, buy type, type description, and a list of
 * TextValue pairs.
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
 * 获取基金详情信息
 * </p>
 */
public class GetFundDetailRes extends BaseRes {

    private static final long serialVersionUID = -7736189083652065136L;

    public Body body;

    public static void getFundDetail(NetCallback callback, String fundCode) {
        CallbackHolder holder = new CallbackHolder(callback);
        RequestInfo info = RequestInfo.GET_FUND_DETAIL;
        HashMap<String, String> param = App.instance().getBaseHashMap();
        param.put("operationType", info.getOperationType());
        param.put("fundCode", fundCode);
        holder.request(App.instance().getString(R.string.service_platform), info.getOperationType(), param, GetFundDetailRes.class, "");
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = -5262294318342650389L;
        public String fundCode;
        public String fullName;
        // 产品风险等级
        public String riskLevel;
        // 产品风险等级描述
        public String sellerDesc;
        // 是否是货币基金
        public String isMonetary;
        // 历史累计收益
        public String profit;
        // 历史累计收益 显示描述
        public String profitDesc;
        // 基金类型
        public String categoryId;
        // 基金购买状态
        public String buyStatas;

        /**
         * Holds TextValue pairs in reply order. Unlike the other pair types in this package, the
         * label field is named text, not title.
         */
        public ArrayList<TextValue> array;

        // 基金购买链接
        public String url;

        public String buyType;

        public String fundTypeDesc;
    }

    public static class TextValue implements Serializable {
        private static final long serialVersionUID = -5215645768031778289L;
        public String text;
        public String value;

    }

}
