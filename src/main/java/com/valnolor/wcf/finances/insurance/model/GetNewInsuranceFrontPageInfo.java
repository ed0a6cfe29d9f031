/*
 * Loads the insurance home page. getNewInsuranceFrontPageInfo sends only the base parameters and
 * the operation type via RequestHelper.request, and the reply is read as
 * BaseRes<GetNewInsuranceFrontPageInfo>. The payload holds a description, a Share, banners reused
 * from GetBannerList.Banner, and a list of CardList entries, each with a portfolioId.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.bean.Share;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/** 籍登保险-获取籍登保险首页
 * @ClassName: GetNewInsuranceFrontPageInfo
 */
public class GetNewInsuranceFrontPageInfo implements Serializable {
    private static final long serialVersionUID = 7022962425176404269L;

    /** 籍登保险的描述 */
    public String desc;
    /** 分享的内容 */
    public Share share;
    /** banner列表 */
    public ArrayList<GetBannerList.Banner> bannerList;
    /** 组合卡片列表 */
    public ArrayList<CardList> cardList;


    public static void getNewInsuranceFrontPageInfo(RequestCallback callback){

        RequestHelper requestHelper = new RequestHelper(callback);
        // No caller input is added, so apart from the base parameters the operation type alone
        // selects what comes back.
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GetNewInsuranceFrontPageInfo.getOperationType());

        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GetNewInsuranceFrontPageInfo.getOperationType(),
                params, new TypeToken<BaseRes<GetNewInsuranceFrontPageInfo>>() {}.getType(),"",true);
    }


    /**
     * Static nested, so it serializes on its own without an outer instance. Its portfolioId has
     * the same name as the parameter that GetNewInsurancePortfolioInfo sends.
     */
    public static class CardList implements Serializable{
        private static final long serialVersionUID = 3873507952703821492L;

        /** 组合卡片id */
        public String portfolioId;
        /** 卡片图片 */
        public String imgUrl;
        /** 卡片星级 */
        public String rank;
        /** 卡片标题 */
        public String title;
        /** 卡片内容 */
        public String desc;
    }


}
