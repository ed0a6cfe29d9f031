/*
 * Fetches the data for the gold fixed-investment booking screen and defines the fields that
 * response fills: the booked product list, gram limits, current price, protocol texts and a
 * booking price range. getJsbMakeAppointmentBuyInfo builds the base parameters and adds the share
 * flag and the operation type. It passes them, with the captured BaseRes<GoldAutoTrade> type, to
 * RequestHelper, and results arrive through the callback. Amounts, grams and prices are all held
 * as strings.
 */
package com.valnolor.wcf.finances.jsb.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 金常保-定投
 */
public class GoldAutoTrade implements Serializable{
	
	private static final long serialVersionUID = 3502166348432617029L;

	/**
	 * 预约中产品列表
	 */
	public ArrayList<ProductList> productList;
	
	/**
	 * 预约中产品ID
	 */
	public String productId;
	/**
	 * 预约中产品名称
	 */
	public String productName;
	/**
	 * 交易时段说明Url
	 */
	public String productBookProtocol;
	
	/**
	 * 单笔限额 
	 */
	public String singleLimitAmount;
	
	/**
	 * 持有克数 
	 */
	public String holdAuGram;
	
	/**
	 * 可买克数（下限）
	 */
	public String minGram;

	/**
	 * 可持有克数
	 */
	public String maxGram;
	/**
	 * 当前报价 
	 */
	public String currentPrice;
	/**
	 * 费率说明
	 */
	public String rate;
	
	/**
	 * 购买须知 
	 */
	public String productProtocol;
	
	/**
	 * 预约价格区间
	 */
	public BookPriceRange bookPriceRange;
	
	
	/**
	 * 金常保-定投
	 * @param callBack 回调
	 * @param shareNeed 
	 * 0：不分享；
     * 1：生成分享页面，返回sharePlayload；
     * 2：生成分享页面，返回地址。
	 */
	public static void getJsbMakeAppointmentBuyInfo(RequestHelper.RequestCallback callBack, final String shareNeed) {
		RequestHelper helper = new RequestHelper(callBack);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("shareNeed", shareNeed);
		params.put("operationType", RequestInfo.GOLD_AUTO_TRADE.getOperationType());
		// Captures the generic response type at runtime so the body can be read as GoldAutoTrade.
		Type type = new TypeToken<BaseRes<GoldAutoTrade>>() {}.getType();
		// Unlike the booking list request, this call always passes an empty tag, so repeated calls
		// carry the same tag; the final argument is fixed to true.
		helper.request(App.instance().getString(R.string.service_platform), RequestInfo.GOLD_AUTO_TRADE.getOperationType(), params, type, "", true);
	}

	
	/**
	 * 产品列表
	 */
	public static class ProductList implements Serializable{
		private static final long serialVersionUID = -522195410881308641L;

		public String text;
	
		public String value;
	}
	
	/**
	 * 预约价格区间
	 */
	public static class BookPriceRange implements Serializable{
		private static final long serialVersionUID = -8407913372373139649L;

		public String lowPrice;
		
		public String highPrice;
	}

}
