/*
 * Fetches the day's gold price series and turns it into chart points. getAuCurrentPriceList sends
 * GET_AU_CURRENT_PRICE_LIST. Body carries the latest price, display bounds, a status code, a trend
 * word and the timed quotes in array. getPrices maps those quotes to PointF values. GetAuPriceList
 * reuses this Body for its own request.
 */
package com.valnolor.wcf.jsb.mode;

import android.graphics.PointF;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetAuCurrentPriceList extends BaseRes {

	private static final long serialVersionUID = -1026984179466645343L;
	public Body body;
	
	public static class Body implements Serializable{

		private static final long serialVersionUID = 5850613642053808200L;
		/**
		 * 金价
		 */
		public String auPrice;
		/**
		 * 需要显示的最大金价
		 */
		public double maxAuPrice;
		/**
		 * 需要显示的最小金价
		 */
		public double minAuPrice;
		/**
		 * <pre>
		 * 状态码
		 * 1001 系统正常 允许交易
		 * 1002 系统超时，请发送今日金价列表查询
		 * 1004 系统正常 允许交易，所有数据查询最近一个交易日范围
		 * </pre>
		 */
		public int status;
		/**
		 * <pre>
		 * 提示文案
		 * 值状态码为1002的时候显示
		 * </pre>
		 */
		public String msg;
		
		/**
		 * 是否显示金价item ，值为1 ，显示金价，否则不显示
		 */
		public String isShow;
		
		/**
		 * <pre>
		 * 当前金价的趋势
		 * rise 涨 fall 跌 equal 平
		 * </pre>
		 */
		public String direction;
		/**
		 * Timed quotes in the order received; getPrices uses each quote's position as its x value.
		 */
		public ArrayList<AuPirce> array;
	}
	public static class AuPirce implements Serializable{
		private static final long serialVersionUID = 2438319148974967877L;
		/**
		 * 金价
		 */
		public String auPrice;
		/**
		 * <pre>
		 * 报价时间 格式：（hh:mm）
		 * 如” 09:01”
		 * </pre>
		 */
		public String time;
	}
	
	/**
	 * 获取金价列表
	 */
	public static void getAuCurrentPriceList(CallbackHolder.NetCallback nettCallback) {
		CallbackHolder calBackHolder = new CallbackHolder(nettCallback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_AU_CURRENT_PRICE_LIST.getOperationType());
		calBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_AU_CURRENT_PRICE_LIST.getOperationType(), map, GetAuCurrentPriceList.class, "");
	}
	
	/**
	 * Builds one point per quote, with x as the list index and y parsed from auPrice. For example,
	 * quotes "270.5" and "271" give (0, 270.5) and (1, 271.0). A null list gives an empty list. A
	 * non-numeric auPrice makes parseFloat throw NumberFormatException, and a null one throws
	 * NullPointerException. The quote times are not used.
	 */
	public static ArrayList<PointF> getPrices(ArrayList<AuPirce> array) {
		ArrayList<PointF> priceList = new ArrayList<PointF>();
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				AuPirce price = array.get(i);
				priceList.add(new PointF(i, Float.parseFloat(price.auPrice)));
			}
		}
		return priceList;
	}
	

}
