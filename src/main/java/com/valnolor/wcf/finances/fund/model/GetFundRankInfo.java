/*
 * Fetches rating information for one fund and holds it as triangleList, a list of entries each
 * with value, name and text strings. getFundRankInfo adds fundCode and the operation type to the
 * base parameters. It sends them through Downloads.request with a null tag and true as the last
 * argument.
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

public class GetFundRankInfo implements Serializable {

    private static final long serialVersionUID = 5843212788932436867L;
    /**
     * Stays null when the reply omits the key; entries keep the reply's array order.
     */
    public ArrayList<TriangleList> triangleList;// 基金评级信息 [{},{}]

    public static void getFundRankInfo(Downloads.DownloadCallback listener, String fundCode) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.GET_FUND_RANK_INFO.getOperationType());
        map.put("fundCode", fundCode);

        request.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_FUND_RANK_INFO.getOperationType(), map,
                new TypeToken<BaseRes<GetFundRankInfo>>() {
                }.getType(), null, true);
    }

    public static class TriangleList implements Serializable {
        private static final long serialVersionUID = -8531104642334987487L;
        public String value;// String  数值
        public String name;// String  标题
        public String text;// String  文字描述
    }

}
