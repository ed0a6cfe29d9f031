/*
 * Requests one page of the user's gold booking list and defines the shape its response body takes.
 * The static call starts from the shared base parameters and adds the page number, the status
 * filter and the operation type. It hands them, with the captured response type, to RequestHelper,
 * which reports back through the given callback. Paginator and BookGoldOrderList describe the
 * nested paging data and the booking records.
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
 * 实体类-获取 金常保-我的预约列表
 */
public class GetGoldBookListInfo implements Serializable {

	private static final long serialVersionUID = 8853658334664900798L;

	public Paginator paginator;
	public ArrayList<BookGoldOrderList> bookGoldOrderList;
	
	/**
	 * 获取 金常保-我的预约列表
	 * @param callBack 回调
	 * @param currentPage 页码
	 * @param status 状态
	 * @param tag 请求标记
	 */
	public static void getGoldBookListInfo(RequestHelper.RequestCallback callBack, String currentPage, final String status, final String tag) {
		RequestHelper helper = new RequestHelper(callBack);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		// currentPage and status are put exactly as given, so a null argument becomes a null map
		// value.
		params.put("currentPage", currentPage);
		params.put("status", status);
		params.put("operationType", RequestInfo.GET_GOLD_BOOK_LIST.getOperationType());		
		// The anonymous TypeToken subclass keeps the full generic type
		// BaseRes<GetGoldBookListInfo> at runtime, which a plain class literal would lose to
		// erasure.
		Type type = new TypeToken<BaseRes<GetGoldBookListInfo>>() {}.getType();
		helper.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_GOLD_BOOK_LIST.getOperationType(),
				params, type, tag, true);
	}

	/**
	 * 分页器
	 */
	public static class Paginator implements Serializable {
		private static final long serialVersionUID = 8614405709990597963L;

		public int page;
		public int items;
		public int itemsPerPage;
		public int pages;
		public int nextPage;
	}
	
	/**
	 * 预约购买记录列表
	 */
	public static class BookGoldOrderList implements Serializable {

		private static final long serialVersionUID = 4580382306609152079L;

		public String orderName;
		public String bookPrice;
		public String status;
		public String bookId;
		public String statusDesc;
		public String orderTime;
		
	}
}
