/*
 * Requests a salt value from the pythia service and stores the reply in the single salt field. It
 * sends only the base parameters and the operation type through a NetCallbackHost built on the
 * callback, with a Type object from MemberSrvSaltType and the tag.
 */
package com.valnolor.pythia.bean.launcher;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MemberSrvSaltType;
import unnamed.NetCallbackHost;

/**
 * 会员中心－调取登录盐值
 * 
 */
public class MemberSrvSalt implements Serializable
{
	private static final long serialVersionUID = 6863400510470004696L;

	public static void request(NetCallbackHost.Callback callback, String tag)
	{
		NetCallbackHost hostHandler = new NetCallbackHost(callback);
		HashMap<String, String> hashMap = App.instance().getBaseParameters();
		hashMap.put("operationType", RequestInfoPythia.MemberSrvSalt.getOperationType());
		hostHandler.request(App.instance().getString(R.string.pythia_service_platform),
				RequestInfoPythia.MemberSrvSalt.getOperationType(), hashMap, new MemberSrvSaltType().getType(), tag);
	}

	/** 盐值 */
	public String salt;
}
