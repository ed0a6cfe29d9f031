package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.CheckResult;
import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.checkstand.mode.RollOutSuccessInfo;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * Response to the gold redeem (sale) request. Callers read orderStatus first and fall back to
 * checkResult.errorCode.
 */
public class AuRedeem extends BaseRes {


	private static final long serialVersionUID = 4818328863931304461L;
	public Body body;
	
	/**
	 * Fields are filled according to orderStatus: orderNo for 1 and 3, the price fields for 3,
	 * successInfo for 1 and failInfo for 0. Besides the codes listed on checkResult, the confirm
	 * screen also handles "1" and "4".
	 */
	public static class Body implements Serializable{

		private static final long serialVersionUID = -7380891546595560652L;
		/**
		 * <pre>
		 * 订单号
		 * 仅当orderStatus的值为1，3时存在。
		 * </pre>
		 */
		public String orderNo;
		
		/**
		 * <pre>
		 * 订单状态
		 * 1-成功
		 * 3-金价已经更新，请确认
		 * 其它-失败
		 * </pre>
		 */
		public int orderStatus;
		
		/**
		 * <pre>
		 * 新金价
		 * 单位：元/克
		 * 当orderStatus值为3时存在
		 * </pre>
		 */
		public String newPrice;
		
		/**
		 * <pre>
		 * 旧金价
		 * 单位：元/克
		 * 当orderStatus值为3时存在
		 * </pre>
		 */
		public String oldPrice;
		
		/**
		 * <pre>
		 * 申请克数
		 * 单位：克
		 * 当orderStatus值为3时存在
		 * </pre>
		 */
		public String applygrams;
		
		/**
		 * <pre>
		 * 交易总金额(BUD)
		 * 单位：元
		 * 当orderStatus值为3时存在
		 * 此金额还包含了手续费
		 * </pre>
		 */
		public String amount;
		
		/**
		 * <pre>
		 * 交易手续费
		 * 单位：元
		 * 当orderStatus值为3时存在
		 * </pre>
		 */
		public String factorage;
		
		/**
		 * <pre>
		 * 成功信息，各行信息的描述
		 * 当orderStatus值为1时存在
		 * </pre>
		 */
		public ArrayList<RollOutSuccessInfo> successInfo;
		
		/**
		 * <pre>
		 * 失败信息
		 * 当orderStatus值为0时存在
		 * </pre>
		 */
		public RollOutFailInfo failInfo;
		
		/**
		 * <pre>
		 * 校验结果
		 * 2-失败
		 * 3-错误（密码错误、售卖克数请求参数不合法、交易金价请求参数不合法等）
		 * </pre>
		 */
		public CheckResult checkResult;
	}
	
	/**
	 * 黄金担保赎回
	 */
	public static void auRedeem(String payPwd, String goldPrice,String applygrams,String factorage, CallbackHolder.NetCallback callback) {
		CallbackHolder calBackHolder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.AU_REDEEM.getOperationType());
		// payPwd is null when the request is resent from the price-change confirm screen. HashMap
		// accepts null values.
		map.put("payPwd", payPwd);
		map.put("goldPrice",goldPrice);
		map.put("applygrams", applygrams);
		map.put("factorage", factorage);
		// The response is parsed as AuRedeem.
		calBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.AU_REDEEM.getOperationType(), map, AuRedeem.class, null);
	}
}
