/*
 * Typed getters and setters over the preference store that PreferenceStore receives under the name
 * "config". Each getter/setter pair shares one private key field: the setter writes the value
 * under that key and the getter reads it back, returning a fixed default when nothing is stored.
 * getInstance builds a new wrapper on every call, so this class holds no state of its own beyond
 * the key strings; anything that persists lives in the underlying store.
 */
package unnamed;

import android.content.Context;

/**
 * Keys are plain string field values, so changing one of these strings makes values already
 * written under the old string unreachable through this class.
 */
public class AppConfigCache extends PreferenceStore {
	/**
	 * Private so callers go through getInstance; the string passed up names the store, and
	 * FinanceJsonCache passes a different one.
	 */
	private AppConfigCache(Context context) {
		super(context, "config");
	}

	public static AppConfigCache getInstance(Context context) {
		// A fresh object on every call, so two callers never share an instance; they only share
		// what the underlying store holds.
		return new AppConfigCache(context);
	}

	// ************** 清理缓存统计 **********/
	private String cleanCacheKey = "cleanCache";

	// 清理缓存统计
	public String getCleanCache() {
		// An empty string is the default, so a missing value and an explicitly saved empty string
		// look the same to callers.
		return getString(cleanCacheKey, "");

	}

	public void setCleanCache(String json) {
		// The text is stored as given; nothing here parses or checks it.
		putString(cleanCacheKey, json);
	}

	// *************** 我要搬砖 *****************

	private String earnMoneyTimeOutKey = "earnMoneyTimeOut";

	public void setEarnMoneyTimeOut(long time) {
		// The value is stored as given, so its unit is whatever the caller chose.
		putLong(earnMoneyTimeOutKey, time);
	}

	public long getEarnMoneyTimeOut() {
		// Reads 0 until setEarnMoneyTimeOut has written a value.
		return getLong(earnMoneyTimeOutKey, 0);
	}

	// *************** 启动页 *****************
	private String bootImageKey = "bootImage";
	private String hasLoadBootImageKey = "hasLoadBootImage";

	public String getBootImage() {
		return getString(bootImageKey, "");
	}

	public void setBootImage(String json) {
		putString(bootImageKey, json);
	}

	public boolean isHasLoadBootImage() {
		// Reads false until setHasLoadBootImage(true) is stored; passing false later resets it.
		return getBoolean(hasLoadBootImageKey, false);
	}

	public void setHasLoadBootImage(boolean is) {
		putBoolean(hasLoadBootImageKey, is);
	}

	// 基金查询相关的版本错误号
	private String errorCountKey = "errorCount";

	public int getErrorCount() {
		// There is no increment method, so callers read the count, change it and pass the new
		// total to setErrorCount.
		return getInt(errorCountKey, 0);
	}

	public void setErrorCount(int count) {
		putInt(errorCountKey, count);
	}

	// 基金查询相关的版本号
	private String fundInfoKey = "FundInfo";

	public String getFundInfo() {
		return getString(fundInfoKey, "");
	}

	public void setFundInfo(String str) {
		putString(fundInfoKey, str);
	}

	private String newVersionHelpKey = "newVersionHelp4.0.0";
	private String newVersionHelpUrlKey = "newVersionHelp4.0.0url";

	// *************** 定投 *****************
	private String regularOrderTypeKey = "regularOrderType";

	public String getRegularOrderType() {
		return getString(regularOrderTypeKey, "");
	}

	public void setRegularOrderType(String str) {
		putString(regularOrderTypeKey, str);
	}

	// *************** 发现 *****************
	private String versionKey = "version";

	public String getVersion() {
		// Unlike the other string getters here, the default is "0" rather than empty, so a missing
		// value still reads as a version string.
		return getString(versionKey, "0");
	}

	public void setVersion(String str) {
		putString(versionKey, str);
	}

	private String jsbStopBuyInfoKey = "jsbStopBuyInfo";

	public String getJsbStopBuyInfo() {
		return getString(jsbStopBuyInfoKey, "");
	}

	public void setJsbStopBuyInfo(String json) {
		putString(jsbStopBuyInfoKey, json);
	}

	// *************** 基金猫变化 *****************
	private String fundMaoAssetsChangeKey = "fundMaoAssetsChange";
	private String fundMaoChangeNameKey = "fundMaoChangeName";

	public String getFundMaoAssetsChange() {
		return getString(fundMaoAssetsChangeKey, "");
	}

	public void setFundMaoAssetsChange(String json) {
		putString(fundMaoAssetsChangeKey, json);
	}

	// *************** 基金猫流程 *****************
	// *************** 资产再平衡引导 ****************
	private String guideFundMaoRebalanceFingerprintKey = "guideFundMaoRebalanceFingerprint";
	private String guideFundMaoMyVipKey = "guideFundMaoMyVIP";
	private String guideFundMaoSelectRiskKey = "guideFundMaoSelectRisk";

	/**
	 * Each guide flag reads false until its setter stores true; the setter can also put it back to
	 * false.
	 */
	public boolean isGuideFundMaoRebalanceFingerprint() {
		return getBoolean(guideFundMaoRebalanceFingerprintKey, false);
	}

	public void setGuideFundMaoRebalanceFingerprint(boolean is) {
		putBoolean(guideFundMaoRebalanceFingerprintKey, is);
	}

	public boolean isGuideFundMaoMyVip() {
		return getBoolean(guideFundMaoMyVipKey, false);
	}

	public void setGuideFundMaoMyVip(boolean is) {
		putBoolean(guideFundMaoMyVipKey, is);
	}

	public boolean isGuideFundMaoSelectRisk() {
		return getBoolean(guideFundMaoSelectRiskKey, false);
	}

	public void setGuideFundMaoSelectRisk(boolean is) {
		putBoolean(guideFundMaoSelectRiskKey, is);
	}

	// *************** 账户页 ****************
	private String guideAccountRebalanceFingerprintKey = "guideAccountRebalanceFingerprint";

	public boolean isGuideAccountRebalanceFingerprint() {
		return getBoolean(guideAccountRebalanceFingerprintKey, false);
	}

	public void setGuideAccountRebalanceFingerprint(boolean is) {
		putBoolean(guideAccountRebalanceFingerprintKey, is);
	}

	// *************** 理财首页 ****************
	private String guideInsuranceHomeKey = "guideInsuranceHome";

	// *************** 保险组合页 ****************
	private String guideInsurancePortfolioKey = "guideInsurancePortfolio";

	// *************** 保险商品页 ****************
	private String guideInsuranceProductKey = "guideInsuranceProduct";

	// *************** 投保信息页 ****************
	private String guideInsuranceComInsuredKey = "guideInsuranceComInsured";

	public boolean isGuideInsuranceComInsured() {
		return getBoolean(guideInsuranceComInsuredKey, false);
	}

	public void setGuideInsuranceComInsured(boolean is) {
		putBoolean(guideInsuranceComInsuredKey, is);
	}

	// *************** 填写卡号页 *****************
	private String guideInsuranceCardKey = "guideInsuranceCard";

	// *************** 我的保险页 ****************
	private String guideMyInsuranceKey = "guideMyInsurance";

	public boolean isGuideMyInsurance() {
		return getBoolean(guideMyInsuranceKey, false);
	}

	public void setGuideMyInsurance(boolean is) {
		putBoolean(guideMyInsuranceKey, is);
	}

}
