/*
 * Maps entry-type codes to the class names of the handlers that open each kind of financing
 * screen, and declares the abstract entry method that takes a context, a push flag and a Bundle.
 * entryMap builds the map on its first call and returns that same instance afterwards. For
 * example, looking up "SAVING_POT" gives SavePotDetailEntry's class name.
 */
package com.valnolor.wcf.navigation.financing;

import android.content.Context;
import android.os.Bundle;

import com.valnolor.wcf.finances.appointment.entry.MakeAppointmentEntry;

import java.util.HashMap;

import unnamed.RegularFinancingEntry;
import unnamed.SavePotDetailEntry;
import unnamed.InsuranceOldListEntry;
import unnamed.JsbProductEntry;
import unnamed.CustomEntry;
import unnamed.WebViewEntry;
import unnamed.PushEntry;
import unnamed.FundCardsRouter;

public abstract class FinancingEntry {

	public static final String HTML5 = "HTML5";
	public static final String SAVING_POT = "SAVING_POT";
	public static final String FIXED_TIME_PRODUCT = "FIXED_TIME_PRODUCT";
	public static final String RESERVATION = "RESERVATION";
	public static final String FUND = "FUND";
	public static final String CHOICE_FUND = "CHOICE_FUND";
	public static final String CUSTOM = "CUSTOM";
	public static final String INSURANCE_PRODUCT = "INSURANCE";
	public static final String PUSH = "PUSH";
	/**
	 * Unlike most codes here, this value differs from its constant name: the gold product code is
	 * "AU".
	 */
	public static final String GOLD_PRODUCT = "AU";

	private static HashMap<String, String> entryMap;

	/**
	 * Built lazily without synchronization and returned as the shared mutable instance, so changes
	 * made by a caller are seen by all. CHOICE_FUND is never put, so looking it up returns null.
	 */
	public static HashMap<String, String> entryMap() {
		if (entryMap == null) {
			entryMap = new HashMap<String, String>();
			//普通 html5 页面
			entryMap.put(HTML5, WebViewEntry.class.getName());
			//存钱罐
			entryMap.put(SAVING_POT, SavePotDetailEntry.class.getName());
			//定期理财
			entryMap.put(FIXED_TIME_PRODUCT, RegularFinancingEntry.class.getName());
			//预约
			entryMap.put(RESERVATION, MakeAppointmentEntry.class.getName());
			//基金
			entryMap.put(FUND, FundCardsRouter.class.getName());
			//自定义
			entryMap.put(CUSTOM, CustomEntry.class.getName());
			//推送
			entryMap.put(PUSH, PushEntry.class.getName());
			//保险        
			entryMap.put(INSURANCE_PRODUCT, InsuranceOldListEntry.class.getName());
			//黄金       
			entryMap.put(GOLD_PRODUCT, JsbProductEntry.class.getName());
		}
		return entryMap;
	}

	public abstract void entry(Context context, Boolean isPush, Bundle bundle);
}
