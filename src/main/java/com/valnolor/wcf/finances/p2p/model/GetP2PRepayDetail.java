/*
 * Describes the repay detail reply and sends its request. getRepayDetail puts the operation type,
 * productId and categoryId into the shared base parameter map and has a CallbackHolder send it,
 * naming this class as the reply type, so the parsed result reaches the given NetCallback with its
 * records in body.recordList.
 */
package com.valnolor.wcf.finances.p2p.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.CallbackHolder;

/**
 * 获取回款详情
 * 
 * 
 */
public class GetP2PRepayDetail extends BaseRes {

	private static final long serialVersionUID = -6532147442486313907L;

	public Body body;

	public static class Body implements Serializable {

		private static final long serialVersionUID = -7416858725069008350L;

		/**
		 * May come back null or empty; the payback screen shows its no-info layout in both cases.
		 */
		public List<P2PRepayDetail> recordList;
	}

	/**********
	 * 回款明细
	 * 
	 * 
	 */
	public static class P2PRepayDetail implements Serializable {
		private static final long serialVersionUID = -7416858725069008356L;

		/**
		 * 回款日期
		 */
		public String date;
		/**
		 * 回款本金
		 */
		public String capital;
		/**
		 * 回款利息
		 */
		public String interest;

	}

	/**
	 * ********************************************
	 * 方法名称: getRepayDetail<br>
	 * 功能说明: 回款详情列表<br>
	 * 参数说明: <br>
	 * ******************************************
	 */
	public static void getRepayDetail(String productId, String categoryId, CallbackHolder.NetCallback netCallback) {
		CallbackHolder callbackHolder = new CallbackHolder(netCallback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", RequestInfo.GET_REPAY_DETAIL.getOperationType());
		params.put("productId", productId);
		params.put("categoryId", categoryId);
		// The trailing empty string is the appendData argument; this operation type is also what
		// the payback screen matches in netFinishOk.
		callbackHolder.sendRequest(App.instance().getString(R.string.service_platform), RequestInfo.GET_REPAY_DETAIL
				.getOperationType(), params, GetP2PRepayDetail.class, "");
	}

}
