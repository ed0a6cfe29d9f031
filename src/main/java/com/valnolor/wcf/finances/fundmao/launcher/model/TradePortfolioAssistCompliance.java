/*
 * Fetches compliance rule texts, each with a Chinese name, a plain name, a title, content and a
 * hint, together with an md5 value. request sends an md5 supplied by the caller next to the base
 * params and the operation type, and the body is parsed into this class for the callback.
 */
package com.valnolor.wcf.finances.fundmao.launcher.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.Downloads.DownloadCallback;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class TradePortfolioAssistCompliance implements Serializable {
    private static final long serialVersionUID = -3069215922878936885L;

    public ArrayList<RuleInfo> ruleInfo;

    /**
     * The reply carries a field with the same name as the md5 request parameter below.
     */
    public String md5;

    public static class RuleInfo implements Serializable {

        private static final long serialVersionUID = 9183616465900665268L;

        public String nameCN;

        public String name;

        public String title;

        public String content;

        public String hint;

    }

    public static void request(DownloadCallback callback, String md5, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        // md5 is put into the map unchanged; a null value is stored as null, since HashMap allows
        // null values.
        map.put("md5", md5);
        map.put("operationType", RequestInfoPythia.TradePortfolioAssistCompliance.getOperationType());
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.TradePortfolioAssistCompliance.getOperationType(), map,
                new TypeToken<BaseRes<TradePortfolioAssistCompliance>>() {
                }.getType(), tag, showProgress);
    }

}
