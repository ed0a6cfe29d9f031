/*
 * Fetches the detail record for one product and models the reply. getInsuranceDetail sends
 * GET_INSURANCE_DETAIL with the product id to service_platform. The response is parsed into this
 * class, whose Body carries the name, sale status, a yield rate with its description, a detail URL
 * and Describe rows.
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

public class GetInsuranceDetail extends BaseRes{

    private static final long serialVersionUID = -7299381050175615051L;

    public Body body;

    public static void getInsuranceDetail(String productId, NetCallback callback) {
        CallbackHolder hodler = new CallbackHolder(callback);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.GET_INSURANCE_DETAIL.getOperationType());
        map.put("productId", productId);
        // The tag is always empty here, unlike the list requests, which take one from the caller.
        hodler.send(App.instance().getString(R.string.service_platform), RequestInfo.GET_INSURANCE_DETAIL.getOperationType(), map, GetInsuranceDetail.class, "");
    }

    public static class Body implements Serializable{

        private static final long serialVersionUID = -2091011833866524631L;

        public String productId;

        public String productName;

        public String saleStatus;

        public String yieldRateDesc;

        public String yieldRate;

        public String detailUrl;

        public ArrayList<Describe> array;
    }


}
