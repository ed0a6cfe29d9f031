/*
 * Sends the given version string to the pythia service and holds the upgrade reply: platform,
 * type, version, release notes, status, a url, an image url and a safeCode. request adds version
 * and the operation type to the base parameters. It passes them through a NetCallbackHost built on
 * the callback, with a Type object from SupportConfUpgradeType and the tag.
 */
package com.valnolor.pythia.bean.launcher;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetCallbackHost;
import unnamed.SupportConfUpgradeType;

/**
 * 调取版本升级
 * 
 */
public class SupportConfUpgrade implements Serializable
{
	private static final long serialVersionUID = -2337513712774370125L;

	public static void request(NetCallbackHost.Callback callback, String version, String tag)
	{
		NetCallbackHost hostHandler = new NetCallbackHost(callback);
		HashMap<String, String> hashMap = App.instance().getBaseParameters();
		hashMap.put("version", version);
		hashMap.put("operationType", RequestInfoPythia.SupportConfUpgrade.getOperationType());
		hostHandler.request(App.instance().getString(R.string.pythia_service_platform),
				RequestInfoPythia.SupportConfUpgrade.getOperationType(), hashMap, new SupportConfUpgradeType()
						.getType(), tag);
	}

	/** 平台 */
	public String platform;
	/** 类型 */
	public String type;
	/** 版本号 */
	public String version;
	/** 更新内容 */
	public String releaseNotes;
	/** 状态 */
	public String status;
	/** URL */
	public String url;
	/** safecode */
	public String safeCode;
	/** 图片 */
	public String imgUrl;
}
