/*
 * Holds one page of the security product list and sends the paged request for it. getSecurityList
 * turns currentPage into a string and adds it, with categoryId, fixId and the operation type, to
 * the client's base parameters. It sends them to the service-platform address, passing the
 * caller's tag along with the request. The reply is parsed as a BaseRes wrapping this class. Each
 * securityList entry carries a product's ids, status and its own text/value rows in array.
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
 * 获取证券产品列表
 */
public class GetSecurityList implements Serializable {


    private static final long serialVersionUID = 7811285052795864392L;
    public String sellerDesc;
    public String yingmiDetailUrl;
    public String bannerImgUrl;
    public String bannerUrl;
    public String introduction;
    public int currentPage;
    public ArrayList<SecurityList> securityList;

    public static void getSecurityList(RequestHelper.RequestCallback callback, int currentPage, String categoryId, String fixId, String tag) {
        RequestHelper request = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_SECURITY_LIST.getOperationType());
        // The page number is sent as text, e.g. page 2 becomes "2".
        params.put("currentPage", String.valueOf(currentPage));
        params.put("categoryId", categoryId);
        params.put("fixId", fixId);
        request.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_SECURITY_LIST.getOperationType(), params,
                new ResponseType<BaseRes<GetSecurityList>>() {
                }.getType(), tag, true);
    }

    public static class SecurityList implements Serializable {

        private static final long serialVersionUID = 3022111090294802099L;
        public String fundCode;
        public String productName;
        public String categoryId;
        public String categoryName;
        public String status;
        public String statusDesc;
        public ArrayList<Array> array;
    }

    /**
     * This Array has the same fields as GetSecurityDetail.Array but is a separate class, so rows
     * of one type cannot be assigned to the other.
     */
    public static class Array implements Serializable {
        private static final long serialVersionUID = -7813649283617311509L;
        public String text;
        public String value;
    }

}
