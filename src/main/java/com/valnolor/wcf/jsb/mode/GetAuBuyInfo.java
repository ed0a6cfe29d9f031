/*
 * Response model and request helper for the gold purchase page. getAuBuyInfo sends GET_AU_BUY_INFO
 * with only operationType. Body returns the sale status, a message to show when present, the
 * product, the current price, the investment range, a details link and the Describe entries to
 * display.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.insurance.mode.Describe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetAuBuyInfo extends BaseRes {

	private static final long serialVersionUID = 7505744589700232180L;
	public Body body;

	public static class Body implements Serializable{

		private static final long serialVersionUID = 3147681618854655945L;
		/**
		 * <pre>
		 * 投资状态
		 * HHHH:秒光
		 * NotOpen:未开始
		 * RRRR:认购中
		 * IOFF:已下架
		 * </pre>
		 */
		public String status;
		/**
		 * 提示(日志状态不为空的时候，请提示用户)
		 */
		public String msg;
		
		/**
		 * 产品编码
		 */
		public String productId;
		
		/**
		 * 产品名称
		 */
		public String productName;
		
		/**
		 * 当前金价
		 */
		public double currentPrice;
		
		/**
		 * 最大可投资
		 */
		public double maxAmount;
		
		/**
		 * 最小可投资
		 */
		public double minAmount;
		
		/**
		 * 点击了解详情，跳转到的页面URL(H5)
		 */
		public String url;
		
		/**
		 * <pre>
		 * 要展示的数据名称，值对;
		 * 产品介绍，产品特色，投资流程，投资指南
		 * </pre>
		 */
		public ArrayList<Describe> array;
	}
	/**
	 * Passes GetAuBuyInfo.class so the reply is parsed into this type before the CallbackHolder
	 * hands it to netCallback.
	 */
	public static void getAuBuyInfo(CallbackHolder.NetCallback  netCallback) {
		CallbackHolder calBackHolder = new CallbackHolder(netCallback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_AU_BUY_INFO.getOperationType());
		calBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_AU_BUY_INFO.getOperationType(), map, GetAuBuyInfo.class, "");
	}
}
