/*
 * Carries the outcome of a risk assessment, with desc, riskLevel, hasRiskLevel and levelNumber all
 * as strings, and submits the answers it is computed from. The request sends selections and
 * questionCount with the base parameters and operation type through a NetCallbackHost, parsing
 * into MemberRiskEvaluateType.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MemberRiskEvaluateType;
import unnamed.NetCallbackHost;

public class MemberRiskEvaluate implements Serializable{
	private static final long serialVersionUID = -4368376810936164686L;
	public String desc;
	public String riskLevel;
	public String hasRiskLevel;
	public String levelNumber;

	/**
	 * 风险评测
	 *
	 * @param selections
	 * @param questionCount
	 */
	public static void request(NetCallbackHost.Callback callback, String selections, String questionCount, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		// selections and questionCount are both caller-built strings; nothing here checks that
		// they agree with each other.
		params.put("selections", selections);
		params.put("questionCount", questionCount);
		params.put("operationType", RequestInfoPythia.MemberRiskEvaluate.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.MemberRiskEvaluate.getOperationType(), params, new MemberRiskEvaluateType().getType(), tag);
	}
}
