/*
 * Holds the current user's profile response and sends the request for it. The request wraps the
 * callback, adds operationType and an out_time entry to the base parameters, and passes this class
 * as the expected response.
 */
package com.valnolor.wcf.navigation.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetUserInfo extends BaseRes {

	private static final long serialVersionUID = 6835445654969802509L;
	public Body body;

	public static class Body implements Serializable {

		private static final long serialVersionUID = 7101348898235548747L;
		public String realName;
		public String mobile;
		public String headIcon;// 个人头像地址
		public String id;
		public boolean isDelete;// 是否删除

		/**
		 * The no-argument constructor lets a Body be created empty, with every field left at its
		 * default.
		 */
		public Body() {
		}

		/**
		 * This constructor fills the four profile fields and leaves isDelete false.
		 */
		public Body(String realName, String mobile, String headIcon, String id) {
			this.realName = realName;
			this.mobile = mobile;
			this.headIcon = headIcon;
			this.id = id;
		}
	}

	public static void getUserInfo(CallbackHolder.NetCallback cb) {
		CallbackHolder holder = new CallbackHolder(cb);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_USER_INFO.getOperationType());
		// The fixed out_time value "5" is added to this request only. No other request here sends
		// out_time.
		map.put("out_time", "5");
		holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_USER_INFO
				.getOperationType(), map, GetUserInfo.class, "");
	}
}
