/*
 * Requests the full fund list and describes the reply. getALlFundList sends only the base
 * parameters plus operationType through a CallbackHolder that reports to the given callback,
 * naming this class as the response type. Body holds a returnTime string and records, with one
 * FundItem per fund carrying its code, full name and short name.
 */
package com.valnolor.wcf.finances.fund.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * <p>
 * 获取全部基金列表
 * </p>
 */
public class GetAllFundListRes extends BaseRes {

    private static final long serialVersionUID = 4869238920411281934L;

    public Body body;

    /**
     * No filter or page argument exists, so the request's only variable part is what
     * App.instance().getBaseHashMap() supplies.
     */
    public static void getALlFundList(NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);
        RequestInfo info = RequestInfo.GET_ALL_FUND_LIST;
        HashMap<String, String> param = App.instance().getBaseHashMap();
        param.put("operationType", info.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform), info.getOperationType(), param, GetAllFundListRes.class, "");
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = 4123423446499922962L;
        public String returnTime;
        public ArrayList<FundItem> records;
    }

    public static class FundItem implements Serializable {
        private static final long serialVersionUID = -5005285046785047218L;
        public String fundCode;
        public String fullName;
        public String shortName;

    }
}
