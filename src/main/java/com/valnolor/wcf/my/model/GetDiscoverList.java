/*
 * Requests the discover list for the My page and describes its reply. The reply is a wrapper
 * around discoverList, whose DiscoverItem entries each carry a description, label text, target url
 * and icon URL as strings. The request needs nothing beyond the caller's listener and uses get2
 * with an empty tag.
 */
package com.valnolor.wcf.my.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 获取发现页列表
 */
public class GetDiscoverList implements Serializable {


    private static final long serialVersionUID = 829628573198812926L;

    public ArrayList<DiscoverItem> discoverList;

    public static class DiscoverItem implements Serializable {

        private static final long serialVersionUID = -3110316097834951447L;

        public String desc;
        public String text;
        public String url;
        public String iconURL;
    }

    /**
     * 获取 我的 发现页列表
     */
    public static void getDiscoverList(Downloads.DownloadCallback listener) {
        Downloads task = new Downloads(listener);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_DISCOVER_LIST.getOperationType());

        // The captured type is BaseRes<GetDiscoverList>, so callers read the entries from the
        // payload's discoverList field rather than from a bare list.
        Type type = new TypeToken<BaseRes<GetDiscoverList>>() {
        }.getType();
        task.get2(App.instance().getString(R.string.service_platform), RequestInfo.GET_DISCOVER_LIST.getOperationType(), params, type, "");
    }
}
