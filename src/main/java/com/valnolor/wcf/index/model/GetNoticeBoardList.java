/*
 * Holds the list of scrolling notices and sends the request that fetches them. getNoticeBoardList
 * sends the base parameters from NetworkClient with the operation type through get2. A TypeToken
 * of BaseRes over this class lets the reply be parsed into noticeList, each entry a title and a
 * url.
 */
package com.valnolor.wcf.index.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取滚动公告: the notices that scroll on the home page.
 */
public class GetNoticeBoardList implements Serializable {

    private static final long serialVersionUID = 2911398213477612055L;

    public ArrayList<NoticeList> noticeList;

    /**
     * NoticeBoard.showNotice displays the title of one of these entries.
     */
    public static class NoticeList implements Serializable {
        private static final long serialVersionUID = 5148264811537280763L;
        public String title;
        public String url;
    }

    public static void getNoticeBoardList(RequestHelper.RequestCallback callback) {
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_NOTICE_BOARD_LIST.getOperationType());
        Type type = new TypeToken<BaseRes<GetNoticeBoardList>>() {
        }.getType();
        new RequestHelper(callback).get2(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_NOTICE_BOARD_LIST.getOperationType(), params, type, "");
    }
}
