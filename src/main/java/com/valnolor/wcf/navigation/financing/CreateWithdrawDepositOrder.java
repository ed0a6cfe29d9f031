/*
 * Response model and request starter for creating a withdrawal order. createWithdrawDepositOrder
 * takes the app's base parameter map, adds the operation type and sends it through a
 * CallbackHolder to the service platform URL, passing this class as the response type. The
 * callback's result carries body with the order number, the redirect form and the real-name flag.
 */
package com.valnolor.wcf.navigation.financing;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 
 * 创建方便取现订单
 * 
 */
public class CreateWithdrawDepositOrder extends BaseRes {
	private static final long serialVersionUID = 909722467983259318L;

	public Body body;
	
	public static void createWithdrawDepositOrder(CallbackHolder.NetCallback callback) {
		CallbackHolder holder = new CallbackHolder(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", RequestInfo.CREATE_WITH_DRAW_DEPOSIT_OEDER.getOperationType());
		// The same operation type goes both into the parameters and as the request's type
		// argument, which callbacks compare against to tell responses apart.
		holder.request(App.instance().getString(R.string.service_platform), RequestInfo.CREATE_WITH_DRAW_DEPOSIT_OEDER.getOperationType(), params, CreateWithdrawDepositOrder.class, null);
	}
	
	public static class Body implements Serializable{
		private static final long serialVersionUID = 909722467983259318L;
		
		public String orderNo;
		public String redirectForm;
		public int	isRealName;				//是否已实名认证
		
	}

}
