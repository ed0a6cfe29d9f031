/*
 * Requests one page of the insurance product list and models the reply. getInsuranceList converts
 * the page number to text and sends GET_INSURANCE_LIST with the caller's tag to service_platform.
 * The reply's Body holds the returned page number and a list of products, each with Describe rows.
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

public class GetInsuranceList extends BaseRes {
    private static final long serialVersionUID = 7389346684317759311L;

    public Body body;

    public static void getInsuranceList(int currentPage, String tag, NetCallback callback) {
        CallbackHolder hodler = new CallbackHolder(callback);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.GET_INSURANCE_LIST.getOperationType());
        // String.valueOf turns page 2 into "2". Zero or negative values are sent as they are.
        map.put("currentPage", String.valueOf(currentPage));
        hodler.send(App.instance().getString(R.string.service_platform), RequestInfo.GET_INSURANCE_LIST.getOperationType(), map, GetInsuranceList.class, tag);
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = 2623409399345245635L;

        public int currenPage;

        public ArrayList<Insurance> insuranceList;
    }

    /**
     * Each product carries its id, name and sale status, plus a list of Describe pairs.
     */
    public static class Insurance implements Serializable {

        private static final long serialVersionUID = 3169528154315782352L;

        public String productId;

        public String productName;

        public String saleStatus;

        public ArrayList<Describe> array;
    }
}
