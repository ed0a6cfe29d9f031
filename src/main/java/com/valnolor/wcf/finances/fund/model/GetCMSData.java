/*
 * Requests CMS rule content and holds the reply: an md5 string and a list of RuleInfo entries,
 * each with content, hint, name, nameCN and title strings. getCMSData builds the base parameter
 * map, adds the operation type and an optional md5, and sends it through Downloads.get2 with an
 * empty tag.
 */
package com.valnolor.wcf.finances.fund.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class GetCMSData implements Serializable {

    private static final long serialVersionUID = 937081681241040808L;
    public String md5;
    public List<RuleInfo> ruleInfo;

    public static void getCMSData(Downloads.DownloadCallback listener, @Nullable String md5) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.GET_CMS_DATA.getOperationType());
        // TextUtils.isEmpty treats null and "" alike, so passing either one leaves the md5 key out
        // of the request entirely.
        if (!TextUtils.isEmpty(md5)) map.put("md5", md5);
        request.get2(App.instance().getString(R.string.service_platform), RequestInfo.GET_CMS_DATA.getOperationType(), map, new TypeToken<BaseRes<GetCMSData>>() {
        }.getType(), "");
    }

    public static class RuleInfo implements Serializable {
        private static final long serialVersionUID = -4938300704985800968L;
        public String content;//String  文档
        public String hint;//String  风险审批题
        public String name;//String  字段
        public String nameCN;//String  中文
        public String title;//String  标题

    }

}
