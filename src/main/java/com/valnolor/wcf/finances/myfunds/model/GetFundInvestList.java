/*
 * Holds the list of the user's fund holdings with summary figures, and issues the request that
 * fetches it. Each record gives ids, names, type, seller and display pairs, and a string flag
 * marks whether the user has assets with a named seller. getFundInvestList sends only base
 * parameters plus the operation type, so the whole list comes back in one response with no paging.
 */
package com.valnolor.wcf.finances.myfunds.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取基金投资列表
 */
public class GetFundInvestList implements Serializable {

    private static final long serialVersionUID = -46113167049038593L;

    /**
     * Summary title/value pairs for the whole list, separate from each record's own showInfo.
     */
    public List<ShowInfo> tops;

    public static class ShowInfo implements Serializable {

        private static final long serialVersionUID = 3434664429724131709L;

        public String title;

        public String value;
    }

    /**
     * One holding. Flags are strings except hasIntellect, which Gson reads as a JSON boolean.
     */
    public static class GetFundInvestListInfo implements Serializable {

        private static final long serialVersionUID = -3381072975303276761L;

        public String productId;

        public String businessId;

        public String fundCode;

        public String fullName;

        public String categoryId;

        public String seller;

        public String fundType;

        public String fundTypeDesc;

        public String isMonetary;

        public boolean hasIntellect;

        /**
         * Reuses the outer ShowInfo pair type for this record's display rows.
         */
        public List<ShowInfo> showInfo;

    }

    // 基金投资列表
    public ArrayList<GetFundInvestListInfo> records;
    /**
     * 是否有数米资产
     */
    public String hasShumiAsset;

    /**
     * 基金投资列表
     */
    public static void getFundInvestList(RequestHelper.RequestCallback callback) {
        // Builds the base parameter map and adds only the operation type.
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_FUND_INVEST_LIST.getOperationType());
        Type type = new TypeToken<BaseRes<GetFundInvestList>>() {
        }.getType();
        requestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_FUND_INVEST_LIST.getOperationType(),
                params, type, "", true);
    }
}
