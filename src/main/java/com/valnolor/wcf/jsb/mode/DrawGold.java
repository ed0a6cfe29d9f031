/*
 * Response model and request helper for drawing physical gold. drawGold sends a DRAWGOLD request
 * built from caller-supplied parameters. Body returns the order number, fee, order status,
 * voucher, applicant, address and a redirect value for online payment.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class DrawGold extends BaseRes {

	private static final long serialVersionUID = -943657038597784787L;
	public Body body;

	public static class Body implements Serializable{

		private static final long serialVersionUID = 6057603982274090486L;
		
		/**
		 * 订单号
		 */
		public String orderNo;
		
		/**
		 * 手续费
		 */
		public String totalFee;
		
		/**
		 * <pre>
		 * 订单状态
		 * conf_wait 等待在线支付结果
		 * succ 支付成功
		 * </pre>
		 */
		public String orderStatus;
		
		/**
		 * <pre>
		 * 代金券
		 * 快递为空
		 * </pre>
		 */
		public String voucherNo;
		
		/**
		 * 领取人 编码
		 */
		public String applicantName;
		
		/**
		 * 领取人手机
		 */
		public String applicantMobile;
		
		/**
		 * 领取地址
		 */
		public String address;
		
		/**
		 * 在线支付返回的URL
		 */
		public String redirectForm;
	}
	/**
	 * 提取实物金币
	 */
	public static void drawGold(CallbackHolder.NetCallback callback,HashMap<String, String> param) {
		CallbackHolder calBackHolder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.DRAWGOLD.getOperationType());
		// putAll runs after operationType is set, so a param entry keyed operationType replaces
		// it. A null param makes putAll throw NullPointerException.
		map.putAll(param);
		calBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.DRAWGOLD.getOperationType(), map, DrawGold.class, "");
	}
}
