/*
 * Queries the status of one order by its number and describes the reply. Body carries order
 * identifiers and a status string, plus a list of SuccessInfo and a FailInfo for display texts.
 * getQueryOrderStatus adds orderNo to the app's base parameters and sends them through a
 * CallbackHolder that reports to the caller's callback.
 */
package com.valnolor.wcf.checkstand.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class QueryOrderStatusRes extends BaseRes implements Serializable {

	private static final long serialVersionUID = 7561023333575328908L;
	
	public Body body;
	
	/**
	 * Returns once the request is handed to the holder; the reply comes back through netCallback,
	 * with QueryOrderStatusRes.class passed as the response type.
	 */
	public static void getQueryOrderStatus(CallbackHolder.NetCallback netCallback, String orderNo) {
		CallbackHolder holder = new CallbackHolder(netCallback);
		HashMap<String, String> hashMap = App.instance().getBaseHashMap();
	    //操作类型
	    hashMap.put("operationType", RequestInfo.QUERY_ORDER_STATUS.getOperationType());
	    //方法参数
	    hashMap.put("orderNo", orderNo);
	    //调用接口
	    holder.request(App.instance().getString(R.string.service_platform),
	    		RequestInfo.QUERY_ORDER_STATUS.getOperationType(),
	            hashMap, QueryOrderStatusRes.class, "");
	}
	
	public static class Body implements Serializable {

		private static final long serialVersionUID = -1892944942559101546L;
		
		public String orderNo;
		public String isWithdraw;
		public String categoryId;
		public String productId;
		public String orderStatus;
		/**
		 * A list, so a success reply can hold several text-and-link entries.
		 */
		public ArrayList<SuccessInfo> successInfo;
		public FailInfo failInfo;
		
	}
	
	public static class SuccessInfo implements Serializable {
		
		private static final long serialVersionUID = -3461084745372589256L;
		
		public String text1;
		public String text2;
		public String linkText;
		public String url;
		
	}
	
	public static class FailInfo implements Serializable {

		private static final long serialVersionUID = -4115236955652901362L;
		
		public String errorTitle;
		public String text1;
		public String text2;
		public String text3;
		public String isReason;
		
	}

}
