/*
 * Carries one portfolio's profit curve as a list of points and requests it by poCode from the
 * service platform. Each point holds a description, a profit and a unix timestamp, all as strings,
 * so chart code must parse them before plotting.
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

/**
 * 大类收益曲线
 */
public class MemberMyPoCurve implements Serializable {
    private static final long serialVersionUID = -2258923371039309504L;

    /**
     * Points keep the order of the reply; nothing here sorts them by timestamp.
     */
    public ArrayList<Curve> curve;

    public static class Curve implements Serializable {
        private static final long serialVersionUID = 7467852219328941873L;
        /**
         * 描述
         */
        public String desc;

        /**
         * 收益
         */
        public String profit;

        /**
         * unix时间戳
         */
        public String timestamp;

    }

    /**
     * poCode selects the portfolio, as in MemberMyDetail.request. The reply body becomes a
     * MemberMyPoCurve through the TypeToken.
     */
    public static void request(DownloadCallback callback, String poCode, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("poCode", poCode);
        map.put("operationType", RequestInfoPythia.MemberMyPoCurve.getOperationType());
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberMyPoCurve.getOperationType(), map,
                new TypeToken<BaseRes<MemberMyPoCurve>>() {
                }.getType(), tag, showProgress);
    }
}
