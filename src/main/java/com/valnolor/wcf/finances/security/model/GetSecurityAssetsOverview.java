/*
 * Holds the securities asset overview and sends the request that fetches it.
 * getSecurityAssetsOverview takes only the callback: it adds just the operation type to the
 * client's base parameters and sends them to the service-platform address. The reply is parsed as
 * a BaseRes wrapping this class. records lists one entry per product with its ids, status and own
 * showInfo rows, and tops carries title/value pairs. This ShowInfo uses text rather than title,
 * unlike the asset-detail model.
 */
package com.valnolor.wcf.finances.security.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.ResponseType;

/**
 * 获取证券资产（资产总览）
 */
public class GetSecurityAssetsOverview implements Serializable {

    private static final long serialVersionUID = 3371176914050506844L;

    public ArrayList<Records> records;
    public ArrayList<Tops> tops;


    public static void getSecurityAssetsOverview(RequestHelper.RequestCallback cb) {
        RequestHelper request = new RequestHelper(cb);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_SECURITY_ASSETS_OVERVIEW.getOperationType());
        // An empty tag is passed here, unlike GetSecurityList, which forwards its caller's tag.
        request.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_SECURITY_ASSETS_OVERVIEW.getOperationType(), params,
                new ResponseType<BaseRes<GetSecurityAssetsOverview>>() {
                }.getType(), "", true);
    }

    public class ShowInfo implements Serializable {
        private static final long serialVersionUID = 9084447601850865802L;
        public String text;
        public String value;
    }

    public class Records implements Serializable {

        private static final long serialVersionUID = -3881229138508593616L;
        public String categoryId;
        public String productId;
        public String productName;
        public String fundCode;
        public String status;
        public String statusDesc;
        public ArrayList<ShowInfo> showInfo;

    }

    public class Tops implements Serializable {

        private static final long serialVersionUID = 5154120409290826879L;
        public String title;
        public String value;

    }


}
