/*
 * Describes one page of fund screening results and sends the request that fetches it.
 * searchByFundType starts from NetworkClient's base parameters and adds the operation type and the
 * filter values. It hands them to RequestHelper.get2 with the Gson type
 * BaseRes<SearchByFundTypeRes>, so the reply body is read into this class, and the given callback
 * receives the outcome. Each entry of records is a FundCards whose showInfo list holds title/value
 * pairs.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 描述：基金筛选结果列表
 */
public class SearchByFundTypeRes implements Serializable {

    private static final long serialVersionUID = -8796697866135505027L;
    public String sellerDesc;
    public String currentPage;
    public ArrayList<FundCards> records;
    public String yingmiDetailUrl;

    /**
     * Each filter argument is put into the map as given, under a key of the same name. tag goes to
     * get2 unchanged.
     */
    public static void searchByFundType(RequestHelper.RequestCallback callback, String
            typeCode, String typeName, String itemCode, String orderType, String
                                                currentPage, String tag) {
        RequestHelper requestHandler = new RequestHelper(callback);
        HashMap<String, String> map = NetworkClient.getInstance()
                .createBaseParams();
        map.put("operationType", RequestInfo
                .SEARCH_BY_FUND_TYPE.getOperationType());
        map.put("typeCode", typeCode);
        map.put("typeName", typeName);
        map.put("itemCode", itemCode);
        map.put("orderType", orderType);
        map.put("currentPage", currentPage);
        // The operation type is sent twice: as the operationType map entry and as a separate
        // argument. The anonymous TypeToken subclass keeps the full generic type
        // BaseRes<SearchByFundTypeRes> at run time, which erasure would otherwise drop, so Gson
        // can build the nested body.
        requestHandler.get2(App.instance().getString(R.string
                .service_platform), RequestInfo.SEARCH_BY_FUND_TYPE
                .getOperationType(), map, new TypeToken<BaseRes<SearchByFundTypeRes>>() {
        }.getType(), tag);
    }

    public static class FundCards implements Serializable {
        private static final long serialVersionUID = -2879025489546533980L;
        public String typeName;
        public String typeCode;
        public String fullName;
        public String showInfoSize;
        public ArrayList<ShowInfo> showInfo;
        public String categoryId;
        public String fundCode;
        public String fundType;
        public String isMonetary;
        public String recommendText;
        public String fundTypeDesc;
    }

    public static class ShowInfo implements Serializable {
        private static final long serialVersionUID = -7462180922791152860L;
        public String title;
        public String value;
    }
}
