/*
 * Caches server response objects as JSON text in the preference store that PreferenceStore
 * receives under the name "JsonCache". Three layouts are used: a key holding one serialized object
 * shared by every user; a key holding a JSON object whose fields map an id (product, account, card
 * or portfolio number) to a serialized entry, managed by putIntoJson and extractFromJson; and the
 * same map with the first 160 characters of the UserPrefs current value as the id, managed by
 * putCached and getCached so each user's entry stays separate. Reads parse the stored text again
 * on each call, and writes replace the whole value under the key.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.account.model.MemberInfo;
import com.valnolor.wcf.account.record.model.GetTransactionListRes;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.model.GetAllFundListRes;
import com.valnolor.wcf.finances.fund.model.GetFundDetailRes;
import com.valnolor.wcf.finances.fund.model.SearchByFundTypeRes;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;
import com.valnolor.wcf.finances.fundmao.account.model.TradePortfolioSupplyInstructions;
import com.valnolor.wcf.finances.fundmao.launcher.model.GoodsPortfolioProductList;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyDetail;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyMain;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyPoCurve;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductDetail;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductDetailInfo;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductSurvey;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductYieldCurve2;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductYieldDisplay;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductYieldPeriods2;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioSupplyTradeRule;
import com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordList;
import com.valnolor.wcf.finances.fundmao.redeem.model.MemberMyHoldingDetail;
import com.valnolor.wcf.finances.fundmao.redeem.model.MemberMyYingmiWalletDetail;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetPreCity;
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceFrontPageInfo;
import com.valnolor.wcf.finances.insurance.model.GetNewInsurancePortfolioInfo;
import com.valnolor.wcf.finances.model.MyWealthRes;
import com.valnolor.wcf.finances.regular.model.FixedTimeProductDetailRes;
import com.valnolor.wcf.finances.regular.model.GetFixedTimeInvestOverview;
import com.valnolor.wcf.finances.regular.model.GetProductListRes;
import com.valnolor.wcf.finances.regular.model.GetRegularIntegration;
import com.valnolor.wcf.finances.savepot.model.BuySavingPotInstruction;
import com.valnolor.wcf.finances.security.model.GetSecurityList;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.index.model.GetHomePageProductList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Within this class, entries added through putIntoJson or putCached are never removed one by one;
 * only setMyWealth(null) clears a whole key.
 */
public class FinanceJsonCache extends PreferenceStore {
	/**
	 * Private so callers go through getInstance, which builds a new instance on each call; the
	 * store name differs from the "config" used by AppConfigCache.
	 */
	private FinanceJsonCache(Context context) {
		super(context, "JsonCache");
	}

