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
 * 获取轮播图列表: the body of the getBannerList2 reply.
 */
public class GetBannerList implements Serializable {

    private static final long serialVersionUID = -3279263023511366519L;

    public ArrayList<Banner> bannerList;

    /**
     * One carousel entry; screenType and categoryId tell EntryNavigator where a tap leads.
     */
    public static class Banner implements Serializable {
        private static final long serialVersionUID = -6162579138189611526L;
        public String imgURL;
        /** The insurance front page sends the image address under this name. */
        public String imgUrl;
        public String productName;
        public String productId;
        public String productCode;
        public String screenType;
        public String categoryId;
        public String productDetailUrl;
        public String fundCode;
        public String fixid;
        public String jumpPage;
        public String poCode;
        public String portfolioId;
        public String selectedItem;
    }

    /**
     * The banners of the home page (bannerType "0").
     */
    public static void getBannerList(RequestHelper.RequestCallback callback) {
        getBannerList(callback, "0");
    }

    /**
     * @param bannerType 轮播图类型 (the home page, or a product category)
     */
    public static void getBannerList(RequestHelper.RequestCallback callback, String bannerType) {
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("bannerType", bannerType);
        params.put("operationType", RequestInfo.GET_BANNER_LIST.getOperationType());
        Type type = new TypeToken<BaseRes<GetBannerList>>() {
        }.getType();
        new RequestHelper(callback).get2(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_BANNER_LIST.getOperationType(), params, type, "");
    }
}
