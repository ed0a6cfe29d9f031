/*
 * Describes the trade rules of a portfolio product (purchase and redemption steps, timing table,
 * fee notes and fund allocation) and fetches them from the service. request() builds the
 * parameters, posts them, and has the response parsed into these nested Serializable types for the
 * callback.
 */
package com.valnolor.wcf.finances.fundmao.purchase.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 功能：组合交易规则
 * 描述:购买和赎回的流程、费率及组合信息
 */
public class TradePortfolioSupplyTradeRule implements Serializable {
	
	private static final long serialVersionUID = -2014401208990394487L;
	public Purchase purchase;//购买流程
	/**
	 * Redemption reuses the Purchase type, so its steps, timing table and fee notes share the
	 * purchase layout.
	 */
	public Purchase redeem;//赎回流程
	public List<Composition> composition;//组合
	
	/**
	 * Each entry is one fund in the portfolio, with its share kept as the string the service
	 * sends.
	 */
	public static class Composition implements Serializable {
		private static final long serialVersionUID = -3140421296684006623L;
		public String percent;//	String	比例
		public String fundName;//	String	基金名称
		public String fundTypeName;//	String	基金类型
		public String color;//	String	比例对应颜色
		public String fundCode;//	String	基金代码
	}
	
	public static class Purchase implements Serializable {
		private static final long serialVersionUID = 5685387288038311079L;
		public String title;//	String	标题
		public String desc;//	String	描述
		public List<Flow> flow;//	流程
		public FlowTable flowTable;//	流程表格
		public Fee fee;//	 费率说明
	}
	
	public static class Flow implements Serializable {
		private static final long serialVersionUID = -5007559648385067618L;
		public String day;//	String	天数
		public String title;//	String	说明
	}
	
	public static class FlowTable implements Serializable {
		private static final long serialVersionUID = 2754201080039312063L;
		public String title;//	String	标题
		public List<Row> row;//	 行
	}
	
	/**
	 * One row per fund, holding that fund's values for the confirm-day and profit-day columns of
	 * the FlowTable.
	 */
	public static class Row implements Serializable {
		private static final long serialVersionUID = 7321991732059884891L;
		public String fundName;//	String	基金名称
		public String confirmDay;//	String	确认日 列
		public String profitDay;//	String	收益日 列
	}
	
	public static class Fee implements Serializable {
		private static final long serialVersionUID = -4091995117579649108L;
		public String title;//	String	标题
		public List<String> explain;//	描述
	}
	
	public static void request(RequestHelper.RequestCallback callback, String poCode, String productId, String tag, boolean showFailedMsg) {
		RequestHelper helper = new RequestHelper(callback);
		// Starts from the client's shared base parameters and adds the two codes; a null code is
		// stored as given, because HashMap allows null values.
		HashMap<String, String> param = NetworkClient.getInstance().createBaseParams();
		param.put("poCode", poCode);//组合代码
		param.put("productId", productId);//产品代码
		// The anonymous TypeToken subclass keeps the generic type, so the body is parsed as
		// BaseRes wrapping this class; tag and showFailedMsg are handed to the helper unchanged.
		helper.post(App.instance().getString(R.string.service_platform_pythia)
				, RequestInfoPythia.TradePortfolioSupplyTradeRule.getOperationType()
				, param
				, new TypeToken<BaseRes<TradePortfolioSupplyTradeRule>>(){}.getType()
				, tag
				, showFailedMsg);
	}
	
}
