/*
 * Holds the data for the gold purchase screen: the current price, product identity, balance,
 * minimum and maximum purchase amounts, description rows, a page URL, quick-pick amounts, and a
 * status with a message. getAuBuyInfo sends only the base parameters and the operation type. It
 * uses RequestHelper.request with a trailing true instead of get2.
 */
package com.valnolor.wcf.finances.jsb.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.insurance_old.model.Describe;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 购买信息 时 获取信息
 */
public class GetAuBuyInfo implements Serializable {
    private static final long serialVersionUID = -6476554691206039402L;
    
    /**
     * The price and the amount limits are doubles, but balance and the quick-pick values are
     * strings, so comparing them needs a parse.
     */
    public double currentPrice;
    /** 产品编号 */
    public String productId;
    /** 产品名字 */
    public String productName;
    /** 余额 */
    public String balance;
    /** 最低起购金额 */
    public double minAmount;
    /** 最高购买金额 */
    public double maxAmount;
    /** 简述列表 */
    public ArrayList<Describe> array;
    /** 指向此页面的url */
    public String url;
    /**
     * 产品快速选择列表
     */
    public ArrayList<ProductList> productList;
    
    public String msg;
    /**
     * 购买状态
     */
    public String status;
    
    /**
     * One quick-pick entry; its value is a purchase amount kept as a string.
     */
    public static class ProductList implements Serializable {
        private static final long serialVersionUID = 7263875218242195979L;
        /** 说明 */
        public String text;
        /** 购买金额 */
        public String value;
    }
    
    public static void getAuBuyInfo(RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put(
                "operationType",
                RequestInfo.GET_AU_BUY_INFO
                        .getOperationType());
        // The trailing boolean is passed straight through to request, and the reply is parsed into
        // BaseRes<GetAuBuyInfo>.
        requestHelper
                .request(App.instance().getString(R.string.service_platform),
                        RequestInfo.GET_AU_BUY_INFO
                                .getOperationType(),
                        params, new TypeToken<BaseRes<GetAuBuyInfo>>() {
                        }.getType(), "", true);
    }
}
