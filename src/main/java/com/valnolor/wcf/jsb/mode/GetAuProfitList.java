/*
 * Fetches the Au profit list from the service platform. getAuProfitList builds the base parameter
 * map from App, adds the operation type, and hands it to a CallbackHolder, which parses the reply
 * into this class and reports to the given callback. Body and AuBean hold the parsed payload.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 黄金收益列表
 */
public class GetAuProfitList extends BaseRes {

    private static final long serialVersionUID = 8440029659521481094L;

    public Body body;

    /**
     * The operation type from RequestInfo.GET_AU_PROFIT_LIST goes into the parameter map and is
     * also passed as its own argument to request.
     */
    public static void getAuProfitList(CallbackHolder.NetCallback nc) {
        App app = App.instance();
        CallbackHolder holder = new CallbackHolder(nc);

        HashMap<String, String> map = app.getBaseHashMap();

        map.put("operationType", RequestInfo.GET_AU_PROFIT_LIST.getOperationType());


        holder.request(app.getString(R.string.service_platform), RequestInfo.GET_AU_PROFIT_LIST.getOperationType(), map, GetAuProfitList.class, "");
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = 6307032780653943961L;
        public ArrayList<AuBean> array;
        public int isShow;
    }

    public static class AuBean implements Serializable {

        private static final long serialVersionUID = -4501261405735156186L;
        public String time ;
        public String auBean ;

    }
}
