/*
 * Requests purchase information for one product and models the reply. getInsuranceBuyInfo sends
 * the GET_INSURANCE_BUY_INFO operation with the product id to service_platform under an empty tag,
 * and the response is bound to this class. Its Body carries the product identity, the amount and
 * portion limits, and extra Describe rows.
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

public class GetInsuranceBuyInfo extends BaseRes {
    private static final long serialVersionUID = -7100812482952309176L;

    public Body body;

    public static void getInsuranceBuyInfo(String productId, NetCallback callback) {
        // Each call builds its own CallbackHolder around the given callback.
        CallbackHolder holder = new CallbackHolder(callback);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.GET_INSURANCE_BUY_INFO.getOperationType());
        map.put("productId", productId);
        holder.send(App.instance().getString(R.string.service_platform), RequestInfo.GET_INSURANCE_BUY_INFO.getOperationType(), map, GetInsuranceBuyInfo.class, "");
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = -8402131203871445049L;

        public String productId;

        public String productName;

        /**
         * singleAmount arrives as a number, while minBuyAmount and the two portion limits arrive
         * as strings and need parsing before any arithmetic with it.
         */
        public double singleAmount;

        public String minBuyAmount;

        public String maxBuyPortion;

        public String minBuyPortion;

        /**
         * Extra text/value rows, as Describe pairs.
         */
        public ArrayList<Describe> array;
    }


}
