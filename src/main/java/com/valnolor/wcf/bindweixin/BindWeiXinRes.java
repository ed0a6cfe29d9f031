/*
 * Describes the server reply to a WeChat binding request and issues that request. bindWeiXin takes
 * the app's base parameter map and adds the BIND_WECHAT operation type and the code. It then sends
 * the map through a CallbackHolder wrapping the given callback, naming BindWeiXinRes as the
 * response type.
 */
package com.valnolor.wcf.bindweixin;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class BindWeiXinRes extends BaseRes implements Serializable {

	private static final long serialVersionUID = 1884646182042057272L;
	
	public Body body;

    public static class Body implements Serializable {
        
		private static final long serialVersionUID = 4516974745800649344L;

		public String weChatName;

        public String headIcon;
        
        public CheckResult checkResult;
    }
    
    public static class CheckResult implements Serializable {
		private static final long serialVersionUID = 5198046764202925066L;

		public String errorCode;
		
		public String errorMsg;
	}
    
    public static void bindWeiXin(CallbackHolder.NetCallback callback,String code ,String tag) {
        CallbackHolder holder = new CallbackHolder(callback);
        HashMap<String,String> map = App.instance().getBaseHashMap();
        // The operation type goes both into the parameter map and into the request's own argument.
        map.put("operationType", RequestInfo.BIND_WECHAT.getOperationType());
        map.put("code", code);
        // The tag travels with the request so the reply can be routed back by tag, as
        // BindWXChangeActivity.netFinishOk does when it looks up a fragment.
        holder.request(App.instance().getString(R.string.service_platform),
        		RequestInfo.BIND_WECHAT.getOperationType(), map,
                BindWeiXinRes.class,tag);
    }
}
