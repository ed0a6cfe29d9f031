/*
 * Requests the earnings curve of one member portfolio and holds it as a list of timestamp and
 * profit points. request adds poCode, startDate and the operation type to the base parameters. It
 * hands them, a Type object from MemberMyPoCurveType and the tag to a NetCallbackHost built on the
 * callback.
 */
package com.valnolor.pythia.bean.launcher;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MemberMyPoCurveType;
import unnamed.NetCallbackHost;

/**
 * 会员中心－调取我的投资组合收益曲线
 * 
 */
public class MemberMyPoCurve implements Serializable
{
	private static final long serialVersionUID = -2258923371039309504L;

	public static void request(NetCallbackHost.Callback callback, String poCode, String startDate, String tag)
	{
		NetCallbackHost hostHandler = new NetCallbackHost(callback);
		HashMap<String, String> hashMap = App.instance().getBaseParameters();
		hashMap.put("poCode", poCode);
		hashMap.put("startDate", startDate);
		hashMap.put("operationType", RequestInfoPythia.MemberMyPoCurve.getOperationType());
		hostHandler.request(App.instance().getString(R.string.pythia_service_platform),
				RequestInfoPythia.MemberMyPoCurve.getOperationType(), hashMap, new MemberMyPoCurveType().getType(), tag);
	}

	/** 收益曲线 */
	public ArrayList<Curve> curve;

	/** 收益曲线数据 */
	public static class Curve implements Serializable
	{
		/**
		 * Both the time and the profit are strings, so a chart built from them has to parse each
		 * point.
		 */
		private static final long serialVersionUID = -1494802786206497229L;

		/** 时间 */
		public String timestamp;
		/** 收益 */
		public String profit;
	}
}
