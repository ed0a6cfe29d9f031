/*
 * Requests one page of insurance investments filtered by investType and models the reply. The
 * reply holds the page number, summary Top pairs and a list of records, and each record has its
 * own Top pairs. The caller supplies the page number as a string and a tag, and both are passed
 * through to send unchanged.
 */
package com.valnolor.wcf.insurance.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

public class GetInsuranceInvestList extends BaseRes {

    private static final long serialVersionUID = -4051706956961560744L;

    public static final String CANCEL = "CANCEL";
    public static final String HOLD = "HOLD";
    public Body body;

    /**
     * currentPage is sent exactly as given, so the caller is responsible for its format.
     * GetInsuranceList converts an int instead.
     */
    public static void getInsuranceInvestList(String investType, String currentPage, NetCallback callback, String tag) {
        CallbackHolder hodler = new CallbackHolder(callback);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.GET_INSURANCE_INVEST_LIST.getOperationType());
        map.put("investType", investType);
        map.put("currentPage", currentPage);
        hodler.send(App.instance().getString(R.string.service_platform), RequestInfo.GET_INSURANCE_INVEST_LIST.getOperationType(), map, GetInsuranceInvestList.class, tag);
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = 7629459988205350846L;

        public int currentPage;

        public ArrayList<Top> tops;

        public ArrayList<InsuranceRecord> record;

    }

    /**
     * A text/value pair with the same fields as Describe, declared as a separate type.
     */
    public static class Top implements Serializable{

        private static final long serialVersionUID = 227299353817010400L;

        public String text;

        public String value;

    }

    /**
     * Each record keeps both productId and businessId together with an end time, a status
     * description and its own Top rows.
     */
    public static class InsuranceRecord implements Serializable{

        private static final long serialVersionUID = -6777183315168236819L;

        public String productName;

        public String productId;

        public String businessId;

        public String endTime;

        public String statusDesc;

        public String extension;

        public ArrayList<Top> array;

    }
}
