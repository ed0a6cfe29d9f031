/*
 * Holds the server's data for the gold delivery screen: recipient and address fields, the grams to
 * draw for each gold kind, and a BehebenGold block with the allowed draw types, bar types and
 * express charge. delivery sends only the base parameters and the operation type, and the reply is
 * parsed by Gson into BaseRes<Delivery> for the callback.
 */
package com.valnolor.wcf.finances.jsb.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 提货
 */
public class Delivery implements Serializable {

    private static final long serialVersionUID = -6652392010794706313L;

    public String recipients;

    public String mobile;

    public String region;

    public String province;

    public String city;

    public String address;

    /**
     * Gram amounts are doubles, so Gson leaves them at 0.0 when the reply omits them; the other
     * fields stay null.
     */
    public double drawGrams;// 自然金提金数量

    public String goldtype;

    public double shareGrams;// 原生金提金数量

    public String supportValue;

    public String drawType;

    public BehebenGold behebenGold;

    /**
     * Option lists come as text/value pairs, with the charge kept as a string.
     */
    public static class BehebenGold implements Serializable {
        private static final long serialVersionUID = 5723836886349569329L;
        public List<SupportDrawType> supportDrawType;
        public List<SupportBarType> supportBarType;
        public String expressCharge;
    }

    /**
     * Each option pairs a label for display with a value; the bar-type, gold-type, draw-type and
     * support-value classes below have the same two fields.
     */
    public static class SupportDrawType implements Serializable {
        private static final long serialVersionUID = 4979063899677903211L;
        public String text;
        public String value;
    }

    public static class SupportBarType implements Serializable {
        private static final long serialVersionUID = 5086084285759355981L;
        public String text;
        public String value;
    }

    public static class GoldType implements Serializable {
        private static final long serialVersionUID = -4530878897749491871L;
        public String text;
        public String value;
    }

    public static class DrawType implements Serializable {
        private static final long serialVersionUID = -3861475594216635380L;
        public String text;
        public String value;
    }

    public static class SupportValue implements Serializable {
        private static final long serialVersionUID = 8571169356611270945L;
        public String text;
        public String value;
    }

    /**
     * 提金
     */
    public static void delivery(RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        params.put(
                "operationType",
                RequestInfo.DELIVERY
                        .getOperationType());
        requestHelper
                .get2(App.instance().getString(R.string.service_platform),
                        RequestInfo.DELIVERY
                                .getOperationType(),
                        params, new TypeToken<BaseRes<Delivery>>() {
                        }.getType(), "");
    }
}
