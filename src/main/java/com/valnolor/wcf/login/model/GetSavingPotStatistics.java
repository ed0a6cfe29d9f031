/*
 * Asks the service platform for saving pot statistics of one type and describes the reply: a
 * single statistics string plus a list of date and value points for the trend. The request holds
 * the base parameters, the operation type and the type argument. The parsed BaseRes goes to the
 * callback.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 查询金包统计金额
 * 
 */
public class GetSavingPotStatistics implements Serializable
{
	private static final long serialVersionUID = 4018268567924116226L;
	
	public String statistics;   //  收益
	public ArrayList<RecordList> recordList;   //  走势 
	
	/**
	 * 走势
	 */
	public class RecordList implements Serializable 
	{
		private static final long serialVersionUID = 1441400413664901190L;

		public String date;   //  日期
		public String value;  //  数值
		
	}
	
	
	/**
	 * 查询金包统计金额
	 */
	public static void getSavingPotStatistics(RequestCallback callback, String type,String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.GET_SAVING_POT_STATISTICS.getOperationType());
		// The type string is passed through unchecked, under the same key that the records query
		// in this package uses.
		params.put("type", type);
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.GET_SAVING_POT_STATISTICS.getOperationType(), params, new TypeToken<BaseRes<GetSavingPotStatistics>>()
		{
		}.getType(), tag);
	}
}
