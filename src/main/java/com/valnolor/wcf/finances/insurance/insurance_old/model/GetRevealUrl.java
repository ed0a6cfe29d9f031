/*
 * Requests the return-visit page address for a product and holds the single url field of the
 * reply. ReturnVisitActivity calls getRevealUrl with itself as the callback. Its netFinishOk then
 * casts the reply body to this class and loads url into its WebView.
 */
package com.valnolor.wcf.finances.insurance.insurance_old.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取回访页面地址
 */
public class GetRevealUrl implements Serializable {
    private static final long serialVersionUID = -4219671901951189675L;
    public String url;

    /**
     * The reply comes back through mRequestCallback rather than being returned, and the request
     * uses an empty request key.
     */
    public static void getRevealUrl(RequestHelper.RequestCallback mRequestCallback, String productId) {
        RequestHelper helper = new RequestHelper(mRequestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_REVEAL_URL.getOperationType());
        params.put("productId", productId);

        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_REVEAL_URL.getOperationType(),
                params,
                new TypeToken<BaseRes<GetRevealUrl>>() {}.getType(),
                ""
        );
    }
}
