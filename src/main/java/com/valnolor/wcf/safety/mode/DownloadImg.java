/*
 * Requests an image and parses the answer into `DownloadImg`. The request carries only the base
 * parameters and its operation type, and is sent to the `service_platform` address with the
 * caller's `flowId`. The result comes through the given callback, with the image in `Body.img`.
 */
package com.valnolor.wcf.safety.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class DownloadImg extends BaseRes {

    private static final long serialVersionUID = 7057212471573852898L;
    public Body body;

    public static void downloadImg(final CallbackHolder.NetCallback mNetCallback, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.DOWN_LOAD_IMG.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.DOWN_LOAD_IMG.getOperationType(), parm, DownloadImg.class, flowId);
    }

    public class Body implements Serializable {
        private static final long serialVersionUID = -2090583043086693963L;

        /**
         * The image arrives as a string field in the response body, not as raw bytes.
         */
        public String img;
    }
}
