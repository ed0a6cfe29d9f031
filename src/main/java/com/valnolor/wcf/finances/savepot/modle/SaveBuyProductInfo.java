/*
 * Saves product, category, amount and an optional extension on the server ahead of a purchase, and
 * gets back a token in the reply body. Parameters go into App's base map under the
 * SAVE_BUY_PRODUCT_INFO operation type.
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
 * 购买产品-存储商品数据
 */
public class SaveBuyProductInfo extends BaseRes {
    private static final long serialVersionUID = -4197906255611511578L;
    public Body body;

    public static class Body implements Serializable {

        private static final long serialVersionUID = -2760736835216577781L;

        public String token;
    }

    /**
     * productId, categoryId and amount are always put, null included; extension is added only when
     * it is non-null and non-empty.
     */
    public static void saveBuyProductInfo(String productId, String categoryId, String amount, String extension, CallbackHolder.NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);

        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType",
                RequestInfo.SAVE_BUY_PRODUCT_INFO.getOperationType());
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        params.put("amount", amount);
        if (extension != null && !"".equals(extension)) {
            params.put("extension", extension);
        }

        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.SAVE_BUY_PRODUCT_INFO.getOperationType(), params, SaveBuyProductInfo.class, null);
    }
}
