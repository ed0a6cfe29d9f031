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
 * 功能：组合理财产品汇总
 */
public class TradePortfolioPurchaseSummary implements Serializable {
	
	/**
	 * Fixed so instances serialized earlier still deserialize; changing it makes them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 9092575823589202229L;
	public String proDesc;//---	String	说明
	public String poName;//---	String	组合理财产品名称
	public String tipsFirstLine;//---	String	组合理财产品须知第一行
	public String tipsSecondLine;//---	String	组合理财产品须知第二行
	public String dividendMethod;//---	String	分红方式
	public String protocolUrl;//---	String	协议地址
	public List<Composition> composition;//组合
	
	public Protocol elecTrade;//---	电子合同协议
	public Protocol poTrade;//---	组合合同协议
	public Protocol entrustPay;//---	授权扣款协议
	
	public List<PayMethod> payMethodList;//支付方式列表
	public String bankLogo;//---	String	扣款银行卡Logo
	public String bank;//---	String	扣款银行卡名称
	public String bankNo;//---	String	扣款尾号
	
	public String personalLowestBuyAmount;//---	String	个人最低买入份额
	public String personalHighestBuyAmount;//---	String	个人允许最高的买入份额
	public String personalLimitSurplusAmount;//---	String	个人剩余买入份额
	public String quota;//---	String	额度
	public String singleUtmost;//---	String	最高限额
	public String exceedLimitErrorMsg;//---	String	超限提示
	
	public String payMethod;//---	String	支付方式
	public String entrustPayUrl;//---	String	委托协议地址
	public String elecTradeServeUrl;//---	String	电子交易服务协议地址
	public String poTradeServeUrl;//---	String	组合交易服务协议地址
	
	public static class Protocol implements Serializable {
		private static final long serialVersionUID = 2129391415171795003L;
		public String name;
		public String url;
	}
	
	public static class PayMethod implements Serializable {
		private static final long serialVersionUID = 5324533721250828713L;
		public String payMethodId;//支付方式 id
		public String name;//银行名称
		public String logo;//银行卡 logo
		public String balance;//可使用余额
		public String singleUtmost;//限额额度
		public String singleDayUtmost;//单日额度
		public String title;//支付方式标题
		public String hint;//---	String	备注信息
	}
	
	public static class Composition implements Serializable {
		private static final long serialVersionUID = 710781142444859867L;
		public String amount;//	String	购买金额
		public String fundName;//		String	基金简称
		public String fee;//		String	费率
	}
	
	/**
	 * The result is delivered to callback rather than returned; tag and showFailedMsg are handed
	 * to post unchanged.
	 */
	public static void request(RequestHelper.RequestCallback callback, String poCode, String tag, boolean showFailedMsg) {
		RequestHelper helper = new RequestHelper(callback);
		// Keys put after this replace any base parameter of the same name, since HashMap.put
		// overwrites.
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("poCode", poCode);//组合理财产品代码
		// The operation type is sent both inside params and as the separate post argument, so keep
		// the two in step.
		params.put("operationType", RequestInfoPythia.TradePortfolioPurchaseSummary.getOperationType());
		// The anonymous TypeToken subclass keeps the generic type, so the body parses as BaseRes
		// wrapping this class.
		helper.post(App.instance().getString(R.string.service_platform_pythia)
				, RequestInfoPythia.TradePortfolioPurchaseSummary.getOperationType()
				, params
				, new TypeToken<BaseRes<TradePortfolioPurchaseSummary>>(){}.getType()
				, tag
				, showFailedMsg);
	}
	
}
