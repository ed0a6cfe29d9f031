/*
 * Holds the banner-list response and sends the request that fills it. Both overloads wrap the
 * callback in a CallbackHolder and start from the app's base parameter map. They add bannerType
 * and operationType, then call request with the service platform string, the operation type and
 * this class as the expected response. They differ only in the bannerType sent: one always sends
 * "0", the other sends the caller's value.
 */
package com.valnolor.wcf.navigation.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * <p>
 * 获取轮播图列表.
 * </p>
 */
public class GetBannerList extends BaseRes {

    private static final long serialVersionUID = -3279263023511366518L;

    /**
     * The body is null unless the response carried one.
     */
    public Body body;

    public static class Body implements Serializable {
        private static final long serialVersionUID = -7946346057103266573L;
        public ArrayList<Banner> bannerList;
    }

    /**
     * Each banner has only string fields. It carries the image plus the product identifiers and
     * detail link that a tapped banner can use.
     */
    public static class Banner implements Serializable {
        private static final long serialVersionUID = -6162579138189611525L;
        public String imgURL;
        public String productName;
        public String productId;
        public String screenType;
        public String categoryId;
        public String productDetailUrl;
        public String fundCode;
    }

    public static void getBannerList(CallbackHolder.NetCallback cb) {
        CallbackHolder holder = new CallbackHolder(cb);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("bannerType", "0");
        map.put("operationType", RequestInfo.GET_BANNER_LIST.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_BANNER_LIST
                .getOperationType(), map, GetBannerList.class, "");
    }

    /**
     * @param bannerType 轮播图类型
     */
    public static void getBannerList(CallbackHolder.NetCallback cb, String bannerType) {
        // This is the same request as the no-argument overload, but it sends the given bannerType
        // instead of "0".
        CallbackHolder holder = new CallbackHolder(cb);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("bannerType", bannerType);
        map.put("operationType", RequestInfo.GET_BANNER_LIST.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_BANNER_LIST
                .getOperationType(), map, GetBannerList.class, "");
    }
}
