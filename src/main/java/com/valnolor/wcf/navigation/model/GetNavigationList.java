/*
 * Holds the navigation-list response and sends the request for it. Its NavigationItem type is the
 * element type that NavigationMenu and the home-page product list also use. The request adds only
 * operationType to the base map and passes this class as the expected response.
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
 * 获取导航列表
 * </p>
 */
public class GetNavigationList extends BaseRes {

    public Body body;

    public static class Body implements Serializable {
        public ArrayList<NavigationItem> navigationList;
    }

    /**
     * Besides the label, icon and link, each item carries product identifiers and an int count.
     */
    public static class NavigationItem implements Serializable {
        public String text;
        public String iconURL;
        public String url;
        public String productId;
        public String screenType;
        public String categoryId;
        public int extantCount;
    }

    /**
     * Although it is named getBannerList, this method sends GET_NAVIGATION_LIST and expects a
     * GetNavigationList back.
     */
    public static void getBannerList(CallbackHolder.NetCallback cb) {
        CallbackHolder holder = new CallbackHolder(cb);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.GET_NAVIGATION_LIST.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_NAVIGATION_LIST.getOperationType(), map, GetNavigationList.class, "");
    }
}
