/*
 * Requests the repayment schedule of one P2P product and types its reply. getRepayDetail sends the
 * base parameters plus the operation type, productId and categoryId to service_platform with an
 * empty tag. WealthP2PPayBackDetailActivity receives the reply as this class and passes
 * body.recordList to its adapter. Each P2PRepayDetail row holds the repayment date, principal,
 * interest, status and note, all as strings.
 */
package com.valnolor.wcf.finances.regular.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.CallbackHolder;

/**
 * 请求获取还款详情列表.
 * 
 */
public class GetP2PRepayDetail extends BaseRes  {

	private static final long serialVersionUID = -6532147442486313907L;

	public static class P2PRepayDetail implements Serializable{
		
		private static final long serialVersionUID = -7416858725069008356L;
		//还款日
		public String date;
		//本金
		public String capital;
		//利息
		public String interest;
		//状态
		public String status;
		//备注
		public String explanation;
	 
	}
	  
	public static class Body implements Serializable{
		
		
		private static final long serialVersionUID = -7416858725069008350L;
		
		/**
		 * Can be null or empty; the pay-back screen shows its no-info layout in both cases.
		 */
		public List<P2PRepayDetail> recordList;
	}
	
	public Body body;
	
	/**
	 * getRepayDetail
	 * @param productId String
	 * @param categoryId String
	 * @param callback CallbackHolder.NetCallback
	 * @return : void 
	 */
	public static void getRepayDetail(String productId,String categoryId,CallbackHolder.NetCallback callback) {
		CallbackHolder ch = new CallbackHolder(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", RequestInfo.GET_REPAY_DETAIL.getOperationType());
		params.put("productId", productId);
		params.put("categoryId", categoryId);
		ch.sendRequest(App.instance().getString(R.string.service_platform),RequestInfo.GET_REPAY_DETAIL.getOperationType(),
				 params,
				GetP2PRepayDetail.class, "");
	}
}
