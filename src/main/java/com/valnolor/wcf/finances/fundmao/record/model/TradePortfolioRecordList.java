/*
 * Fetches and models one page of a portfolio's trade records, each a Record of display strings for
 * product, time, type, amount, status and clickability. request sends page, pageSize and poCode,
 * plus an optional tradeType, on top of the shared base parameters. The reply is parsed as
 * BaseRes<TradePortfolioRecordList> and handed to the callback.
 */
package com.valnolor.wcf.finances.fundmao.record.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 记录
 * 
 */
public class TradePortfolioRecordList implements Serializable {

	private static final long serialVersionUID = 4308255629003701407L;

	/**
	 * The records for the requested page; null if the reply has no record field.
	 */
	public List<Record> record;

	/**
	 * All fields are strings, including amount and the 'true'/'false' value of canView, so callers
	 * parse or compare text.
	 */
	public static class Record implements Serializable {

		private static final long serialVersionUID = -5795383514758255499L;

		/**
		 * 产品名／货币组合
		 */
		public String productName;

		/**
		 * 创建时间
		 */
		public String ctime;

		/**
		 * 单位（一般都是元）
		 */
		public String unit;

		/**
		 * 操作类型 apply 申购／redeem 赎回／create 创建／tactics 调仓／tail 尾差／renew 续费
		 */
		public String tradeType;

		public String actionName;

		/**
		 * 金额
		 */
		public String amount;

		/**
		 * 返回的订单状态 申购／赎回 用于判断失败状态的record item是否可点击跳转查看记录
		 */
		public String orderStatus;

		/**
		 * 返回的订单状态 申购／赎回 用于显示文字
		 */
		public String orderStatusTxt;

		/**
		 * 'true'可以点击,'false'不可点击
		 */
		public String canView;

		public String orderNo;

	}

	/**
	 * 查看记录
	 * 
	 * @param currPage
	 *            当前页
	 * @param pageSize
	 *            页面大小
	 * @param poCode
	 *            投资组合码
	 */
	public static void request(Downloads.DownloadCallback handler, String currPage, String pageSize, String poCode, String isHot, String flag, boolean showLoading) {
		Downloads networkClient = new Downloads(handler);
		HashMap<String, String> parms = NetworkClient.getInstance().createBaseParams();
		// The currPage argument is sent under the key "page".
		parms.put("page", currPage);
		parms.put("pageSize", pageSize);
		parms.put("poCode", poCode);
		// When isHot is null, the tradeType key is left out of the request entirely rather than
		// sent as an empty value; when it is not null, its value is sent under tradeType.
		if (isHot != null) {
			parms.put("tradeType", isHot);
		}
		parms.put("operationType", RequestInfoPythia.TradePortfolioRecordList.getOperationType());
		// The TypeToken subclass keeps BaseRes<TradePortfolioRecordList> available at runtime for
		// Gson.
		networkClient.post(App.instance().getString(R.string.service_platform_pythia), RequestInfoPythia.TradePortfolioRecordList.getOperationType(), parms,
				new TypeToken<BaseRes<TradePortfolioRecordList>>() {
				}.getType(), flag, showLoading);
	}
}
