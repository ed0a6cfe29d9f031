/*
 * Submits a gold withdrawal application and receives the resulting application number in token.
 * saveDrawGoldInfo merges caller-supplied fields over the base parameters and sends them through
 * RequestHelper.get2, with the reply typed as BaseRes<SaveDrawGoldInfo>.
 */
package com.valnolor.wcf.finances.jsb.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 实体类-保存提金申请信息
 */
public class SaveDrawGoldInfo implements Serializable {


	private static final long serialVersionUID = -33879121351068706L;

	public String token;//提金申请号
	
	
	/**
	 * 保存提金申请信息
	 * @param callBack 回调
	 * @param params 申请参数
	 */
	public static void saveDrawGoldInfo(RequestHelper.RequestCallback callBack, HashMap<String, String> params){
		RequestHelper helper = new RequestHelper(callBack);
		HashMap<String, String> oParams = NetworkClient.getInstance().createBaseParams();
		oParams.put("operationType", RequestInfo.SAVE_DRAW_GOLD_INFO.getOperationType());
		// putAll runs last, so a caller key with the same name replaces a base parameter or even
		// operationType.
		oParams.putAll(params);
		Type type = new TypeToken<BaseRes<SaveDrawGoldInfo>>() {}.getType();
		helper.get2(App.instance().getString(R.string.service_platform), RequestInfo.SAVE_DRAW_GOLD_INFO.getOperationType(),
				oParams, type, "");
	}
	
}
