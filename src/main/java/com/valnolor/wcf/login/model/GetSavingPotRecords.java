/*
 * Queries one page of saving pot records of a given type and describes the paged reply. The caller
 * passes a type, a page and an end time. Per the field comments, the reply's endTime is the time
 * of its last record, to be sent when asking for the next page, and lastPage marks the final page.
 * Each record is a RecordList that holds its time, type, amount, balance and memo as strings.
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
 * 查询金包记录
 * 
 */
public class GetSavingPotRecords implements Serializable
{
	private static final long serialVersionUID = 3743080690433166541L;
	
	public ArrayList<RecordList> recordList;   //  金包明细 
	public String endTime; 					   //  最后一条的时间 (查下一页时传递) 
	public String originalType;
	public String lastPage;					   //  最后一页标识
	
	/**
	 * 金包明细
	 */
	public class RecordList implements Serializable 
	{
		private static final long serialVersionUID = -5756627828397754835L;
		
		public String time;         //  发生时间 
		public String type;         //  金包类型
		public String typeName;     //  类型名称
		public String businessId;   //  业务流水号
		public String balance;      //  金包余额
		public String memo;         //  摘要
		public String amount;       //  金额
		
	}
	
	
	/**
	 * 查询金包记录
	 */
	public static void getSavingPotRecords(RequestCallback callback, String type, String page, String endTime, String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.GET_SAVING_POT_RECORDS.getOperationType());
		// All three caller values go into the map as given. HashMap accepts null values, so
		// nothing here stops a missing type, page or endTime from being stored.
		params.put("type", type);
		params.put("page", page);
		params.put("endTime", endTime);
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.GET_SAVING_POT_RECORDS.getOperationType(), params, new TypeToken<BaseRes<GetSavingPotRecords>>()
		{
		}.getType(), tag);
	}
}
