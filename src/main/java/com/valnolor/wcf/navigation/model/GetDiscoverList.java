/*
 * Holds the discover-page list and sends the request for it. The request adds only the
 * operationType to the app's base parameters and passes this class as the expected response. Each
 * returned item has an icon, a text, a description and a link.
 */
package com.valnolor.wcf.navigation.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetDiscoverList extends BaseRes implements Serializable {

	private static final long serialVersionUID = -6485552403119632155L;

	public Body body;

	public static class Body implements Serializable {

		private static final long serialVersionUID = -7452377602257687278L;
		public ArrayList<DiscoverItem> discoverList;
	}
	
	/**
	 * Every field is a plain string, and any of them may be null if the response leaves it out.
	 */
	public static class DiscoverItem implements Serializable {

		public String iconURL;;
		public String desc;
		public String text;
		public String url;
	}
	
	
	/**
	 * The only caller-specific input is the callback. All other request parameters come from the
	 * base map.
	 */
	public static void getDiscoverList(CallbackHolder.NetCallback cb) {
		CallbackHolder holder = new CallbackHolder(cb);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_DISCOVER_LIST.getOperationType());
		holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_DISCOVER_LIST
				.getOperationType(), map, GetDiscoverList.class, "");
	}
}
