/*
 * Holds the reply for creating a purchase order, with two request builders. Both overloads send
 * the same fields to service_platform under the CREATE_ORDER operation, and the longer one also
 * sends fundCode. The reply carries an order number, a possible price change, a redirect form, a
 * return code and a check result with an error code and message.
 */
package com.valnolor.wcf.finances.savepot.modle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 购买产品-创建订单
 */
public class CreateOrder extends BaseRes {
    private static final long serialVersionUID = -8356169474453717345L;
    public Body body;

    public static class Body implements Serializable {

        private static final long serialVersionUID = 2434047945233271235L;
        public String orderNo;
        public PriceChange priceChange;
        public String redirectForm;
        public String returnCode;
        public CheckResult checkResult;

    }

    /**
     * Price change details returned with the order: old and new price, amount and applygrams, all
     * as strings.
     */
    public static class PriceChange implements Serializable {

        private static final long serialVersionUID = -900069861240138105L;
        public String oldPrice;
        public String newPrice;
        public String amount;
        public String applygrams;
    }

    /**
     * Error code and message checked on the order; this is a separate nested type from the
     * checkstand CheckResult.
     */
    public static class CheckResult implements Serializable {

        private static final long serialVersionUID = -9099622334964048581L;
        public String errorCode;
        public String errorMsg;
    }


    /**
     * Required fields are put in as given, so a null productId or amount goes into the map as a
     * null value. extension and payPwd are added only when they are non-null and non-empty, so
     * passing "" or null for them leaves the key out.
     */
    public static void createOrder(String productId, String fundCode, String categoryId, String redpacketId, String amount, String extension, String paymentMethod, String payPwd,String goldPrice,String applygrams, CallbackHolder.NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);

        // Starts from App's base map, so any common keys it holds go out with every order request.
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", RequestInfo.CREATE_ORDER.getOperationType());
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        params.put("redpacketId", redpacketId);
        params.put("fundCode", fundCode);
        params.put("amount", amount);
        params.put("paymentMethod", paymentMethod);
        params.put("goldPrice", goldPrice);
        params.put("applygrams", applygrams);
        if (extension != null && !"".equals(extension)) {
            params.put("extension", extension);
        }
        if (payPwd != null && !"".equals(payPwd)) {
            params.put("payPwd", payPwd);
        }
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.CREATE_ORDER.getOperationType(), params, CreateOrder.class, null);
    }
    /**
     * Same as the overload above minus fundCode: no fundCode key is sent at all.
     */
    public static void createOrder(String productId, String categoryId, String redpacketId, String amount, String extension, String paymentMethod, String payPwd,String goldPrice,String applygrams, CallbackHolder.NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);

        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", RequestInfo.CREATE_ORDER.getOperationType());
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        params.put("redpacketId", redpacketId);
        params.put("amount", amount);
        params.put("paymentMethod", paymentMethod);
        params.put("goldPrice", goldPrice);
        params.put("applygrams", applygrams);
        if (extension != null && !"".equals(extension)) {
            params.put("extension", extension);
        }
        if (payPwd != null && !"".equals(payPwd)) {
            params.put("payPwd", payPwd);
        }
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.CREATE_ORDER.getOperationType(), params, CreateOrder.class, null);
    }
}
