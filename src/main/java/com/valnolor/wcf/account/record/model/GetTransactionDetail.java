/*
 * Response model for one transaction's detail, where every field is kept as the server's string.
 * The static method requests the detail by business id and detail type and parses the reply into
 * BaseRes of this class.
 */
package com.valnolor.wcf.account.record.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取交易列表详情
 */
public class GetTransactionDetail implements Serializable {

	private static final long serialVersionUID = -921959324938799956L;
	
	public String transactionName;
	public String receiver;
	public String number;
	public String tradVolume;
	public String time;
	public String tradeTime;
	public String merchantName;
	public String businessId;
	public String payTime;
	public String status;
	public String theMoney;
	public String comment;
	public String portionAmount;
	public String confirmTime;
	public String createTime;
	public String toAccountTime;
	public String amount;
	public String fee;
	public String yingmiUrl;
	public String subType;
	public String cancellTime;
	public String isCanCancell;
	public String typeName;
	
	/**
	 * The parameters are ordered detailType then businessId, the reverse of
	 * GetTransactionListRes.getTransactionList. Callers must match that order, because both are
	 * Strings and the compiler cannot catch a swap.
	 */
	public static void getTransactionDetail(RequestHelper.RequestCallback callback,
			 String detailType,String businessId){
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.GET_TRANSACTION_DETAIL.getOperationType());
		params.put("businessId", businessId);
		params.put("detailType", detailType);
		// This uses request with an empty tag and true as its last argument, not get2 as
		// ApplyHistoryTransactions and VailidateCancelFunRes do.
		requestHelper.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_TRANSACTION_DETAIL.getOperationType(), params,
				new TypeToken<BaseRes<GetTransactionDetail>>() {
				}.getType(), "", true);
	}
}
