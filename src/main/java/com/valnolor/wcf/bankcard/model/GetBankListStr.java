/*
 * Fetches the bank list as one packed string rather than as objects, along with a flag saying
 * whether to show it. The request carries only the operation type and passes null as the tag.
 */
package com.valnolor.wcf.bankcard.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

public class GetBankListStr extends BaseRes {
    private static final long serialVersionUID = -3862281561403544705L;

    public Body body;

    public static class Body implements Serializable {

        private static final long serialVersionUID = 3817448618926459619L;
        /**
         * Entries are separated by '|' and the fields within an entry by ':'. Splitting on '|' and
         * then ':' gives four fields per bank, in the order shown.
         */
        public String bankListStr;// Name:Code:BankName:IsSingleLimitAmountStr|。。。
        public String isShow;// 0不显示， 1显示
    }

    /**
     * 查询银行List
     */
    public static void getBankListStr(NetCallback callback) {
        CallbackHolder callbackHolder = new CallbackHolder(callback);

        HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
        baseHashMap.put("operationType", RequestInfo.GET_BANKLIST_STR.getOperationType());

        callbackHolder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_BANKLIST_STR.getOperationType(), baseHashMap, GetBankListStr.class, null);
    }
}
