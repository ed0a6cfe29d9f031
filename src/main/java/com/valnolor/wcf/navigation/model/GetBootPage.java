/*
 * Holds the boot-page response, a single image URL, and sends the request for it. The caller's
 * imgSize is added to the app's base parameters, and the request goes through a CallbackHolder to
 * the service platform with this class as the expected response.
 */
package com.valnolor.wcf.navigation.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetBootPage extends BaseRes implements Serializable {

	private static final long serialVersionUID = -6485552403119632155L;

	public Body body;

	public static class Body implements Serializable {

		private static final long serialVersionUID = -7452377602257687278L;
		public String imgURL;
	}

	public static void getBootPage(CallbackHolder.NetCallback cb, String imgSize) {
		CallbackHolder holder = new CallbackHolder(cb);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_BOOT_PAGE.getOperationType());
		// The imgSize value is put into the map as given. Any null handling depends on HashMap and
		// the request layer.
		map.put("imgSize", imgSize);
		holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_BOOT_PAGE
				.getOperationType(), map, GetBootPage.class, "");
	}
}
