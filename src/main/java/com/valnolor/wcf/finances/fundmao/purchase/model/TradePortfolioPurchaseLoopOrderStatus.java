/*
 * Models an order's status, a result string and a failure reason, and fetches it by order number.
 * The static request sends only orderNo and the operation type on top of the base parameters and
 * posts with a type token for BaseRes wrapping this class. The result reaches the caller through
 * the callback.
 */
package com.valnolor.wcf.finances.fundmao.purchase.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class TradePortfolioPurchaseLoopOrderStatus implements Serializable{

	private static final long serialVersionUID = -6269812089010703566L;
	public String failReason;
	/**
	 * Both fields are strings and stay null if the response leaves them out.
	 */
	public String result;
	
    public static void request(RequestCallback callback,final String orderNo,final String instanceId,boolean showLoading){
    	
    	RequestHelper helper = new RequestHelper(callback);
    	HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
    	params.put("orderNo", orderNo);
        params.put("operationType", RequestInfoPythia.TradePortfolioPurchaseLoopOrderStatus.getOperationType());
        // The anonymous subclass keeps the generic BaseRes<TradePortfolioPurchaseLoopOrderStatus>
        // type at runtime.
        Type type = new TypeToken<BaseRes<TradePortfolioPurchaseLoopOrderStatus>>(){}.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia), 
        		RequestInfoPythia.TradePortfolioPurchaseLoopOrderStatus.getOperationType(), params, type, instanceId, showLoading);
    }
}
