/*
 * Requests bank limit information and holds the reply as a list of name, text and value entries.
 * Only the base parameters and the operation type are sent. The reply reaches the callback parsed
 * as BaseRes<GetBankLimitInfo> with an empty tag.
 */
package com.valnolor.wcf.my.bankcard.model;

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

public class GetBankLimitInfo implements Serializable {

    private static final long serialVersionUID = -6546621349025798789L;

    /**
     * Declared as List, which Gson fills with an ArrayList; it is null if the reply has no
     * bankInfo key.
     */
    public List<BankInfo> bankInfo;

    public static class BankInfo implements Serializable {

        private static final long serialVersionUID = -4656540695297833784L;
        public String name;
        public String text;
        public String value;
    }

    /**
     * 获取银行限额信息
     */
    public static void getBankLimitInfo(RequestCallback callback) {

        RequestHelper helper = new RequestHelper(callback);

        HashMap<String, String> commonMap = NetworkClient.getInstance().createBaseParams();
        commonMap.put("operationType", RequestInfo.GET_BANK_LIMIT_INFO.getOperationType());

        helper.get2(App.instance().getString(R.string.service_platform), RequestInfo.GET_BANK_LIMIT_INFO
                .getOperationType(), commonMap, new TypeToken<BaseRes<GetBankLimitInfo>>() {
        }.getType(), "");
    }

}
