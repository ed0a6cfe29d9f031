/*
 * Fetches every bank card the user holds on the platform. getBankCardList sends only the operation
 * type on App's base map, and the reply's body.bankCardFullInfoList holds one BankCard per card.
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
public class GetBankCardList extends BaseRes{

	private static final long serialVersionUID = 3744657692057198924L;
	
	public Body body;
	
	public static class Body implements Serializable{
		
		private static final long serialVersionUID = 7275419831588830971L;
		public ArrayList<BankCard> bankCardFullInfoList ;
		
	}
	/**
	 * Every field arrives as a string, so codes such as cardType ("1" debit, "2" credit) and
	 * isSafeCard are compared as text.
	 */
	public static class BankCard implements Serializable{

		private static final long serialVersionUID = 476597824822020668L;
		public String bankCode; //银行编码
		public String bankName;
		public String cardType;//卡类型1-借记卡；2-信用卡
		public String last;//后四位
		public String bankcardId;//卡id
		public String bankLogo;  //银行logo
		public String watermarkLogo;
		public String cardTypeName;
		public String cardColor;
		public String isSafeCard;//是否为安全卡

		/**
		 * A comma-separated list of business codes: "0,1,2,3" splits on ',' into four allowed
		 * operations.
		 */
		public String usage;//可以进行的业务，如"0,1,2,3"
	}

	/**
	 * 查询所有银行卡列表
	 * @param callback
	 */
	public static void getBankCardList(NetCallback callback){
		
		CallbackHolder callbackHolder = new CallbackHolder(callback);
		
		HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
		baseHashMap.put("operationType",
				RequestInfo.GET_BANKCARD_LIST.getOperationType());

		// Passes an empty string as the tag, since this method takes no tag.
		callbackHolder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_BANKCARD_LIST.getOperationType(), baseHashMap,GetBankCardList.class,"");
	}
	
}
