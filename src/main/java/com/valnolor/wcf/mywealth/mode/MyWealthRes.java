/*
 * Models the asset-overview response, a Body with totals and a list of Asset rows, and handles
 * fetching, a logged-out placeholder and per-user caching. getAssetOverview sends the request
 * through a CallbackHolder that reports back to the caller's NetCallback. saveWealthData stores a
 * Body in ObjectCache under the first 160 characters of the current user string from UserPrefs.
 * getLocalData reads it back under the same key, or builds the zero-valued placeholder when that
 * string is empty or shorter than 160 characters.
 */
package com.valnolor.wcf.mywealth.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.prefs.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.ObjectCache;

/**
 * 获取资产总览
 */
public class MyWealthRes extends BaseRes implements Serializable {
    private static final long serialVersionUID = -6803831535133021895L;
    public Body body;

    /**
     * 获取界面数据
     */
    public static void getAssetOverview(CallbackHolder.NetCallback netCallback) {
        CallbackHolder callbackHolder = new CallbackHolder(netCallback);
        HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
        // The operation type goes both into the request parameters and, on the next call, as the
        // operation argument.
        baseHashMap.put("operationType", RequestInfo.GET_ASSET_OVERVIEW.getOperationType());
        // MyWealthRes.class is passed as the response type, so the result handed to the callback
        // carries this class's head and body.
        callbackHolder.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_ASSET_OVERVIEW.getOperationType(),
                baseHashMap,
                MyWealthRes.class,
                "");
    }


    public static class Body implements Serializable {
        private static final long serialVersionUID = 6240953730629498965L;
        public String totalDesc;
        public String totalValue;
        public ArrayList<Asset> assetList;
        /**
         * True for any Body built with new, as in getLoginOutData, unless changed afterwards.
         */
        public boolean isShowMoney = true;
        public String investProductCount;
    }

    public static class Asset implements Serializable {
        private static final long serialVersionUID = -6494164071942807981L;
        public String screenName;
        public String screenType;
        public String assetDesc;
        public String extension;
        public String asset;
        public String profit;
        public String profitDesc;
    }


    /**
     * 获取退出登录时要显示的数据
     */
    public static Body getLoginOutData() {
        // Builds one saving-pot row with zero asset and profit; totalDesc and investProductCount
        // stay null and isShowMoney keeps its default.
        Body body = new Body();
        body.totalValue = "0.00";
        ArrayList<MyWealthRes.Asset> assetList = new ArrayList<>();
        MyWealthRes.Asset asset1 = new MyWealthRes.Asset();
        asset1.profitDesc = "累计收益（元）";
        asset1.screenName = "存钱罐";
        asset1.screenType = "SAVING_POT";
        asset1.assetDesc = "总资产（元）";
        asset1.profit = "0.00";
        asset1.asset = "0.00";
        assetList.add(asset1);
        body.assetList = assetList;
        return body;
    }

    /**
     * 获取本地保存的数据
     */
    public static Body getLocalData() {
        Body body;
        String current = UserPrefs.get(App.instance()).getCurrent();
        // The cache key is the first 160 characters of the current user string. An empty or
        // shorter string falls back to the placeholder, so a 159-character value gets the zero
        // data.
        if (!"".equals(current) && current.length() >= 160) {
            String id = current.substring(0, 160);
            // Returns whatever the cache holds for this key, which is null if saveWealthData has
            // never stored a Body for this user.
            body = (Body) ObjectCache.getInstance().get(id);
        } else {
            body = getLoginOutData();
        }
        return body;
    }

    /**
     * 保存界面数据
     */
    public static void saveWealthData(Body body) {
        String current = UserPrefs.get(App.instance()).getCurrent();
        // Does nothing for a null body or for a user string that cannot yield a 160-character key.
        if (body != null && !"".equals(current) && current.length() >= 160) {
            String id = current.substring(0, 160);
            // Inserts on the first save for a key and updates it on later saves.
            if (ObjectCache.getInstance().get(id) == null) {
                ObjectCache.getInstance().insert(id, body);
            } else {
                ObjectCache.getInstance().update(id, body);
            }
        }
    }
}
