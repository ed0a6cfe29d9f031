/*
 * Supplies fixed-term product lists per category, together with banner and introduction text,
 * through two overloads of getProductListRes. Both send the category id and current page with the
 * GET_PRODUCT_LIST operation and expect BaseRes wrapping this class, so either caller receives the
 * same shape. They differ in how the reply is delivered. One builds a RequestHelper around a
 * RequestCallback, adds fixId and passes a trailing true flag. The other goes through
 * CallbackHolder with a NetCallback and sends neither fixId nor the flag.
 */
package com.valnolor.wcf.finances.regular.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class GetProductListRes implements Serializable {

    private static final long serialVersionUID = 7475046328178417423L;

    public String introduction;
    public String showCommingSoon;
    public String bannerImgUrl;
    public String bannerUrl;
    public String currentPage;//查询时回传

    public ArrayList<RegularProducts> financeProductList;

    public static class RegularProducts implements Serializable {

        private static final long serialVersionUID = -3696881930531648440L;
        public String productName;
        public String repayMode;
        public String formula;
        public String sellStartTime;
        public String remainAmount;
        public String saleStatus;
        public String productId;
        public String categoryId;
        public String issueAmount;

        /**
         * Per-product rows of text and value pairs, using the TitleInfo declared in this class.
         */
        public ArrayList<TitleInfo> array;
    }

    public static class TitleInfo implements Serializable{


        private static final long serialVersionUID = 9158913271194250221L;
        public String text;
        public String value;
    }

    /**
     * 获取定期理财产品列表
     */
    public static void getProductListRes(RequestHelper.RequestCallback callback,
                                         String categoryId, String fixId, String currentPage, String tag) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_PRODUCT_LIST.getOperationType());
        params.put("categoryId", categoryId);
        // Only this overload sends fixId; the NetCallback overload leaves that key out of the map.
        params.put("fixId", fixId);
        params.put("currentPage", currentPage);
        Type type = new TypeToken<BaseRes<GetProductListRes>>(){}.getType();
        helper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_PRODUCT_LIST.getOperationType(), params, type, tag, true);
    }

    /**
     * The current products of a category for the older home page, whose reply comes back through
     * a NetCallback.
     */
    public static void getProductListRes(CallbackHolder.NetCallback callback,
                                         String categoryId, String currentPage, String tag) {
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_PRODUCT_LIST.getOperationType());
        params.put("categoryId", categoryId);
        params.put("currentPage", currentPage);
        // A new CallbackHolder is created for each call and used inline, where the other overload
        // keeps its helper in a local variable.
        new CallbackHolder(callback).request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_PRODUCT_LIST.getOperationType(), params,
                new TypeToken<BaseRes<GetProductListRes>>(){}.getType(), tag);
    }
}
