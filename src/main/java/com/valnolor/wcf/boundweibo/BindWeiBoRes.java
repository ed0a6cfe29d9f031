/*
 * Describes the server reply to a Weibo binding request and issues that request. The body holds
 * the Weibo nickname, a head icon and a checkResult. bindWeiBo sends the Weibo uid and access
 * token under the BINDWEIBO operation to the service platform, naming BindWeiBoRes as the response
 * type.
 */
package com.valnolor.wcf.boundweibo;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class BindWeiBoRes extends BaseRes implements Serializable {

	private static final long serialVersionUID = -4055787174075882608L;

	public Body body;

    public static class Body implements Serializable {
		private static final long serialVersionUID = 4512154887349022815L;

		public String wbNickName;

        public String headIcon;
        
        /**
         * BindWeibo treats errorCode "1" as a successful bind and any other value as the account
         * already being bound.
         */
        public CheckResult checkResult;
    }
    
    public static class CheckResult implements Serializable {
		private static final long serialVersionUID = -892184015580103898L;

		public String errorCode;
		
		public String errorMsg;
	}
    
    public static void bindWeiBo(CallbackHolder.NetCallback callback,String uid ,String token) {
        CallbackHolder holder = new CallbackHolder(callback);
        HashMap<String,String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.BINDWEIBO.getOperationType());
        map.put("uid", uid);
        map.put("token", token);
        // This request always uses an empty tag, so BindWeibo.netFinishOk identifies the reply by
        // its operation type instead.
        holder.request(App.instance().getString(R.string.service_platform),
        		RequestInfo.BINDWEIBO.getOperationType(), map,
                BindWeiBoRes.class,"");
    }
}
