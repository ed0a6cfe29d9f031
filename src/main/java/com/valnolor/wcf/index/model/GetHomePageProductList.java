/*
 * Holds the home-page reply and sends its request. getHomeFinanceProductList sends only the base
 * parameters from NetworkClient and the operation type through get2, with a TypeToken of BaseRes
 * over this class. The reply is parsed into the navigation entries, the product cards and the
 * fund-portfolio cards. HomeFinanceProduct and FundMaoCardList both keep their extra rows as lists
 * of the shared Detail text/value pair.
 */
package com.valnolor.wcf.index.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取首页理财产品列表: the entries, product cards and fund-portfolio cards of the home page.
 */
public class GetHomePageProductList implements Serializable {

    private static final long serialVersionUID = 3361519203069486895L;

    /**
     * MenuRecyclerView.setNavigationItems takes lists of this element type.
     */
    public ArrayList<NavigationItem> navigationList;
    /** 1 adds the "coming soon" row after the products */
    public int showCommingSoon;
    public ArrayList<HomeFinanceProduct> financeProductList;
    public ArrayList<FundMaoCardList> fundMaoCardList;

    /**
     * Every field is a String, so any numeric meaning, such as screenType, is left to the code
     * that reads it.
     */
    public static class NavigationItem implements Serializable {
        private static final long serialVersionUID = 4419271402416624417L;
        public String text;
        public String iconURL;
        public String url;
        public String productId;
        public String screenType;
        public String categoryId;
    }

    /**
     * isMonetary, saleStatus and showType are kept as text too, so readers compare strings rather
     * than numbers.
     */
    public static class HomeFinanceProduct implements Serializable {
        private static final long serialVersionUID = -6535187471794194406L;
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
        public String productCode;
        public String fixedId;
        public String portfolioId;
        public String selectedItem;
        public String fundCode;
        public String fundType;
        /** 是否货币型产品 */
        public String isMonetary;
        /** 销售状态 */
        public String saleStatus;
        /** 展示类型 */
        public String showType;
        /** 产品详情: text/value pairs */
        public ArrayList<Detail> array;
    }

    public static class FundMaoCardList implements Serializable {
        private static final long serialVersionUID = -2917366412092713214L;
        public String productId;
        public String productName;
        public String portfolioName;
        public String poCode;
        public String desc;
        public String riskCorrelation;
        public String screenType;
        public ArrayList<Detail> array;
    }

    /**
     * Both card types share this pair, so a change here changes how both parse.
     */
    public static class Detail implements Serializable {
        private static final long serialVersionUID = -1230861679846146638L;
        public String text;
        public String value;
    }

    /**
     * No parameter beyond the base set and the operation type is sent, and the tag is empty.
     */
    public static void getHomeFinanceProductList(RequestHelper.RequestCallback callback) {
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_HOMEPAGE_PRODUCT_LIST.getOperationType());
        Type type = new TypeToken<BaseRes<GetHomePageProductList>>() {
        }.getType();
        new RequestHelper(callback).get2(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_HOMEPAGE_PRODUCT_LIST.getOperationType(), params, type, "");
    }
}
