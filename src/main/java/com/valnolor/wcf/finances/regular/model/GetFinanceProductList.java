/*
 * Requests the list of finance products and types its reply. getFinanceProductList sends only the
 * base parameters plus the operation type to service_platform with an empty request tag, and names
 * this class as the reply type. Each FinanceProduct holds its values as strings, including
 * numeric-looking ones such as rates, net values and minimum purchase amounts, so callers must
 * parse them. Body pairs the product list with an integer showCommingSoon value.
 */
package com.valnolor.wcf.finances.regular.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 请求获取理财产品列表.
 */
public class GetFinanceProductList extends BaseRes  {

 
	private static final long serialVersionUID = -379397394853124418L;

	public static class FinanceProduct implements Serializable{
		
		private static final long serialVersionUID = 3497973263663419447L;
		/**
		 * Together with productId, these are the same pair of values that checkCanBuy,
		 * checkBuyAmount and getRepayDetail take as parameters.
		 */
		public String categoryId;
		public String productId;
		public String net;
		public String netDesc;
		public String saleStatus;
		public String screenType;
		public String productName;
		/**
		 * 年化收益
		 */
		public String profitRate;
		/**
		 * 年化收益、累计净值
		 */
		public String profitRateDesc;
		public String fundCode;
		/**
		 * 货币型、债券型……
		 */
		public String fundTypeDesc;
		/**
		 * 起购金额
		 */
		public String purchaseLimitMin;
		/**
		 * 起购金额描述
		 */
		public String purchaseLimitMinDesc;
		public String productLogo;
		public String description;
		public String productDetailH5Url;
		/**
		 * 扩展性数据
		 */
		public String extension;
	 
	}
	  
	public static class Body implements Serializable{
		
		private static final long serialVersionUID = 7359627268674885122L;

		public ArrayList<FinanceProduct> financeProductList;
		
		public int showCommingSoon;
		
	}
	public Body body;
	
	/**
	 * getFinanceProductList 获取理财产品列表
	 * @param callback CallbackHolder.NetCallback
	 */
	public static void getFinanceProductList(CallbackHolder.NetCallback callback) {
		CallbackHolder ch = new CallbackHolder(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", RequestInfo.GET_FINANCE_PRODUCT_LIST.getOperationType());
 
		// The request tag is always empty here; unlike the two check requests, callers cannot
		// supply one.
		ch.sendRequest(App.instance().getString(R.string.service_platform),RequestInfo.GET_FINANCE_PRODUCT_LIST.getOperationType(),
				 params,
				GetFinanceProductList.class, "");
	}
}
