/*
 * Holds the purchase-instruction response for one product and sends its request. The request takes
 * the base parameter map, adds productId, categoryId and shareTag, and passes them with this class
 * as the expected response. The body holds the purchase limits, the product info rows, the
 * agreement link and the piggy-bank payment details.
 */
package com.valnolor.wcf.navigation.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.regular.model.GetFixedTimeInvestOverview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 通用购买说明接口
 */
public class GetCommonBuyInstruction extends BaseRes {
	private static final long serialVersionUID = 6608610545710932339L;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 6431098401284213211L;
		public String amountLimitDesc; // 认购起点说明
		public String productName; // 产品名称
		public String amountLimit; // 认购金额限制
		public ArrayList<GetFixedTimeInvestOverview.TitleInfo> productInfo; // 产品基本信息
		public String agreementUrl; // 协议地址
		/**
		 * These two flags are ints rather than booleans, so callers must compare them against
		 * numeric values.
		 */
		public int isFirstTime; // 是否是首次认购
		public int isShowSavingPotPay; // 是否显示存钱罐支付
		public String savingPotBalance; // 存钱罐余额
		public String extensionInfo;
	}

	public Body body;

	public static void getCommonBuyInstruction(CallbackHolder.NetCallback cb, String productId, String categoryId, String shareTag) {
		CallbackHolder holder = new CallbackHolder(cb);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_COMMON_BUY_INSTRUCTION.getOperationType());
		map.put("productId", productId);
		map.put("categoryId", categoryId);
		// The shareTag argument is sent under the key "extension", not under its own name.
		map.put("extension", shareTag);

		holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_COMMON_BUY_INSTRUCTION
				.getOperationType(), map, GetCommonBuyInstruction.class, "");
	}

}
