/*
 * Fetches the fixed-term section's category cards in one request that sends nothing beyond the
 * base parameters and the operation type. Each FinanceProductCardList entry names a category and a
 * card, carries fixid and screenType, and holds showList rows of text and value pairs. The
 * BaseRes-wrapped result reaches the caller's callback.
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
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class GetRegularIntegration implements Serializable {


    private static final long serialVersionUID = 2618476569277571872L;

    public List<FinanceProductCardList> financeProductCardList;

    public static class ShowList implements Serializable {

        private static final long serialVersionUID = -6284712567446507000L;
        public String text;
        public String value;

    }
    public static class FinanceProductCardList implements Serializable {

        private static final long serialVersionUID = -322222833361345672L;
        public String categoryName;
        public String cardName;
        public String categoryId;
        public String description;
        public String status;
        public String fixid;
        public String screenType;

        /**
         * The inner rows use ArrayList, but the outer card list is declared as List, so only that
         * outer field depends on its runtime list type for serialization.
         */
        public ArrayList<ShowList> showList;
    }

    /**
     * 获取散标列表
     */
    public static void getRegularIntegration(RequestHelper.RequestCallback callback) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_REGULAR_INTEGRATION.getOperationType());
        // The token names this class as the payload, so changing the payload class means changing
        // it here as well.
        Type type = new TypeToken<BaseRes<GetRegularIntegration>>(){}.getType();
        helper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_REGULAR_INTEGRATION.getOperationType(), params, type, "", true);
    }

}
