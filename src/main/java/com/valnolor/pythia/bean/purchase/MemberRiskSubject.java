/*
 * Represents one risk-questionnaire item, a text with a choices array, and fetches the
 * questionnaire through a NetCallbackHost parsing into MemberRiskSubjectType.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MemberRiskSubjectType;
import unnamed.NetCallbackHost;

public class MemberRiskSubject implements Serializable {
	private static final long serialVersionUID = -611908248865414647L;
	public String text;
	public String[] choices;

	/**
	 * 查询风险问卷
	 */
	public static void request(NetCallbackHost.Callback callback, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		// Only the operation type is added, so everything else sent comes from the base
		// parameters.
		params.put("operationType", RequestInfoPythia.MemberRiskSubject.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.MemberRiskSubject.getOperationType(), params, new MemberRiskSubjectType().getType(), tag);
	}
}
