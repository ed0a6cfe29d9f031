/*
 * Fetches the full fund list and holds the parsed reply: a returnTime string and records, a list
 * of FundItem entries giving each fund's full name, code and short name. getALlFundList sends only
 * the base parameters plus the operation type, with no filter arguments, through Downloads.get2
 * with an empty request tag.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class GetAllFundListRes implements Serializable {

    private static final long serialVersionUID = 8513180198405638612L;

    public String returnTime;//String运行时的时间
    /**
     * Gson leaves this null, not empty, when the reply has no records key, so check for null
     * before iterating.
     */
    public ArrayList<FundItem> records;//Object 基金数据

    /**
     * 获取基金列表
     */
    public static void getALlFundList(Downloads.DownloadCallback listener) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.GET_ALL_FUND_LIST.getOperationType());
        request.get2(App.instance().getString(R.string.service_platform), RequestInfo.GET_ALL_FUND_LIST.getOperationType(), map, new TypeToken<BaseRes<GetAllFundListRes>>() {
        }.getType(), "");
    }

    public static class FundItem implements Serializable {
        private static final long serialVersionUID = -7248028754320136676L;
        public String fullName;// String 基金名称
        public String fundCode;//String基金代码
        public String shortName;//String简称

    }

}
