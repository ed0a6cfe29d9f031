/*
 * Asks the server for a URL tied to one product. getRevealUrl sends GET_REVEAL_URL with the
 * product id to service_platform under an empty tag, and the reply's Body carries that single url
 * string.
 */
package com.valnolor.wcf.insurance.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

public class GetRevealUrl extends BaseRes {

    private static final long serialVersionUID = -1321715332391629777L;

    public Body body;

    /**
     * A new CallbackHolder wraps the callback on each call, and the response is parsed as
     * GetRevealUrl.
     */
    public static void getRevealUrl(String productId, NetCallback callback) {
        CallbackHolder hodler = new CallbackHolder(callback);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.GET_REVEAL_URL.getOperationType());
        map.put("productId", productId);
        hodler.send(App.instance().getString(R.string.service_platform), RequestInfo.GET_REVEAL_URL.getOperationType(), map, GetRevealUrl.class, "");
    }

    public static class Body implements Serializable{

        private static final long serialVersionUID = -614845821224733002L;

        public String url;

    }
}
