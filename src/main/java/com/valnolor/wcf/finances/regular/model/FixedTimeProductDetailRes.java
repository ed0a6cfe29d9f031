/*
 * Carries the detail of one fixed-term product, with rows of text and value pairs in array and
 * sharing data in share. It requests that detail by sending product and category ids with the
 * GET_FIXED_TME_PRODUCT_DETAIL operation through a RequestHelper tied to the caller's callback,
 * and the result arrives later via that callback.
 */
package com.valnolor.wcf.finances.regular.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.bean.Share;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class FixedTimeProductDetailRes implements Serializable {

    private static final long serialVersionUID = 8509044827909340931L;
    public String profitRate;
    public String beginSaleTime;
    public String profitRateDesc;
    public Share share;
    public String categoryId;
    public String introduceUrl;
    public String saleStatus;
    public String productId;

    public ArrayList<TitleInfo> array;

    public static class TitleInfo implements Serializable {

        private static final long serialVersionUID = 5598542316463357857L;
        public String text;
        public String value;

    }

    /**
     * 获取定期理财产品详情
     */
    public static void getFixedTimeProductDetail(RequestHelper.RequestCallback callback,
                                                 String productId, String categoryId) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        // The operation type goes into the parameter map and is also passed to request as its own
        // argument; both come from the same RequestInfo entry, so they cannot disagree.
        params.put("operationType", RequestInfo.GET_FIXED_TME_PRODUCT_DETAIL.getOperationType());
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        Type type = new TypeToken<BaseRes<FixedTimeProductDetailRes>>(){}.getType();
        // Passes an empty tag, unlike the list requests that forward a tag supplied by the caller.
        helper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_FIXED_TME_PRODUCT_DETAIL.getOperationType(), params, type, "", true);
    }
}
