/*
 * Describes the reply to the fixed-time invest overview request and also sends that request.
 * getFixedTimeInvestOverview fills the shared base parameter map with the operation type and three
 * filter strings. It hands the map to a CallbackHolder, naming this class as the type to parse the
 * reply into, so the result reaches the given NetCallback. In a reply, body holds the paged
 * investment records in recordList and the summary entries in statistics, whose element type is
 * the TitleInfo of the regular model package.
 */
package com.valnolor.wcf.finances.gscat.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.CallbackHolder;

/********************************************
功能说明：投资-获取转入数据和收益总览列表

*******************************************/
public class GetFixedTimeInvestOverview extends BaseRes{

	private static final long serialVersionUID = -6532147442486313907L;
	
	/**
	 * Filled from the reply; the detail screen reads it only after head.code reports success.
	 */
	public Body body;

	public static class Body implements Serializable{
		
		private static final long serialVersionUID = -7416858725069008356L;
		
		public List<GetFixedTimeInvestOverviewInfo> recordList;
		public List<com.valnolor.wcf.finances.regular.model.GetFixedTimeInvestOverview.TitleInfo> statistics;
	}
	/**********
	 * 投资记录明细
	 * 
	 *
	 */
	public static class GetFixedTimeInvestOverviewInfo implements Serializable{ 
		private static final long serialVersionUID = -8715501935576379159L;

		/**
		 * 产品提供方编号
		 */
		public String businessId;
		/**
		 * 产品所属类目编号
		 */ 
		public String categoryId;
		/**
		 * 产品编号
		 */
		public String productId;
		/**
		 * 产品名称
		 */
		public String productName;
		/**
		 * 投资金额
		 */
		public String amount;
		/**
		 * 收益
		 */
		public String profit;
		/**
		 * 收益率
		 */
		public String profitRate;
		/**
		 * 产品到期时间
		 */
		public String endTime;
		/**
		 * 产品当前的阶段 
		 */
		public String statusCode;
		/**
		 * 产品当前的阶段名称
		 */
		public String statusName;
		
	}
	
	
	/********************************************
	方法名称: getFixedTimeInvestOverview<br>
	功能说明: 获取转入数据和收益总览列表<br>
	参数说明: <br>
	 ******************************************/
	public static void getFixedTimeInvestOverview(String categoryId,String businessId,String condition,CallbackHolder.NetCallback netCallback){
		CallbackHolder callbackHolder = new CallbackHolder(netCallback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", RequestInfo.GET_FIXEDTIME_INVEST_OVERVIEW.getOperationType());
		params.put("categoryId", categoryId);
		params.put("businessId", businessId);
		params.put("condition", condition);
		// The operation type goes into params and is also passed as the request key, which the
		// activities compare against incoming replies; the trailing empty string is the appendData
		// argument.
		callbackHolder.sendRequest(App.instance().getString(R.string.service_platform), RequestInfo.GET_FIXEDTIME_INVEST_OVERVIEW.getOperationType(),
				params, GetFixedTimeInvestOverview.class, "");
	}

}
