/*
 * Models the reply to a fund redemption request and sends that request. redeemFund puts the flow
 * id, bank card id, product id and amount into the base parameter map and posts it to the service
 * platform. The reply is parsed into RedeemFundRes and handed to the given NetCallback.
 */
package com.valnolor.wcf.finances.fund.redemption.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * 赎回基金
 */
public class RedeemFundRes extends BaseRes implements Serializable {
	private static final long serialVersionUID = 3248446420458194466L;
	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = -1144664399632154249L;
		/**
		 * Unlike the string resultCode in the password-validation reply, this one is an int.
		 */
		public int resultCode;
		public String showType;
		public String[] successInfo1;
		public String errorTitle;
		public String failReason;
	}

	public static void redeemFund(String flowId, String bankcardId, String productId,
			String amount, NetCallback mNetCallback) {
		CallbackHolder mHolder = new CallbackHolder(mNetCallback); // 回调函数获取类
		HashMap<String, String> mMap = App.instance().getBaseHashMap();// 获取基础数据集合
		mMap.put("operationType", RequestInfo.REDEEM_FUND.getOperationType());
		mMap.put("flowId", flowId); // 业务流程编号
		mMap.put("bankcardId", bankcardId); // 银行卡编号
		mMap.put("productId", productId); // 产品编号
		// The amount goes over as the caller's string unchanged, with no parsing or range check
		// here.
		mMap.put("amount", amount); // 赎回金额
		mHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.REDEEM_FUND.getOperationType(), mMap, RedeemFundRes.class, null);
	}
}
