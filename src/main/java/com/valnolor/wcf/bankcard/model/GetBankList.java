/*
 * Fetches the list of banks the platform supports, each as a Bank with code, name, card type and
 * logo. CheckBankCard's reply also reuses Bank. CardTypeCode gives the string codes that cardType
 * fields hold.
 */
package com.valnolor.wcf.bankcard.model;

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
 * 银行卡查询	
 *
 */
public class GetBankList extends BaseRes{

	private static final long serialVersionUID = -646466022505861331L;
	
	public Body body;
	
	public static class Body implements Serializable{
		
		private static final long serialVersionUID = -2027017129565938426L;
		public ArrayList<Bank> bankList ;
		
	}
	public static class Bank implements Serializable{

		private static final long serialVersionUID = 6654034837444323767L;
		public String bankCode; //银行编码
		public String bankName;//银行名称
		public String cardType;//卡类型1-借记卡；2-信用卡
		public String bankLogo;  //银行logo
		public String cardTypeName;
	}

	/**
	 * 平台的卡类型
	 */
	public static enum CardTypeCode {
		/**
		 * The values are strings, so test a card with CREDIT.value.equals(cardType) rather than
		 * comparing the enum itself.
		 */
		DEPOSIT("1"), CREDIT("2"), CASHCARD("3");

		public String value;

		CardTypeCode(String value) {
			this.value = value;
		}
	}

	/**
	 * 查询银行信息
	 * @param callback
	 */
	public static void getBankList(NetCallback callback, String tag){
		
		// The tag is forwarded unchanged to request, whereas GetBankCardList always sends an empty
		// tag.
		CallbackHolder callbackHolder = new CallbackHolder(callback);
		
		HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
		baseHashMap.put("operationType",
				RequestInfo.GET_BANK_LIST.getOperationType());

		callbackHolder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_BANK_LIST.getOperationType(), baseHashMap,GetBankList.class, tag);
	}
}
