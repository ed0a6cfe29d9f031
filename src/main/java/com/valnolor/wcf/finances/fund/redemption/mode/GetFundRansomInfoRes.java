/*
 * Holds the server reply for the screen that prepares a fund redemption, and sends the request
 * that fetches it. getFundRansomInfo starts from the app's base parameter map, adds the operation
 * type, business id and product id, and posts it to the service platform through a CallbackHolder
 * wrapping the caller's NetCallback. The reply is parsed into this class, so Body and its nested
 * types mirror the reply's fields.
 */
package com.valnolor.wcf.finances.fund.redemption.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * 获取赎回页面可赎回金额等信息（预备赎回页面加载）
 */
public class GetFundRansomInfoRes extends BaseRes {
	private static final long serialVersionUID = -997169911154541153L;
	/**
	 * Carries the redemption-page payload; the numeric values such as shares and net value are
	 * kept as strings, so callers must parse them.
	 */
	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = -7456447923188581858L;
		public String bindedCard; // 已绑定银行卡
		public String defaultOutType; // 默认支付方式
		public String fundCode; // 基金代码
		public String fullName; // 基金名称
		public String minRansom; // 最小赎回份额
		public String miniShares; // 最低赎回份额
		public String net; // 最新净值
		/**
		 * Each entry offers either a bank card or the savingpot option as the destination for
		 * redeemed money.
		 */
		public ArrayList<OutType> outTypes; // 支付方式
		public String ownShares; // 已购单位
		public String productId; // 产品编号
		public ArrayList<ShowInfo> showInfo; // 基金投资信息展示
		public String showText;
	}

	public static class OutType implements Serializable {
		private static final long serialVersionUID = -5099208798488646896L;
		public BankCard bankCard;
		public String savingpot; // 储蓄钱罐

	}

	public static class BankCard implements Serializable {
		private static final long serialVersionUID = -8883489804133227702L;
		public String bankCode; // 银行编号
		public String bankName; // 银行名称
		public String isSafeCard; // 是否安全卡
		public String last; // 后四位
		public String bankLogo;
		public String bankcardId;
	}

	public static class ShowInfo implements Serializable {
		private static final long serialVersionUID = 4478316943565252406L;
		public String title;// 说明
		public String value;// 值
	}

	public static void getFundRansomInfo(NetCallback mNetCallback, String businessId,
			String productId) {
		CallbackHolder mHolder = new CallbackHolder(mNetCallback); // 回调函数获取类
		// Starts from the app's shared base parameters; the keys put below add to or overwrite
		// that set.
		HashMap<String, String> mMap = App.instance().getBaseHashMap();// 获取基础数据集合
		mMap.put("operationType", RequestInfo.GET_FUND_RANSOM_INFO.getOperationType());
		mMap.put("businessId", businessId);
		mMap.put("productId", productId); // 产品编号
		// The same operation type keys both the request and its reply, so the callback can tell
		// which call finished; the trailing argument is passed as null here.
		mHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_FUND_RANSOM_INFO.getOperationType(), mMap,
				GetFundRansomInfoRes.class, null);
	}

}