	/**
	 * 从Json中提取,如果id存在的话
	 */
	protected <T> T extractFromJson(String id, String json, Type type) {
		// Stays null when the id is absent, when the text is not a JSON object, or when decoding
		// throws, because every exception is caught and only printed.
		T result = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The first key equal to id is used; TextUtils.equals compares the strings by content.
			for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) {
				String jsonId = iterator.next();
				if (TextUtils.equals(jsonId, id)) {
					JsonParser jsonParser = new JsonParser();
					// Each value is itself a JSON string, as putIntoJson stores it, so getString
					// yields the inner text that JsonParser decodes. Example: the document
					// {"p1":"{\"a\":1}"} with id "p1" decodes the text {"a":1} into the requested
					// type.
					result = jsonParser.fromJson(jsonObject.getString(jsonId), type);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将对象转成json放入到目]jsonId中
	 * 
	 * @param id
	 *            对应值的id
	 */
	protected void putIntoJson(String id, String jsonId, Object object) {
		// A missing key yields the empty string, which starts a new map below instead of failing
		// to parse.
		String json = getString(jsonId, "");
		try {
			JSONObject jsonObject;
			if (TextUtils.isEmpty(json)) {
				jsonObject = new JSONObject();
			} else {
				// If the existing text is not a JSON object this throws, and the method returns
				// without writing anything.
				jsonObject = new JSONObject(json);
			}
			JsonParser jsonParser= new JsonParser();
			String obj = jsonParser.toJson(object);
			// put replaces any entry already under this id. Example: writing "p1" twice leaves one
			// "p1" entry holding the second object, while "p2" stays untouched.
			jsonObject.put(id, obj);
			json = jsonObject.toString();
			// The whole map is written back on each call; an exception before this line leaves the
			// stored text as it was.
			putString(jsonId, json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从当前用户的缓存中提取
	 */
	protected <T> T getCached(String key, Type requestJsonType) {
		T result = null;
		// The current value is read from UserPrefs on every call, so a change of user takes effect
		// on the next lookup.
		String resJson = UserPrefs.getInstance(App.instance()).getCurrent();
		// The do/while(false) only gives break a block to leave; the body runs once.
		do {
			// With no current value there is no entry id, so the result stays null.
			if (TextUtils.isEmpty(resJson)) {
				break;
			}
			// The first 160 characters become the entry id; substring needs the value to be at
			// least that long.
			resJson = resJson.substring(0, 160);
			// Arguments go in as (id, document): the user prefix is the id, and this method's
			// first parameter is parsed as the JSON document. That is why callers pass in the
			// stored text, not a preference key.
			result = extractFromJson(resJson, key, requestJsonType);
		} while (false);
		return result;
	}

	/**
	 * Counterpart of getCached: stores the object under the current user's 160-character prefix
	 * inside the map at the preference key. With no current value, nothing is written.
	 */
	protected void putCached(String key, Object type) {
		String resJson = UserPrefs.getInstance(App.instance()).getCurrent();
		do {
			if (TextUtils.isEmpty(resJson)) {
				break;
			}
			resJson = resJson.substring(0, 160);
			// Here the order is (id, preference key, object), so the prefix names the entry and
			// key names the preference, matching what getCached later reads.
			putIntoJson(resJson, key, type);
		} while (false);
	}

	public static FinanceJsonCache getInstance(Context context) {
		return new FinanceJsonCache(context);
	}

	// *************** 七日年化首页 *****************
	private String profitRateKey = "profitRate";

	// 七日年化
	public String getProfitRate() {
		// The default is "0.00" rather than empty, so a missing rate reads as a zero rate.
		return getString(profitRateKey, "0.00");
	}

	public void setProfitRate(String str) {
		putString(profitRateKey, str);
	}

	// *************** 首页广告列表 *****************
	private String bannerKey = "banner";

	public ArrayList<GetBannerList.Banner> getBanner() {
		JsonParser jsonParser = new JsonParser();
		// The anonymous TypeToken subclass keeps the Banner element type at runtime, which
		// ArrayList.class alone cannot carry because of erasure.
		ArrayList<GetBannerList.Banner> getBannerLists = jsonParser.fromJson(getString(bannerKey, ""),
				new TypeToken<ArrayList<GetBannerList.Banner>>() {
				}.getType());
		return getBannerLists;
	}

	public void setBanner(ArrayList<GetBannerList.Banner> getBannerList) {
		JsonParser jsonParser = new JsonParser();
		String banner = jsonParser.toJson(getBannerList);
		putString(bannerKey, banner);
	}
	
	// *************** 首页理财产品列表 *****************
	private String homePageProductListKey = "getHomePageProductList";

	public GetHomePageProductList getHomePageProductList() {
		JsonParser jsonParser = new JsonParser();
		// One object under one key, not split by user, so every user reads the same cached list.
		GetHomePageProductList homePageProductList = jsonParser.fromJson(getString(homePageProductListKey, ""),
				new TypeToken<GetHomePageProductList>() {
				}.getType());
		return homePageProductList;
	}

	public void setHomePageProductList(GetHomePageProductList homePageProductList) {
		JsonParser jsonParser = new JsonParser();
		String pageProductList = jsonParser.toJson(homePageProductList);
		putString(homePageProductListKey, pageProductList);
	}

	// ***************熊掌宝首页 *****************
	private String memberInfoKey = "MemberInfo";

	/**
	 * Returns null before any user lookup when no map is stored; otherwise only the entry under
	 * the current user's prefix is returned, so data saved for another user is not handed back.
	 */
	public MemberInfo getMemberInfo() {
		String member = getString(memberInfoKey, "");
		if (TextUtils.isEmpty(member)) {
			return null;
		}
		return (MemberInfo) getCached(member, MemberInfo.class);
	}

	public void setMemberInfo(MemberInfo memberInfo) {
		// Written under the current user's prefix; without a current user value the call stores
		// nothing.
		putCached(memberInfoKey, memberInfo);
	}

	private String myWealthKey = "MyWealthRes";

	public KeyedMap<String, MyWealthRes> getMyWealth() {
		// There is no empty check here: an empty stored string still reaches getCached, and
		// parsing "" inside extractFromJson fails and yields null.
		return getCached(getString(myWealthKey, ""), new TypeToken<KeyedMap<String, MyWealthRes>>() {
		}.getType());
	}

	public void setMyWealth(KeyedMap<String, MyWealthRes> data) {
		// null clears the whole key, dropping the cached entries of every user, not only the
		// current one.
		if (data == null) {
			putString(myWealthKey, "");
		} else {
			putCached(myWealthKey, data);
		}
	}

	// **************** 显示基金的缓存 *******************/
	private String fundItemKey = "FundItem";

	public ArrayList<GetAllFundListRes.FundItem> getFundItem() {
		JsonParser jsonParser = new JsonParser();
		// Not split by user or id; a new list replaces the old one whole.
		return jsonParser.fromJson(getString(fundItemKey, ""), new TypeToken<ArrayList<GetAllFundListRes.FundItem>>() {
		}.getType());
	}

	public void setFundItem(ArrayList<GetAllFundListRes.FundItem> fundItem) {
		JsonParser jsonParser = new JsonParser();
		String json = jsonParser.toJson(fundItem);
		putString(fundItemKey, json);
	}

	// 基金查询的baseString
	private String fundSearchNamesKey = "FundSearchNames";

	public ArrayList<String> getFundSearchNames() {
		ArrayList<String> fundNames = null;
		JsonParser jsonParser = new JsonParser();
		// The null assigned above is replaced right away by what JsonParser makes of the stored
		// text.
		fundNames = jsonParser.fromJson(getString(fundSearchNamesKey, ""), new TypeToken<ArrayList<String>>() {
		}.getType());
		return fundNames;
	}

	public void setFundSearchNames(ArrayList<String> fundNames) {
		JsonParser jsonParser = new JsonParser();
		String json = jsonParser.toJson(fundNames);
		putString(fundSearchNamesKey, json);
	}

	// 基金查询服务器的的时间
	private String fundSearchServerTimeKey = "FundSearchServerTime";

	public Long getFundSearchServerTime() {
		// The value is boxed to Long; 0 is returned when nothing is stored.
		return getLong(fundSearchServerTimeKey, 0);
	}

	public void setFundSearchServerTime(long time) {
		putLong(fundSearchServerTimeKey, time);
	}

	// **************** 基金猫首页商品 *******************/
	private String fundMaoHomeKey = "FundMaoHome_412";

	public GoodsPortfolioProductList getFundMaoHome() {
		JsonParser jsonParser = new JsonParser();
		// One shared product list under this key for every user.
		return jsonParser.fromJson(getString(fundMaoHomeKey, ""), new TypeToken<GoodsPortfolioProductList>() {
		}.getType());
	}

	public void setFundMaoHome(GoodsPortfolioProductList fundMaoHome) {
		JsonParser jsonParser = new JsonParser();
		String json = jsonParser.toJson(fundMaoHome);
		putString(fundMaoHomeKey, json);
	}

	// **************** 基金猫我的 *******************/
	private String fundMaoMyKey = "FundMaoMy";

	public MemberMyMain getFundMaoMy() {
		// Same user-scoped layout as getMemberInfo: an empty map returns null, otherwise the
		// current user's entry is decoded.
		String json = getString(fundMaoMyKey, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return (MemberMyMain) getCached(json, MemberMyMain.class);
	}

	public void setFundMaoMy(MemberMyMain memberMyMain) {
		putCached(fundMaoMyKey, memberMyMain);
	}

	// **************** 基金猫首页商品详情 *******************/
	private String fundMaoGoodsPortfolioProductDetailKey = "fundMaoGoodsPortfolioProductDetail";

	public GoodsPortfolioProductDetail getGoodsPortfolioProductDetail(String productId) {
		// Entries are split by productId inside one map. Example: after storing "p1" and "p2" the
		// map holds both, and asking for "p3" returns null.
		String json = getString(fundMaoGoodsPortfolioProductDetailKey, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return extractFromJson(productId, json, GoodsPortfolioProductDetail.class);
	}

	public void setGoodsPortfolioProductDetail(String productId, GoodsPortfolioProductDetail detail) {
		// Replaces only this product's entry and leaves the others in place.
		putIntoJson(productId, fundMaoGoodsPortfolioProductDetailKey, detail);
	}

	// **************** 收益展示 *******************/
	private String fundMaoGoodsPortfolioProductYieldDisplayKey = "fundMaoGoodsPortfolioProductYieldDisplay";

	public GoodsPortfolioProductYieldDisplay getGoodsPortfolioProductYieldDisplay(String productId) {
		// Same per-product layout as the portfolio detail, under its own key, so the same
		// productId in different caches never collides.
		String json = getString(fundMaoGoodsPortfolioProductYieldDisplayKey, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return extractFromJson(productId, json, GoodsPortfolioProductYieldDisplay.class);
	}

	public void setGoodsPortfolioProductYieldDisplay(String productId, GoodsPortfolioProductYieldDisplay display) {
		putIntoJson(productId, fundMaoGoodsPortfolioProductYieldDisplayKey, display);
	}

	// **************** 历史收益曲线 *******************/
	private String fundMaoGoodsPortfolioProductYieldCurveKey = "fundMaoGoodsPortfolioProductYieldCurve";

	public GoodsPortfolioProductYieldCurve2 getGoodsPortfolioProductYieldCurve(String productId) {
		// Per-product map under its own key; an empty store returns null before any parsing.
		String json = getString(fundMaoGoodsPortfolioProductYieldCurveKey, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return extractFromJson(productId, json, GoodsPortfolioProductYieldCurve2.class);
	}

	public void setGoodsPortfolioProductYieldCurve(String productId, GoodsPortfolioProductYieldCurve2 curve) {
		putIntoJson(productId, fundMaoGoodsPortfolioProductYieldCurveKey, curve);
	}

	// **************** 历史收益表现 *******************/
	private String fundMaoGoodsPortfolioProductYieldPeriodsKey = "fundMaoGoodsPortfolioProductYieldPeriods";

	public GoodsPortfolioProductYieldPeriods2 getGoodsPortfolioProductYieldPeriods(String productId) {
		// Per-product map under its own key, read the same way as the yield curve.
		String json = getString(fundMaoGoodsPortfolioProductYieldPeriodsKey, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return extractFromJson(productId, json, GoodsPortfolioProductYieldPeriods2.class);
	}

	public void setGoodsPortfolioProductYieldPeriods(String productId, GoodsPortfolioProductYieldPeriods2 periods) {
		putIntoJson(productId, fundMaoGoodsPortfolioProductYieldPeriodsKey, periods);
	}

	// **************** 服务账户 *******************/

	private String fundMaoMemberSrvAccountInfoKey = "fundMaoMemberSrvAccountInfo";

	public MemberSrvAccountInfo getMemberSrvAccountInfo() {
		// User-scoped: decodes only the current user's entry, or returns null when the map is
		// empty or no entry matches.
		String json = getString(fundMaoMemberSrvAccountInfoKey, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return getCached(json, MemberSrvAccountInfo.class);
	}

	public void setMemberSrvAccountInfo(MemberSrvAccountInfo info) {
		putCached(fundMaoMemberSrvAccountInfoKey, info);
	}

	// **************** 购买储蓄罐的说明 *******************/
	private String buySavingPotInstructionKey = "getBuySavingPotInstruction";

	public BuySavingPotInstruction getBuySavingPotInstruction() {
		JsonParser jsonParser = new JsonParser();
		// A class literal is enough here because the type has no generic parameters; one shared
		// object under the key.
		return jsonParser.fromJson(getString(buySavingPotInstructionKey, ""), BuySavingPotInstruction.class);
	}

	public void setBuySavingPotInstruction(BuySavingPotInstruction buySavingPotInstruction) {
		JsonParser jsonParser = new JsonParser();
		String json = jsonParser.toJson(buySavingPotInstruction);
		putString(buySavingPotInstructionKey, json);
	}

	// **************** 获取理财目标划分 *******************/
	private String regularIntegrationKey = "getRegularIntegration";

	public GetRegularIntegration getRegularIntegration() {
		JsonParser jsonParser = new JsonParser();
		// One shared object under this key, replaced whole by the setter.
		return jsonParser.fromJson(getString(regularIntegrationKey, ""), GetRegularIntegration.class);
	}

	public void setRegularIntegration(GetRegularIntegration regularIntegration) {
		JsonParser jsonParser = new JsonParser();
		String jsons = jsonParser.toJson(regularIntegration);
		putString(regularIntegrationKey, jsons);
	}

	// **************** 活期足金 *******************/
	private String fixedTimeProductDetailKey = "fixedTimeProductDetailRes";

	public BaseRes<FixedTimeProductDetailRes> getFixedTimeProductDetail(String sellingnumber) {
		String fixedTimeProductDetail = getString(fixedTimeProductDetailKey, "");
		if (TextUtils.isEmpty(fixedTimeProductDetail)) {
			return null;
		}
		// The TypeToken keeps the generic BaseRes parameter, which a class literal cannot express;
		// entries are split by sellingnumber.
		return extractFromJson(sellingnumber, fixedTimeProductDetail,
				new TypeToken<BaseRes<FixedTimeProductDetailRes>>() {
				}.getType());
	}

	public void setFixedTimeProductDetail(BaseRes<FixedTimeProductDetailRes> fixedTimeProductDetail,
			String sellingnumber) {
		// The setter takes the object first and the id second, the reverse of putIntoJson's order.
		putIntoJson(sellingnumber, fixedTimeProductDetailKey, fixedTimeProductDetail);
	}

	// **************** 获取证券列表 *******************/
	private String securityListKey = "getSecurityList";

	public GetSecurityList getSecurityList() {
		JsonParser jsonParser = new JsonParser();
		// One shared object under this key, not split by user.
		return jsonParser.fromJson(getString(securityListKey, ""), GetSecurityList.class);
	}

	public void setSecurityList(GetSecurityList buyFundAccount) {
		JsonParser jsonParser = new JsonParser();
		String jsons = jsonParser.toJson(buyFundAccount);
		putString(securityListKey, jsons);
	}

	// **************** 基金猫获取调查表 *******************/
	private String fundMaoGoodsPortfolioProductSurveyKey = "fundMaoGoodsPortfolioProductSurvey";

	public GoodsPortfolioProductSurvey getGoodsPortfolioProductSurvey(String accountid) {
		String json = getString(fundMaoGoodsPortfolioProductSurveyKey, "");
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// Entries are split by accountid inside one map.
		return extractFromJson(accountid, json, GoodsPortfolioProductSurvey.class);
	}

	public void setGoodsPortfolioProductSurvey(GoodsPortfolioProductSurvey survey, String accountid) {
		putIntoJson(accountid, fundMaoGoodsPortfolioProductSurveyKey, survey);
	}

	// ****************** 保险首页信息 *********************/

	private String newInsuranceFrontPageInfoKey = "getNewInsuranceFrontPageInfo";

	public GetNewInsuranceFrontPageInfo getNewInsuranceFrontPageInfo() {
		JsonParser jsonParser = new JsonParser();
		// One shared object under this key, replaced whole on each save.
		return jsonParser.fromJson(getString(newInsuranceFrontPageInfoKey, ""), GetNewInsuranceFrontPageInfo.class);
	}

	public void setNewInsuranceFrontPageInfo(GetNewInsuranceFrontPageInfo getNewInsuranceFrontPageInfo) {
		JsonParser jsonParser = new JsonParser();
		String json = jsonParser.toJson(getNewInsuranceFrontPageInfo);
		putString(newInsuranceFrontPageInfoKey, json);
	}

	// 获取保险组合的详细信息
	private String newInsurancePortfolioInfoKey = "getNewInsurancePortfolioInfo";

	public GetNewInsurancePortfolioInfo getNewInsurancePortfolioInfo(String portfoliono) {
		String newInsurancePortfolioInfo = getString(newInsurancePortfolioInfoKey, "");
		if (TextUtils.isEmpty(newInsurancePortfolioInfo)) {
			return null;
		}
		// Entries are split by portfoliono inside one map.
		return extractFromJson(portfoliono, newInsurancePortfolioInfo, GetNewInsurancePortfolioInfo.class);
	}

	public void setNewInsurancePortfolioInfo(GetNewInsurancePortfolioInfo getNewInsurancePortfolioInfo,
			String portfoliono) {
		putIntoJson(portfoliono, newInsurancePortfolioInfoKey, getNewInsurancePortfolioInfo);
	}

	// ****************** 我的基金 *********************/

	private String searchByFundTypeKey = "searchByFundType";

	public SearchByFundTypeRes getSearchByFundType(String membercardno) {
		String searchByFundTypeRes = getString(searchByFundTypeKey, "");
		if (TextUtils.isEmpty(searchByFundTypeRes)) {
			return null;
		}
		// Entries are split by membercardno inside one map.
		return extractFromJson(membercardno, searchByFundTypeRes, SearchByFundTypeRes.class);
	}

	public void setSearchByFundType(SearchByFundTypeRes searchByFundTypeRes, String membercardno) {
		putIntoJson(membercardno, searchByFundTypeKey, searchByFundTypeRes);
	}

	// ****************** 我的基金详情 *********************/

	private String fundDetailKey = "getFundDetailRes";

	public GetFundDetailRes getFundDetail(String accountid) {
		String fundDetail = getString(fundDetailKey, "");
		if (TextUtils.isEmpty(fundDetail)) {
			return null;
		}
		// Entries are split by accountid inside one map.
		return extractFromJson(accountid, fundDetail, GetFundDetailRes.class);
	}

	public void setFundDetail(GetFundDetailRes fundDetail, String accountid) {
		putIntoJson(accountid, fundDetailKey, fundDetail);
	}

	// **************** 交易记录 *******************/

	private String transactionListKey = "getTransactionList";

	public BaseRes<GetTransactionListRes> getTransactionList() {
		String transactionListRes = getString(transactionListKey, "");
		if (TextUtils.isEmpty(transactionListRes)) {
			return null;
		}
		// User-scoped like getMemberInfo; the TypeToken keeps the generic BaseRes parameter.
		return getCached(transactionListRes, new TypeToken<BaseRes<GetTransactionListRes>>() {
		}.getType());
	}

	public void setTransactionList(BaseRes<GetTransactionListRes> transactionListRes) {
		putCached(transactionListKey, transactionListRes);
	}

	// *********** 地区列表 **********/

	private String preCityKey = "getPreCity";

	public GetPreCity getPreCity() {
		JsonParser jsonParser = new JsonParser();
		// One shared object under this key, replaced whole on each save.
		return jsonParser.fromJson(getString(preCityKey, ""), GetPreCity.class);
	}

	public void setPreCity(GetPreCity preCity) {
		JsonParser jsonParser = new JsonParser();
		String json = jsonParser.toJson(preCity);
		putString(preCityKey, json);
	}

	// *********** 获取进取型满期的定期理财的用户投资概览 **********/

	private String fixedTimeInvestOverviewKey = "getFixedTimeInvestOverview";

	public GetFixedTimeInvestOverview getFixedTimeInvestOverview(String accountid) {
		String res = getString(fixedTimeInvestOverviewKey, "");
		if (TextUtils.isEmpty(res)) {
			return null;
		}
		// Entries are split by accountid inside one map.
		return extractFromJson(accountid, res, GetFixedTimeInvestOverview.class);
	}

	public void setFixedTimeInvestOverview(GetFixedTimeInvestOverview res, String accountid) {
		putIntoJson(accountid, fixedTimeInvestOverviewKey, res);
	}

	// ****************** 基金猫交易历史记录列表 *********************/

	private String fundMaoTradePortfolioRecordListKey = "fundMaoTradePortfolioRecordList";

	public BaseRes<TradePortfolioRecordList> getFundMaoTradePortfolioRecordList(String poCode) {
		// poCode is appended to the preference key, so each portfolio gets its own key, and inside
		// it entries are split by user prefix. Example: poCode "A1" reads
		// "fundMaoTradePortfolioRecordListA1"; a null poCode becomes the suffix "null".
		String fundMaoTradePortfolioRecordListRes = getString(fundMaoTradePortfolioRecordListKey + poCode, "");
		if (TextUtils.isEmpty(fundMaoTradePortfolioRecordListRes)) {
			return null;
		}

		return getCached(fundMaoTradePortfolioRecordListRes,
				new TypeToken<BaseRes<TradePortfolioRecordList>>() {
				}.getType());
	}

	public void setFundMaoTradePortfolioRecordList(String poCode, BaseRes<TradePortfolioRecordList> tradePortfolioRecordListRes) {
		// Uses the same key concatenation as the getter, so both address the same preference.
		putCached(fundMaoTradePortfolioRecordListKey + poCode, tradePortfolioRecordListRes);
	}

	// ****************** 投资页的商品信息 *********************/

	private String productListResKey = "getProductListRes";

	public GetProductListRes getProductListRes(String accountid) {
		String productListRes = getString(productListResKey, "");
		if (TextUtils.isEmpty(productListRes)) {
			return null;
		}
		// Entries are split by accountid inside one map.
		return extractFromJson(accountid, productListRes, GetProductListRes.class);
	}

	public void setProductListRes(GetProductListRes getProductListRes, String accountid) {
		putIntoJson(accountid, productListResKey, getProductListRes);
	}

	// ****************** 基金猫-我的概览详情 *********************/

	private String fundMaoMemberMyDetailKey = "fundMaoMemberMyDetail";

	/**
	 * Combines both layouts: one map for all users, with each entry id built from the
	 * 160-character user prefix followed by productId. Example: prefix P and productId "p9" give
	 * the id P + "p9". The empty-map check comes first, so an empty store returns null without
	 * reading UserPrefs.
	 */
	public MemberMyDetail getFundMaoMemberMyDetail(String productId) {
		String memberMyDetail = getString(fundMaoMemberMyDetailKey, "");
		if (TextUtils.isEmpty(memberMyDetail)) {
			return null;
		}
		String resJson = UserPrefs.getInstance(App.instance()).getCurrent();
		if (TextUtils.isEmpty(resJson)) {
			return null;
		}
		resJson = resJson.substring(0, 160);
		return extractFromJson(resJson + productId, memberMyDetail, MemberMyDetail.class);
	}

	public void setFundMaoMemberMyDetail(MemberMyDetail memberMyDetail, String productId) {
		// With no current user value the write is skipped; the id is built exactly as in the
		// getter so that later lookups match.
		String resJson = UserPrefs.getInstance(App.instance()).getCurrent();
		if (TextUtils.isEmpty(resJson)) {
			return;
		}
		resJson = resJson.substring(0, 160);
		putIntoJson(resJson + productId, fundMaoMemberMyDetailKey, memberMyDetail);
	}

	// ****************** 基金猫-获取变现提示信息 *********************/

	private String fundMaoMemberMyHoldingDetailKey = "fundMaoMemberMyHoldingDetail";

	public MemberMyHoldingDetail getFundMaoMemberMyHoldingDetail(String productId) {
		// Same composite id as the member detail: user prefix plus productId, under this key's own
		// map.
		String memberMyHoldingDetail = getString(fundMaoMemberMyHoldingDetailKey, "");
		if (TextUtils.isEmpty(memberMyHoldingDetail)) {
			return null;
		}
		String resJson = UserPrefs.getInstance(App.instance()).getCurrent();
		if (TextUtils.isEmpty(resJson)) {
			return null;
		}
		resJson = resJson.substring(0, 160);
		return extractFromJson(resJson + productId, memberMyHoldingDetail, MemberMyHoldingDetail.class);
	}

	public void setFundMaoMemberMyHoldingDetail(MemberMyHoldingDetail memberMyHoldingDetail, String productId) {
		// Skips the write without a current user value; the id must match the getter's prefix plus
		// productId.
		String resJson = UserPrefs.getInstance(App.instance()).getCurrent();
		if (TextUtils.isEmpty(resJson)) {
			return;
		}
		resJson = resJson.substring(0, 160);
		putIntoJson(resJson + productId, fundMaoMemberMyHoldingDetailKey, memberMyHoldingDetail);
	}

	// ****************** 基金猫-收益曲线获取 *********************/

	private String fundMaoMemberMyPoCurveKey = "fundMaoMemberMyPoCurve";

	public MemberMyPoCurve getFundMaoMemberMyPoCurve(String productId) {
		// The empty-map check comes before the user lookup, as in the other composite-id getters.
		String memberMyPoCurve = getString(fundMaoMemberMyPoCurveKey, "");
		if (TextUtils.isEmpty(memberMyPoCurve)) {
			return null;
		}

		String resJson = UserPrefs.getInstance(App.instance()).getCurrent();
		if (TextUtils.isEmpty(resJson)) {
			return null;
		}
		resJson = resJson.substring(0, 160);
		return extractFromJson(resJson + productId, memberMyPoCurve, MemberMyPoCurve.class);
	}

	public void setFundMaoMemberMyPoCurve(MemberMyPoCurve myPoCurve, String productId) {
		// Stores under the user prefix plus productId, so the same product is cached separately
		// for each user.
		String resJson = UserPrefs.getInstance(App.instance()).getCurrent();
		if (TextUtils.isEmpty(resJson)) {
			return;
		}

		resJson = resJson.substring(0, 160);
		putIntoJson(resJson + productId, fundMaoMemberMyPoCurveKey, myPoCurve);
	}

	// ****************** 基金猫 组合交易供应指令 *********************/
	private String tradePortfolioSupplyInstructionsKey = "tradePortfolioSupplyInstructions";

	public TradePortfolioSupplyInstructions getTradePortfolioSupplyInstructions(String membercardno) {
		String tradePortfolioSupplyInstructions = getString(tradePortfolioSupplyInstructionsKey, "");
		if (TextUtils.isEmpty(tradePortfolioSupplyInstructions)) {
			return null;
		}
		// Entries are split by membercardno; the TypeToken here names a non-generic type, so it
		// decodes the same way a class literal would.
		return extractFromJson(membercardno, tradePortfolioSupplyInstructions,
				new TypeToken<TradePortfolioSupplyInstructions>() {
				}.getType());
	}

	public FinanceJsonCache setTradePortfolioSupplyInstructions(
			TradePortfolioSupplyInstructions tradePortfolioSupplyInstructions, String membercardno) {
		putIntoJson(membercardno, tradePortfolioSupplyInstructionsKey, tradePortfolioSupplyInstructions);
		// Returns this so calls can be chained.
		return this;
	}

	// ****************** 基金猫 赎回相关的说明 *********************
	private String tradePortfolioSupplyInstructions2Key = "tradePortfolioSupplyInstructions2";

	public void setTradePortfolioSupplyTradeRule(String poCode, TradePortfolioSupplyTradeRule rule) {
		// poCode is appended to the key as with the trade record list, and the rule is stored
		// under the current user's prefix inside that key.
		putCached(tradePortfolioSupplyInstructions2Key + poCode, rule);
	}

	public TradePortfolioSupplyTradeRule getTradePortfolioSupplyTradeRule(String poCode) {
		// The key has to be built with the same poCode concatenation the setter used.
		String tradePortfolioSupplyInstructions = getString(tradePortfolioSupplyInstructions2Key + poCode, "");
		if (TextUtils.isEmpty(tradePortfolioSupplyInstructions)) {
			return null;
		}
		// Reads the entry setTradePortfolioSupplyTradeRule wrote for the current user under this
		// portfolio's key. An empty document returns null before any user lookup.
		return getCached(tradePortfolioSupplyInstructions, TradePortfolioSupplyTradeRule.class);
	}

	// ****************** 赎回的隐藏页 *********************
	private String yingmiWalletDetailKey = "yingmiWalletDetail";
	public MemberMyYingmiWalletDetail getYingmiWalletDetail() {
		String yingmiWalletDetail = getString(yingmiWalletDetailKey, "");
		if (TextUtils.isEmpty(yingmiWalletDetail)) {
			return null;
		}
		// User-scoped: only the current user's entry is decoded.
		return getCached(yingmiWalletDetail, MemberMyYingmiWalletDetail.class);
	}

	public FinanceJsonCache setYingmiWalletDetail(MemberMyYingmiWalletDetail memberMyYingmiWalletDetail) {
		putCached(yingmiWalletDetailKey, memberMyYingmiWalletDetail);
		// Returns this so calls can be chained.
		return this;
	}

	// **************** 基金猫首页商品预售详情 *******************/
	private String goodsPortfolioProductDetailInfoKey = "goodsPortfolioProductDetailInfo";

	public GoodsPortfolioProductDetailInfo getGoodsPortfolioProductDetailInfo() {
		JsonParser jsonParser = new JsonParser();
		// One shared entry, not split by product or user, so each save replaces whichever detail
		// was stored before.
		return jsonParser.fromJson(getString(goodsPortfolioProductDetailInfoKey, ""),
				new TypeToken<GoodsPortfolioProductDetailInfo>() {
				}.getType());
	}

	public void setGoodsPortfolioProductDetailInfo(GoodsPortfolioProductDetailInfo goodsPortfolioProductDetailInfo) {
		JsonParser jsonParser = new JsonParser();
		String pageProductList = jsonParser.toJson(goodsPortfolioProductDetailInfo);
		putString(goodsPortfolioProductDetailInfoKey, pageProductList);
	}

}
