/*
 * Holds the asset detail for one held security product and sends the request that fetches it.
 * getSecurityAssetDetail starts from the client's base parameters and adds the operation type,
 * productId and categoryId. It sends them to the service-platform address through a RequestHelper
 * bound to the caller's callback. The reply is read as a BaseRes wrapping this class, so showInfo
 * and tops arrive as lists of title/value pairs and the two button states as text.
 */
package com.valnolor.wcf.finances.security.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.ResponseType;

/**
 * 获取证券资产详情
 */
public class GetSecurityAssetDetail implements Serializable {

    private static final long serialVersionUID = 1655673811617264386L;

    public String categoryId;
    public String productId;
    public String fullName;
    public String yingmiDetailUrl;
    public String sellerDesc;
    public ArrayList<ShowInfo> showInfo;
    public ArrayList<Tops> tops;
    public String redeemButtonState;
    public String purchaseButtonState;
    public String fundCode;


    public static void getSecurityAssetDetail(RequestHelper.RequestCallback callback, String productId, String categoryId) {
        RequestHelper request = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_SECURITY_ASSET_DETAIL.getOperationType());
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        // The empty anonymous ResponseType subclass keeps the full generic type
        // BaseRes<GetSecurityAssetDetail> available to getType(), which a plain class literal
        // would lose to erasure.
        request.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_SECURITY_ASSET_DETAIL.getOperationType(), params,
                new ResponseType<BaseRes<GetSecurityAssetDetail>>() {
                }.getType(), "", true);
    }

    public class ShowInfo implements Serializable {
        private static final long serialVersionUID = 1425893959035197865L;
        public String title;
        public String value;
    }

    public class Tops implements Serializable {

        private static final long serialVersionUID = 6637388397289763274L;
        public String title;
        public String value;

    }

}
