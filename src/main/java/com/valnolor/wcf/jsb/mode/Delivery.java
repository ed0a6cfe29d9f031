/*
 * Response model and request helper for the delivery query. delivery sends a DELIVERY request
 * carrying only operationType, and the reply is parsed into Body, which holds the grams, the
 * recipient and address fields, the gold type and the draw type. The nested SupportValue, DrawType
 * and GoldType classes each pair a display text with a code value. In Body, supportValue, goldtype
 * and drawType are typed as plain strings.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class Delivery extends BaseRes {

	private static final long serialVersionUID = 4395375501732002033L;
	public Body body;
	
	public static class SupportValue implements Serializable{
		private static final long serialVersionUID = -1212117185995250254L;
		/**
		 * <pre>
		*充值方式
		*0:现金
		*1:优惠券
		 * </pre>
		 */
		public String value;
		
		public String text;
	}
	public static class DrawType implements Serializable{

		private static final long serialVersionUID = 5038211635138744251L;
		/**
		 * <pre>
		 * 文本
		 * </pre>
		 */
		public String text;
		
		/**
		 * <pre>
		 * 取金方式
		 * 0:自提
		 * 1:物流
		 * </pre>
		 */
		public String value;
	}
	
	public static class GoldType implements Serializable{

		private static final long serialVersionUID = -1360103513142282931L;
		/**
		 * 金币文本
		 */
		public String text;
		/**
		 * <pre>
		 * 金币类型
		 * 0:投资金
		 * 1:积浆金
		 * 2:现货金
		 * 3:小金条
		 * 4:中金条
		 * </pre>
		 *  
		 */
		public String value;
	}
	
	public static class Body implements Serializable{

		private static final long serialVersionUID = -1672125885060303076L;
		/**
		 * 金币数量
		 */
		public double shareGrams;
		
		/**
		 * 支持类型 数组
		 */
		public String  supportValue;
		
		/**
		 * 收货人
		 */
		public String recipients;
		
		/**
		 * 省名称
		 */
		public String province;
		
		/**
		 * 市名称
		 */
		public String city;
		
		/**
		 * 县名称
		 */
		public String region;
		
		/**
		 * 详细地址
		 */
		public String address;
		
		public String mobile;
		/**
		 * 金币类型 数组
		 * 若没有数据请忽略此节点，不要为空
		 */
		public String goldtype;
		
		/**
		 * 申请克数
		 */
		public double drawGrams;
		
		/**
		 * <pre>
		 *  取金方式
		 * 0:自提
		 * 1:物流
		 * </pre>
		 */
		public String drawType;
	}
	
	/**
	 * The map from getBaseHashMap gets operationType, and request parses the reply as Delivery
	 * before handing it to callback. The empty last argument is passed through as given.
	 */
	public static void delivery(CallbackHolder.NetCallback callback) {
		CallbackHolder calBackHolder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.DELIVERY.getOperationType());
		calBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.DELIVERY.getOperationType(), map, Delivery.class, "");
	}
}
