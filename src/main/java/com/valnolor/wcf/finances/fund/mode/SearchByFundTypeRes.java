/*
 * Runs a paged fund search within one category and describes the results. searchByFundType puts
 * typeCode, typeName, itemCode, orderType and currentPage onto the base parameters and sends them
 * through a CallbackHolder. Unlike the other requests here, it passes the caller's tag as the last
 * argument. Body returns currentPage together with records, one FundCards entry per fund, each
 * holding code, name, category and type fields plus a title/value list in showInfo.
 */
package com.valnolor.wcf.finances.fund.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * <p>
 * 分类搜索基金列表
 * </p>
 */
public class SearchByFundTypeRes extends BaseRes {

    private static final long serialVersionUID = -7615377160024803414L;

    public Body body;

    public static void searchByFundType(NetCallback callback, String typeCode, String typeName, String itemCode,
                                        String orderType, String currentPage, String tag) {
        CallbackHolder holder = new CallbackHolder(callback);
        RequestInfo info = RequestInfo.SEARCH_BY_FUND_TYPE;
        HashMap<String, String> param = App.instance().getBaseHashMap();
        param.put("operationType", info.getOperationType());
        param.put("typeCode", typeCode);
        param.put("typeName", typeName);
        param.put("itemCode", itemCode);
        param.put("orderType", orderType);
        param.put("currentPage", currentPage);
        // tag is the one request argument taken from the caller rather than fixed in the method.
        holder.request(App.instance().getString(R.string.service_platform), info.getOperationType(), param, SearchByFundTypeRes.class, tag);
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = 3147144237730349558L;
        /**
         * currentPage is sent and returned as a string, so any page arithmetic needs parsing
         * first.
         */
        public String currentPage;
        public ArrayList<FundCards> records;
    }

    public static class FundCards implements Serializable {

        private static final long serialVersionUID = -6287504583200130385L;
        public String fundCode;
        public String fullName;
        public String categoryId;
        // 是否货币基金
        public String isMonetary;
        public String fundType;
        public String fundTypeDesc;
        public String typeCode;
        public String typeName;
        /**
         * showInfoSize is a separate string from the showInfo list, so nothing here keeps it equal
         * to showInfo.size().
         */
        public String showInfoSize;
        public ArrayList<ShowInfo> showInfo;

        public String recommendText;
    }

    public static class ShowInfo implements Serializable {

        private static final long serialVersionUID = -1116076126818784755L;
        public String title;
        public String value;
    }
}
