/*
 * Holds the home-page response and sends the request for it. The request adds only the
 * operationType to the base parameters and passes this class as the expected response. The body
 * holds navigation entries of the same type that NavigationMenu displays, an int flag for the
 * coming-soon list, and the finance products. Each product carries its identifiers, its display
 * text, and a list of text/value detail pairs.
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
 * 获取首页理财产品列表
 * </p>
 */
public class GetHomePageProductList extends BaseRes {

    private static final long serialVersionUID = 3361519203069486894L;

    public Body body;

    public static class Body implements Serializable {
        private static final long serialVersionUID = -2420381289536568424L;
        /**
         * These are GetNavigationList.NavigationItem objects, so this list can be passed straight
         * to NavigationMenu.setModel.
         */
        public ArrayList<GetNavigationList.NavigationItem> navigationList;
        /**
         * This flag is an int, not a boolean.
         */
        public int showCommingSoon; // 是否显示待上列表
        public ArrayList<HomeFinanceProduct> financeProductList;
    }

    public static class HomeFinanceProduct implements Serializable {
        private static final long serialVersionUID = -6535187471794194405L;
        // 产品信息
        public String productName;
        public String productImgUrl;
        public String activityProductName;
        public String activityDesc;
        public String activityImgUrl;
        public String remark;
        public String productDetailUrl;
        public String screenType;
        public String categoryId;
        public String productId;
        public String fundCode;
        public String fundType;
        // 是否货币型产品
        public String isMonetary;

        /**
         * 销售状态
         */
        public String saleStatus;
        /**
         * Like the other product flags and statuses, these are kept as strings, so callers compare
         * them as text.
         */
        public String showType; // 展示类型
        /**
         * Each Detail pairs a label with its value.
         */
        public ArrayList<Detail> array; // 产品详情
    }

    public static class Detail implements Serializable {
        private static final long serialVersionUID = -1230861679846146637L;
        public String text;
        public String value;
    }

    /**
     * The method name differs from the class name, but it sends the home-page product list
     * operation and expects this class back.
     */
    public static void getHomeFinanceProductList(CallbackHolder.NetCallback cb) {
        CallbackHolder holder = new CallbackHolder(cb);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.GET_HOMEPAGE_PRODUCT_LIST.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_HOMEPAGE_PRODUCT_LIST
                .getOperationType(), map, GetHomePageProductList.class, "");
    }
}
