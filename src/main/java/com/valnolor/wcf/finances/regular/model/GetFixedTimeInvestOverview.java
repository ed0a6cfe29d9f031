/*
 * Backs the fixed-term investment centre. getFixedTimeInvestOverview requests one page of
 * investment records filtered by status, ordered by orderType and narrowed by extension. The reply
 * fills recordList with one row per record and statistics with title and value summary pairs. The
 * call returns at once: the parsed BaseRes reaches the supplied callback, and the caller's tag
 * travels with the request.
 */
package com.valnolor.wcf.finances.regular.model;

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
 * 定期理财中心
 *
 */
public class GetFixedTimeInvestOverview implements Serializable {

    private static final long serialVersionUID = 7892269349102233908L;
    /**
     * The page number arrives as a string, so any paging arithmetic needs parsing first.
     */
    public String pageNumber;
    public ArrayList<FixedTimeInvestInfo> recordList;
    /**
     * TitleInfo here is this class's own nested type, keyed by title, not the text-keyed TitleInfo
     * of the product list and detail replies.
     */
    public ArrayList<TitleInfo> statistics;
    public String status;
    public String orderType;

    public static class FixedTimeInvestInfo implements Serializable {

        private static final long serialVersionUID = 4786765422894623845L;
        public String profit;
        public String amount;
        public String createTime;
        public String categoryName;
        public String productName;
        public String endTime;
        public String categoryId;
        public String profitRate;
        public String productId;
        public String extension;
        public String extentionCategoryName;
    }
    public static class TitleInfo implements Serializable{

        private static final long serialVersionUID = 7990607701396741933L;
        public String title;
        public String value;
    }

    /**
     * 定期理财中心
     */
    public static void getFixedTimeInvestOverview(RequestHelper.RequestCallback callback, String status, String pageSize,
                                                  String pageNubber, String orderType, String extension, String tag) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_FIXED_TIME_INVEST_OVERVIEW.getOperationType());
        params.put("status", status);
        params.put("pageSize", pageSize);
        // The parameter named pageNubber is sent under the key pageNumber; pageSize is sent too
        // but has no matching field in the reply.
        params.put("pageNumber", pageNubber);
        params.put("orderType", orderType);
        params.put("extension", extension);
        Type type = new TypeToken<BaseRes<GetFixedTimeInvestOverview>>(){}.getType();
        helper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_FIXED_TIME_INVEST_OVERVIEW.getOperationType(), params, type, tag, true);
    }
}
