/*
 * Requests the member's profile summary, and this class is also the shape of the reply. The reply
 * holds social account bindings, the head icon, the Wtx verification switch, an address flag, and
 * nested mobile and identity card binding details. getMemberInfo sends the base parameters with
 * the operation type and an image flag through get2, and parses the result into
 * BaseRes<MemberInfo>.
 */
package com.valnolor.wcf.account.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class MemberInfo implements Serializable {

	private static final long serialVersionUID = -2282120063522761187L;

	public String weiboBinded;

	/** 用户头像 **/
	public String headIcon;

	public String wbNickName;

	public String weChatBinded;

	public String weChatName;

	public String isOpenWtxVerify;

	public String hasAddress;
	

	
	public MobileBindInfo mobileBindInfo;

	/**
	 * This is a non-static inner class, so building one needs an enclosing MemberInfo, and
	 * serializing it also serializes that outer instance. IdentityCardBindInfo below is the same.
	 */
	public class MobileBindInfo implements Serializable {

		private static final long serialVersionUID = 6671297670047885896L;
		public String mobile;
		public String yesNo;
	}


	public IdentityCardBindInfo identityCardBindInfo;

	public class IdentityCardBindInfo implements Serializable {

		private static final long serialVersionUID = 1028403492287666090L;
		public String realName;
		public String identityCard;
		public String yesNo;
	}

	@SuppressWarnings("unchecked")
	public static void getMemberInfo(RequestCallback aCallback,
			String isDownLoadImg, String aTag) {
		RequestHelper aRequestHelper = new RequestHelper(aCallback);
		HashMap<String, String> sData = NetworkClient.getInstance()
				.createBaseParams();
		sData.put("operationType",
				RequestInfo.GET_MEMBER_INFO.getOperationType());
		// isDownLoadImg is sent verbatim as imgYesNo. This method does not check its value.
		sData.put("imgYesNo", isDownLoadImg);
		aRequestHelper.get2(
				App.instance().getString(R.string.service_platform),
				RequestInfo.GET_MEMBER_INFO.getOperationType(), sData,
				new TypeToken<BaseRes<MemberInfo>>() {
				}.getType(), aTag);
	}

}
