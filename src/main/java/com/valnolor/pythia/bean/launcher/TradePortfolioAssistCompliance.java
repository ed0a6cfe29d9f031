/*
 * Requests the compliance rules from the pythia service, sending a caller-supplied md5 string
 * along with the base parameters and the operation type. The reply carries an md5 of its own and a
 * list of RuleInfo entries. Each entry has a title, content, hint, name and nameCN, all plain
 * strings.
 */
package com.valnolor.pythia.bean.launcher;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioAssistComplianceType;

/**
 * 调取最新适当性规则
 * 
 */
public class TradePortfolioAssistCompliance implements Serializable
{
	private static final long serialVersionUID = -3069215922878936885L;

	public static void request(NetCallbackHost.Callback callback, String md5, String tag)
	{
		NetCallbackHost hostHandler = new NetCallbackHost(callback);
		HashMap<String, String> hashMap = App.instance().getBaseParameters();
		// md5 is put as given, and a null value is kept in the map because HashMap accepts null.
		hashMap.put("md5", md5);
		hashMap.put("operationType", RequestInfoPythia.TradePortfolioAssistCompliance.getOperationType());
		hostHandler.request(App.instance().getString(R.string.pythia_service_platform),
				RequestInfoPythia.TradePortfolioAssistCompliance.getOperationType(), hashMap,
				new TradePortfolioAssistComplianceType().getType(), tag);
	}

	/** md5值 */
	public String md5;
	/** 规则信息 */
	public ArrayList<RuleInfo> ruleInfo;

	/** 规则信息 */
	public static class RuleInfo implements Serializable
	{
		private static final long serialVersionUID = 9183616465900665268L;

		/** 标题 */
		public String title;
		/** 内容 */
		public String content;
		/** 提示 */
		public String hint;
		/** 名称 */
		public String name;
		/** 中文名 */
		public String nameCN;
	}
}
