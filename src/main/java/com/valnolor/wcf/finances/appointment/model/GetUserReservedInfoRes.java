/*
 * Models the detail of a user's reservation and the request that loads it. getUserReservedInfo
 * sends templateId, categoryId and reserveId with the base parameters under GET_USER_RESERVED_INFO
 * and has the reply parsed as BaseRes<GetUserReservedInfoRes>. The nested ProductList type is the
 * row item that MakeAppointmentBuyDetailsAdapter renders, and its itemList supplies that row's
 * rate, hold and last-buy label and value pairs.
 */
package com.valnolor.wcf.finances.appointment.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class GetUserReservedInfoRes implements Serializable {
	private static final long serialVersionUID = 8425557249252512756L;

	public ReservationDetailVo reservationDetailVo;

	/**
	 * Amounts and item counts are held as Strings, so any arithmetic on them needs a parse first.
	 */
	public static class ReservationDetailVo implements Serializable {
		private static final long serialVersionUID = 2486561992201287272L;
		public String minAmount;
		public String maxAmount;
		public String balance;
		public boolean reserved;
		public String templateId;
		public String templateName;
		public String serviceAgreeName;
		public String serviceAgreeUrl;
		public ArrayList<ProductList> productList;
		public ArrayList<ProductItem> productItems;
		public String productItemSize;
		public String reserveItemSize;
		public String reserveId;
	    public String expireTime;
	    public String productAgreeName;
	    public String productAgreeUrl;
	    public ArrayList<ReserveItems> reserveItems;
	    public String availableBalance;
		
	}

	/**
	 * The adapter compares status against "processing" and "finish", and categoryType becomes the
	 * badge text.
	 */
	public static class ProductList implements Serializable {
		private static final long serialVersionUID = -25308657251660074L;
		public String productName;
		public String orderTime;
		public String status;
		public String orderId;
		public String categoryType;
		public ArrayList<Product> itemList;

	}

	/**
	 * A title and value pair; the adapter shows the first three of a ProductList's items and
	 * ignores the rest.
	 */
	public static class Product implements Serializable {
		private static final long serialVersionUID = 8831720261059224625L;
		public String title;
		public String value;
	}
	
	public static class ProductItem implements Serializable {
		private static final long serialVersionUID = 1312733300389189430L;
		public String title;
		public String value;
	}
	
	/**
	 * ReserveItems, ProductItem and Product have the same two fields but are separate classes, so
	 * Gson fills each list by its own declared element type.
	 */
	public static class ReserveItems implements Serializable {
		private static final long serialVersionUID = -5956978584573274682L;
		public String title;
		public String value;
	}
	
	public static void getUserReservedInfo(RequestHelper.RequestCallback requestCallback,String templateId,String categoryId,String reserveId){
		RequestHelper requestHelper = new RequestHelper(requestCallback);
		HashMap<String, String> requestParams = NetworkClient
				.getInstance().createBaseParams();
		requestParams.put("templateId", templateId);
		requestParams.put("categoryId", categoryId);
		requestParams.put("reserveId", reserveId);
		requestParams.put("operationType", RequestInfo.GET_USER_RESERVED_INFO.getOperationType());

		requestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_USER_RESERVED_INFO.getOperationType(),
				requestParams, new TypeToken<BaseRes<GetUserReservedInfoRes>>() {
				}.getType(), "", true);
	}
	
	
}
