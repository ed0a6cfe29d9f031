/*
 * Defines the screen keys, the two tables that route them, and the abstract entry method that
 * routed classes implement. getEntryValue normalizes a raw screen-type string into one of the
 * constants, folding aliases together. entryMap maps each constant to the fully qualified name of
 * the class that opens that screen. EntryNavigator.openScreen chains the two lookups, then loads
 * the class by name and calls entry on a fresh instance. A screen therefore needs a line in both
 * tables: if either lookup misses, openScreen gets null and opens nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.valnolor.wcf.finances.appointment.entry.MakeAppointmentEntry;
import com.valnolor.wcf.finances.appointment.entry.MyMakeAppointmentEntry;
import com.valnolor.wcf.finances.appointment.entry.SinaInstalmentEntry;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsEntry;
import com.valnolor.wcf.finances.regular.RegularFinancingDetailActivity;

import java.util.HashMap;

public abstract class EntryRouter {

	/**
	 * Stays null until the first entryMap() call, which fills it once and keeps it for the
	 * process.
	 */
	private static HashMap<String, String> entryMap;

	/**
	 * Each constant's value is its canonical key: getEntryValue returns these values, and entryMap
	 * is keyed by them.
	 */
	public static final String HTML5 = "HTML5";
	public static final String SAVING_POT = "SAVING_POT";
	public static final String FIXED_TIME_PRODUCT = "FIXED_TIME_PRODUCT";
	public static final String RESERVATION = "RESERVATION";
	public static final String FUND = "FUND";
	public static final String PUSH = "PUSH";
	/**
	 * INSURANCE_PRODUCT is the one constant whose value differs from its name. Its value is
	 * "INSURANCE", so the raw key "INSURANCE" maps onto this same value.
	 */
	public static final String INSURANCE_PRODUCT = "INSURANCE";
	public static final String AU = "AU";
	public static final String SECURITY = "SECURITY";

	public static final String MY_ASSETS = "MY_ASSETS";
	public static final String MY_REDPACKET = "MY_REDPACKET";
	public static final String RED_ENVELOPE = "RED_ENVELOPE";

	public static final String CHOICE_FUND = "CHOICE_FUND";
	public static final String SAVINGPOT_FIXED_INVEST = "SAVINGPOT_FIXED_INVEST";
	public static final String FUND_MAO_DETAIL = "FUND_MAO_DETAIL";
	public static final String CREDIT_SCORE = "CREDIT_SCORE";// 信用分首页
	public static final String RISK_ESTIMATE = "RISK_ESTIMATE";// 风险评估首页

	public static final String FUND_MAO = "FUND_MAO";// 资金猫
	public static final String FUND_MAO_DAILY = "FUND_MAO_DAILY";// 资金猫今日收益
	public static final String FUND_MAO_PRODUCT_DETAIL = "FUND_MAO_PRODUCT_DETAIL";// 资金猫产品详情
	public static final String FUND_MAO_TRADE_RECORD = "FUND_MAO_TRADE_RECORD";// 资金猫交易记录
	public static final String FUND_MAO_ASSET = "FUND_MAO_ASSET";// 我的资金猫
	public static final String CURRENCY_THREE_FINE = "CURRENCY_THREE_FINE";// 三利宝基金

	public static final String AU_BUY = "AU_BUY";
	public static final String AU_EXCHANGE_GOLD_BEAN = "AU_EXCHANGE_GOLD_BEAN";
	public static final String AU_EXTRACT_GOLD = "AU_EXTRACT_GOLD";
	public static final String AU_GOLD_BEAN_DETAILS = "AU_GOLD_BEAN_DETAILS";
	public static final String AU_HOME = "AU_HOME";
	public static final String AU_SELL = "AU_SELL";
	public static final String AU_TREASURE = "AU_TREASURE";
	public static final String FIXED_TIME_PRODUCT_BUY = "FIXED_TIME_PRODUCT_BUY";
	public static final String FIXED_TIME_PRODUCT_CATEGORIES = "FIXED_TIME_PRODUCT_CATEGORIES";
	public static final String FIXED_TIME_PRODUCT_DETAILS = "FIXED_TIME_PRODUCT_DETAILS";
	public static final String FIXED_TIME_PRODUCT_LIST = "FIXED_TIME_PRODUCT_LIST";
	public static final String FIXED_TIME_PRODUCT_REPAYMENT_DETAILS = "FIXED_TIME_PRODUCT_REPAYMENT_DETAILS";
	public static final String FIXED_TIME_PRODUCT_RESERVATION = "FIXED_TIME_PRODUCT_RESERVATION";
	public static final String FIXED_TIME_PRODUCT_TREASURE = "FIXED_TIME_PRODUCT_TREASURE";
	public static final String FUND_DETAILS = "FUND_DETAILS";
	public static final String FUND_LIST = "FUND_LIST";
	public static final String FUND_REDEMPTION = "FUND_REDEMPTION";
	public static final String FUND_SEARCH = "FUND_SEARCH";
	public static final String FUND_SUBSCRIPTION = "FUND_SUBSCRIPTION";
	public static final String FUND_TREASURE = "FUND_TREASURE";
	public static final String HOME = "HOME";
	public static final String INSURANCE_BUY = "INSURANCE_BUY";
	public static final String INSURANCE_DETAILS = "INSURANCE_DETAILS";
	public static final String INSURANCE_LIST = "INSURANCE_LIST";
	public static final String INSURANCE_POLICY_DETAILS = "INSURANCE_POLICY_DETAILS";
	public static final String INSURANCE_TREASURE = "INSURANCE_TREASURE";
	public static final String ME = "ME";
	public static final String NEW_INSURANCE_HOME = "NEW_INSURANCE_HOME";
	public static final String NEW_INSURANCE_PORTFOLIO = "NEW_INSURANCE_PORTFOLIO";
	public static final String NEW_INSURANCE_PRODUCT = "NEW_INSURANCE_PRODUCT";
	public static final String RESERVATION_DETAILS = "RESERVATION_DETAILS";
	public static final String RESERVATION_TREASURE = "RESERVATION_TREASURE";
	public static final String SAVING_POT_HOME = "SAVING_POT_HOME";
	public static final String SAVING_POT_ROLL_IN = "SAVING_POT_ROLL_IN";
	public static final String SAVING_POT_ROLL_OUT = "SAVING_POT_ROLL_OUT";
	public static final String SAVING_POT_TREASURE = "SAVING_POT_TREASURE";
	public static final String SECURITY_DETAILS = "SECURITY_DETAILS";
	public static final String SECURITY_LIST = "SECURITY_LIST";
	public static final String SECURITY_REDEMPTION = "SECURITY_REDEMPTION";
	public static final String SECURITY_SUBSCRIPTION = "SECURITY_SUBSCRIPTION";
	public static final String SECURITY_TREASURE = "SECURITY_TREASURE";
	public static final String TREASURE = "TREASURE";

	/**
	 * Builds a new alias table on every call and returns the canonical key for an exact,
	 * case-sensitive match of the raw key. The result is null for an absent or null key, so
	 * "regular" in lower case gives null while "REGULAR" gives FIXED_TIME_PRODUCT.
	 */
	public static String getEntryValue(String key) {
		HashMap<String, String> entryMapNew = new HashMap<String, String>();
		entryMapNew.put("HTML5", EntryRouter.HTML5);
		entryMapNew.put("SAVING_POT", EntryRouter.SAVING_POT);
		// "SAVINGPOT", without the underscore, is accepted as an alias of SAVING_POT.
		entryMapNew.put("SAVINGPOT", EntryRouter.SAVING_POT);
		entryMapNew.put("CHOICE_FUND", EntryRouter.CHOICE_FUND);
		entryMapNew.put("FIXED_TIME_PRODUCT",
				EntryRouter.FIXED_TIME_PRODUCT);
		// REGULAR, CONSUME, TOUR_CONSUME and CASH_LOAN all fold into FIXED_TIME_PRODUCT, so they
		// open the same entry class.
		entryMapNew.put("REGULAR", EntryRouter.FIXED_TIME_PRODUCT);
		entryMapNew.put("CONSUME", EntryRouter.FIXED_TIME_PRODUCT);
		entryMapNew.put("TOUR_CONSUME", EntryRouter.FIXED_TIME_PRODUCT);
		entryMapNew.put("CASH_LOAN", EntryRouter.FIXED_TIME_PRODUCT);
		entryMapNew.put("FUND", EntryRouter.FUND);
		// Fund category keys from FUND_RECOMMEND through FUND_QDII all collapse to FUND. The entry
		// class cannot tell them apart from the key alone.
		entryMapNew.put("FUND_RECOMMEND",
				EntryRouter.FUND);
		entryMapNew.put("FUND_STOCK",
				EntryRouter.FUND);
		entryMapNew.put("FUND_MIX", EntryRouter.FUND);
		entryMapNew.put("FUND_BOND",
				EntryRouter.FUND);
		entryMapNew.put("FUND_INDEX",
				EntryRouter.FUND);
		entryMapNew.put("FUND_QDII", EntryRouter.FUND);
		entryMapNew.put("PUSH", EntryRouter.PUSH);
		entryMapNew.put("INSURANCE",
				EntryRouter.INSURANCE_PRODUCT);
		entryMapNew.put("AU", EntryRouter.AU);
		// "GOLD" is an alias of AU.
		entryMapNew.put("GOLD", EntryRouter.AU);
		entryMapNew.put("RESERVATION",
				EntryRouter.RESERVATION);
		entryMapNew.put("SECURITY",
				EntryRouter.SECURITY);
		// From here on, raw keys map to the same-named constant, so these lines only admit the
		// key. A key missing here is rejected before entryMap is consulted, even when entryMap has
		// a class for it.
		entryMapNew.put("MY_REDPACKET",
				EntryRouter.MY_REDPACKET);
		entryMapNew.put("MY_ASSETS",
				EntryRouter.MY_ASSETS);
		entryMapNew.put("SAVINGPOT_FIXED_INVEST",
				EntryRouter.SAVINGPOT_FIXED_INVEST);
		entryMapNew.put("FUND_MAO_DETAIL",
				EntryRouter.FUND_MAO_DETAIL);
		entryMapNew.put("SAVING_POT_HOME",
				EntryRouter.SAVING_POT_HOME);
		entryMapNew.put("SAVING_POT_TREASURE",
				EntryRouter.SAVING_POT_TREASURE);
		entryMapNew.put("SAVING_POT_ROLL_IN",
				EntryRouter.SAVING_POT_ROLL_IN);
		entryMapNew.put("SAVING_POT_ROLL_OUT",
				EntryRouter.SAVING_POT_ROLL_OUT);
		entryMapNew.put("AU_HOME", EntryRouter.AU_HOME);
		entryMapNew.put("AU_TREASURE",
				EntryRouter.AU_TREASURE);
		entryMapNew.put("AU_BUY", EntryRouter.AU_BUY);
		entryMapNew.put("AU_SELL", EntryRouter.AU_SELL);
		entryMapNew.put("AU_EXTRACT_GOLD",
				EntryRouter.AU_EXTRACT_GOLD);
		entryMapNew.put("AU_EXCHANGE_GOLD_BEAN",
				EntryRouter.AU_EXCHANGE_GOLD_BEAN);
		entryMapNew.put("FIXED_TIME_PRODUCT_CATEGORIES",
				EntryRouter.FIXED_TIME_PRODUCT_CATEGORIES);
		entryMapNew.put("FIXED_TIME_PRODUCT_RESERVATION",
				EntryRouter.FIXED_TIME_PRODUCT_RESERVATION);
		entryMapNew.put("FIXED_TIME_PRODUCT_LIST",
				EntryRouter.FIXED_TIME_PRODUCT_LIST);
		entryMapNew.put("FIXED_TIME_PRODUCT_TREASURE",
				EntryRouter.FIXED_TIME_PRODUCT_TREASURE);
		entryMapNew.put("FIXED_TIME_PRODUCT_DETAILS",
				EntryRouter.FIXED_TIME_PRODUCT_DETAILS);
		entryMapNew.put("FIXED_TIME_PRODUCT_BUY",
				EntryRouter.FIXED_TIME_PRODUCT_BUY);
		entryMapNew.put("FIXED_TIME_PRODUCT_REPAYMENT_DETAILS",
				EntryRouter.FIXED_TIME_PRODUCT_REPAYMENT_DETAILS);
		entryMapNew.put("FUND_LIST", EntryRouter.FUND_LIST);
		entryMapNew.put("FUND_TREASURE", EntryRouter.FUND_TREASURE);
		entryMapNew.put("FUND_DETAILS", EntryRouter.FUND_DETAILS);
		entryMapNew
				.put("FUND_SUBSCRIPTION", EntryRouter.FUND_SUBSCRIPTION);
		entryMapNew.put("FUND_REDEMPTION", EntryRouter.FUND_REDEMPTION);
		entryMapNew.put("FUND_SEARCH", EntryRouter.FUND_SEARCH);
		entryMapNew.put("INSURANCE_LIST", EntryRouter.INSURANCE_LIST);
		entryMapNew.put("INSURANCE_TREASURE",
				EntryRouter.INSURANCE_TREASURE);
		entryMapNew.put("INSURANCE_DETAILS",
				EntryRouter.INSURANCE_DETAILS);
		entryMapNew.put("INSURANCE_BUY", EntryRouter.INSURANCE_BUY);
		entryMapNew.put("INSURANCE_POLICY_DETAILS",
				EntryRouter.INSURANCE_POLICY_DETAILS);
		entryMapNew.put("SECURITY_LIST", EntryRouter.SECURITY_LIST);
		entryMapNew.put("SECURITY_TREASURE",
				EntryRouter.SECURITY_TREASURE);
		entryMapNew.put("SECURITY_SUBSCRIPTION",
				EntryRouter.SECURITY_SUBSCRIPTION);
		entryMapNew.put("SECURITY_REDEMPTION",
				EntryRouter.SECURITY_REDEMPTION);
		entryMapNew.put("SECURITY_DETAILS",
				EntryRouter.SECURITY_DETAILS);
		entryMapNew.put("RESERVATION_TREASURE",
				EntryRouter.RESERVATION_TREASURE);
		entryMapNew.put("RESERVATION_DETAILS",
				EntryRouter.RESERVATION_DETAILS);

		entryMapNew.put("HOME", EntryRouter.HOME);
		entryMapNew.put("TREASURE", EntryRouter.TREASURE);
		entryMapNew.put("ME", EntryRouter.ME);
		entryMapNew.put("RED_ENVELOPE",
				EntryRouter.RED_ENVELOPE);
		entryMapNew.put("CREDIT_SCORE", EntryRouter.CREDIT_SCORE);
		entryMapNew.put("RISK_ESTIMATE",
				EntryRouter.RISK_ESTIMATE);
		entryMapNew.put("HTML5", EntryRouter.HTML5);

		entryMapNew.put("FUND_MAO", EntryRouter.FUND_MAO);
		entryMapNew.put("FUND_MAO_DAILY",
				EntryRouter.FUND_MAO_DAILY);
		entryMapNew.put("FUND_MAO_PRODUCT_DETAIL",
				EntryRouter.FUND_MAO_PRODUCT_DETAIL);
		entryMapNew.put("FUND_MAO_TRADE_RECORD",
				EntryRouter.FUND_MAO_TRADE_RECORD);
		entryMapNew
				.put("FUND_MAO_ASSET", EntryRouter.FUND_MAO_ASSET);
		entryMapNew.put("CURRENCY_THREE_FINE",
				EntryRouter.CURRENCY_THREE_FINE);
		entryMapNew.put("FUND_MAO_DETAIL",
				EntryRouter.FUND_MAO_DETAIL);
		entryMapNew.put("NEW_INSURANCE_HOME",
				EntryRouter.NEW_INSURANCE_HOME);
		entryMapNew.put("NEW_INSURANCE_PORTFOLIO",
				EntryRouter.NEW_INSURANCE_PORTFOLIO);
		entryMapNew.put("NEW_INSURANCE_PRODUCT",
				EntryRouter.NEW_INSURANCE_PRODUCT);
		// On a miss this returns null. HashMap also accepts a null lookup and returns null for it.
		return entryMapNew.get(key);
	}

	/**
	 * openScreen finds this method by reflection with exactly the types (Context, Boolean,
	 * Bundle). It calls it on an instance made by newInstance, so every class named in entryMap
	 * needs a no-arg constructor and this exact signature. The bundle is the one the navigator
	 * helper built, and no key argument is passed.
	 */
	public abstract void entry(Context context, Boolean isFromH5,
			Bundle bundle);

	/**
	 * Fills the table on first call and returns the same cached map on every later call. Callers
	 * get the live map, so any change made to it affects all later routing.
	 */
	public static HashMap<String, String> entryMap() {
		if (null == entryMap) {
			entryMap = new HashMap<String, String>();
			// Values are class names rather than Class objects because openScreen loads them with
			// Class.forName. Class literals keep the names in step with renames.
			entryMap.put(HTML5, WebViewEntry.class.getName());
			entryMap.put(SAVING_POT,
					SavePotDetailEntry.class.getName());
			entryMap.put(FIXED_TIME_PRODUCT,
					RegularFinancingEntry.class.getName());
			entryMap.put(RESERVATION,
					SinaInstalmentEntry.class.getName());
			// Several keys share a class, for example FUND and FUND_LIST both use FundCardsRouter.
			// Such a class only has the bundle contents and isFromH5 to choose its behavior.
			entryMap.put(FUND, FundCardsRouter.class.getName());
			entryMap.put(PUSH, PushEntry.class.getName());
			entryMap.put(INSURANCE_PRODUCT,
					InsuranceOldListEntry.class.getName());
			entryMap.put(AU,
					JsbProductEntry.class.getName());
			entryMap.put(SECURITY, SecurityProductEntry.class
					.getName());
			entryMap.put(MY_ASSETS,
					MyAssetsEntry.class.getName());
			entryMap.put(MY_REDPACKET, MyCouponEntry.class
					.getName());

			entryMap.put(AU_HOME,
					JsbProductEntry.class.getName());
			entryMap.put(FIXED_TIME_PRODUCT_CATEGORIES,
					RegularIndexEntry.class.getName());
			entryMap.put(FIXED_TIME_PRODUCT_RESERVATION,
					RegularReservationEntry.class.getName());
			entryMap.put(FIXED_TIME_PRODUCT_LIST,
					RegularFinancialEntry.class.getName());
			entryMap.put(FIXED_TIME_PRODUCT_DETAILS,
					RegularFinancingDetailActivity.class.getName());
			entryMap.put(FUND_LIST,
					FundCardsRouter.class.getName());
			entryMap.put(FUND_DETAILS,
					FundCardsRouter.class.getName());
			entryMap.put(INSURANCE_LIST,
					InsuranceOldListEntry.class.getName());
			entryMap.put(INSURANCE_DETAILS,
					InsuranceOldListEntry.class.getName());
			entryMap.put(SECURITY_LIST,
					SecurityProductEntry.class.getName());
			entryMap.put(SECURITY_DETAILS,
					SecurityProductEntry.class.getName());

			// Some keys from the block above are put again below. HashMap keeps the last value put
			// for a key, so for a repeated key this later block decides where it routes.
			entryMap.put(SAVING_POT_HOME,
					SavePotDetailEntry.class.getName());
			entryMap.put(SAVING_POT_TREASURE,
					WealthSavePotDetailEntry.class.getName());
			entryMap.put(AU_HOME,
					JsbProductEntry.class.getName());
			entryMap.put(AU_TREASURE,
					JsbAssetBooleanEntry.class.getName());
			entryMap.put(FIXED_TIME_PRODUCT_CATEGORIES,
					RegularIndexEntry.class.getName());
			entryMap.put(FIXED_TIME_PRODUCT_RESERVATION,
					RegularReservationEntry.class.getName());
			entryMap.put(FIXED_TIME_PRODUCT_LIST,
					RegularFinancialEntry.class.getName());
			entryMap.put(FIXED_TIME_PRODUCT_DETAILS,
					RegularDetailEntry.class.getName());
			entryMap.put(FUND_LIST,
					FundCardsRouter.class.getName());
			entryMap.put(FUND_DETAILS,
					FundDetailRouter.class.getName());
			// FUND_TREASURE and SECURITY_TREASURE both lead to WealthMyFundsEntry.
			entryMap.put(FUND_TREASURE, WealthMyFundsEntry.class
					.getName());
			entryMap.put(INSURANCE_LIST,
					InsuranceOldListEntry.class.getName());
			entryMap.put(INSURANCE_DETAILS,
					InsuranceOldListEntry.class.getName());
			entryMap.put(INSURANCE_TREASURE,
					MyInsuranceEntry.class.getName());
			entryMap.put(SECURITY_LIST,
					SecurityProductEntry.class.getName());
			entryMap.put(SECURITY_DETAILS,
					SecurityProductEntry.class.getName());
			entryMap.put(SECURITY_TREASURE,
					WealthMyFundsEntry.class.getName());
			entryMap.put(RESERVATION_TREASURE,
					MyMakeAppointmentEntry.class.getName());
			entryMap.put(RESERVATION_DETAILS,
					MakeAppointmentEntry.class.getName());
			// RED_ENVELOPE and MY_REDPACKET both lead to MyCouponEntry. ME, HOME, TREASURE and
			// MY_ASSETS all lead to MyAssetsEntry.
			entryMap.put(RED_ENVELOPE,
					MyCouponEntry.class.getName());
			entryMap.put(ME, MyAssetsEntry.class.getName());
			entryMap.put(HOME, MyAssetsEntry.class.getName());
			entryMap.put(TREASURE,
					MyAssetsEntry.class.getName());

			// FUND_MAO_PRODUCT_DETAIL and FUND_MAO_DETAIL both resolve to ProductEntry.
			entryMap.put(FUND_MAO, HomeEntry.class.getName());
			entryMap.put(FUND_MAO_DAILY,
					FundMaoDailyEntry.class.getName());
			entryMap.put(FUND_MAO_PRODUCT_DETAIL,
					ProductEntry.class.getName());
			entryMap.put(FUND_MAO_TRADE_RECORD,
					TransactionRecordEntry.class
							.getName());
			entryMap.put(FUND_MAO_ASSET,
					MyFundEntry.class.getName());
			entryMap.put(CURRENCY_THREE_FINE,
					CurrencyEntry.class.getName());
			entryMap.put(FUND_MAO_DETAIL,
					ProductEntry.class.getName());
			entryMap.put(NEW_INSURANCE_HOME, InsuranceIndexEntry.class
					.getName());
			entryMap.put(NEW_INSURANCE_PORTFOLIO, InsurancePortfolioInfoEntry.class.getName());
			entryMap.put(NEW_INSURANCE_PRODUCT, InsuranceProductDetailsEntry.class
					.getName());
		}
		return entryMap;
	}
}
