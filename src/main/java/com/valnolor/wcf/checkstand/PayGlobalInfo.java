/*
 * Static constants and helpers shared by the checkstand pages: product-type keys, flow ids, result
 * codes, number parsing and formatting, soft-keyboard control and amount styling. A product type
 * is read from the private preference file "checkstandSave" through getSave. getFlowId and
 * setMyIntent both branch on that stored product type, so both follow whatever value was last
 * written under PRODUCT_TYPE. Flow ids, result codes and page names are plain values with no
 * state, except that the stored product type and the mutable static flag `thread` are shared by
 * every caller.
 */
package com.valnolor.wcf.checkstand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.login.LoginEntryActivity;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.FundPurchaseResult;

public class PayGlobalInfo {

	/**
	 * 商品的类型
	 * */
	public static final String PRODUCT_TYPE = "product_type";
	/**
	 * 增值类型
	 */
	public static final String INCREMENT_STRING = "increment_type";
	/**
	 * 存钱罐
	 * */
	public static final String SAVEPOT = "savepot";
	/**
	 * PP
	 * */
	public static final String CLECK_FINANCING_STRING = "cleck_financing";

	/**
	 * getProductName returns this key for type "4", and getFlowId maps it to FLOW_BUY_FINANCEE.
	 */
	public static final String MONEY_CAT_STRING = "money_cat";

	/**
	 * 手机充值
	 */
	public static final String MOBILE_RECHARGE = "MOBILE_RECHARGE";
	/**
	 * 生活缴费
	 */
	public static final String LIFE_PAY_COST_STRING = "life_pay_cost";

	public static final String TOKEN_STRING = "token";

	/**
	 * 钱包转出成功
	 */
	public static final String successType = "paytype";
	/**
	 * 转出
	 */
	public static final String rollOutType = "rollOut";
	/**
	 * 购买成功
	 */
	public static final int success = 100001;
	/**
	 * 购买失败
	 */
	public static final int failure = 100002;
	/**
	 * 购买交易成功
	 */
	public static final int successOtherResultCode = 100003;
	/**
	 * 未选择支付方式
	 */
	public static final int failureSelectPayMethod = 100004;

	/**
	 * The int codes in this class run from 100001 to 100009 without gaps, so none of them collides
	 * with another.
	 */
	public static final int tiedCardPayCode = 100005;

	public static final int PAY_RESULT_NOT_CHECK = 100006;

	/**
	 * 转出成功
	 */
	public static final int ROLL_OUT_SUCCESS = 100007;

	/**
	 * 转出失败
	 */
	public static final int ROLL_OUT_FAIL = 100008;

	public static final int BUY_GOLD_PRICE_CONFIRM_CANCEL = 100009;

	/**
	 * 第一次   实名认证  flowId
	 */
	public static final String FLOW_REAL_NAME = "account-01";
	/**
	 * 已绑卡的账户间绑定手机号码
	 */
	public static final String FLOW_BIND_PHONE_HAVE_CARD = "account-02";
	/**
	 * 未绑卡的账户间绑定手机号码
	 */
	public static final String FLOW_BIND_PHONE_NO_CARD = "account-03";
	/**
	 * 购买理财
	 */
	public static final String FLOW_BUY_FINANCEE = "buyFinance-01";
	/**
	 * 购买理财-PP钱包
	 */
	public static final String FLOW_BUY_FINANCEE_PP = "buyFinance-02";
	/**
	 * 存钱罐自动投资转入
	 */
	public static final String FLOW_SAVE_POT_IN_BIND_CARD = "buyFinance-03";
	
	/**
	 * 增值理财转入
	 */
	public static final String FLOW_BUY_FINANCEE_INCREMENT = "buyFinance-04";
	/**
	 * 货币基金赎回
	 */
	public static final String FLOW_MONEY_FUNDREDEEM = "moneyFundRedeem-01";
	/**
	 * 非货币基金赎回
	 */
	public static final String FLOW_NOT_MONEY_FUNDREDEEM = "notMoneyFundRedeem-01";
	/**
	 * 存钱罐绑定银行卡
	 */
    public static final String FLOW_SAVE_POT_BIND_CARD = "savingpot-01";
    /**
     * 存钱罐转出绑卡后首次转出需要密码
     */
    public static final String FLOW_SAVE_POT_NEED_PWD = "savingpot-02";
	/**
	 * 手机充值
	 */
	public static final String FLOW_RECHARGE_PHONE = "appliConsume-01";
	/**
	 * 生活缴费
	 */
	public static final String FLOW_LIFE_PAY = "appliConsume-02";

	/**
	 * When this is the stored product type, getFlowId gives FLOW_FUND_PURCHASE and setMyIntent
	 * targets FundPurchaseResult instead of ResultSucc.
	 */
	public static final String FUND = "fund";
	
	public static final String INCOME = "income";
	
	/**
	 * 基金申购
	 */
	public static final String FLOW_FUND_PURCHASE = "fundPurchase";
	
	
	public static boolean thread = false;

	public static final String FLOW_FUND_REDEEM_WITHCARD = "moneyFundRedeem";
	public static final String FLOW_NOT_FUND_REDEEM_WITHCARD = "notMoneyFundRedeem";
	public static final String FLOW_FUND_REDEEM_WITH_SAVINGPOT = "savingPotFundRedeem";

    /**
     * 得到本地保存值
     */
    public static final String getSave(String key) {
	// The default "" means a missing key returns an empty string, so callers such as getFlowId can
	// call equals on the result directly.
	String value = "";
	 	SharedPreferences mySharedPreferences = App.instance().getSharedPreferences(
				"checkstandSave", Activity.MODE_PRIVATE);
		 value = mySharedPreferences.getString(key, "");
	 return value;
    
    }
	
    /**
     * 获取商品类型编号
     * */
    public static final String getProductName(String type){
    	// type must be non-null. Codes other than "5", "3" and "4" give "", for example "4" gives
    	// "money_cat" and "7" gives "".
    	if(type.equals("5")){
    		return INCREMENT_STRING;
    	}else if(type.equals("3")){
    		return CLECK_FINANCING_STRING;//"PP"产品
    	}else if(type.equals("4")){
    		return MONEY_CAT_STRING;
    	}  else{
    		return "";
    	}
    }
    
    public static final String getProductType(String pageFrom){
    	// Only the two exact page names "MOBILEDEPOSIT" and "CHARGE" are mapped. Any other value
    	// returns "", and a null pageFrom throws on equals.
    	if(pageFrom.equals("MOBILEDEPOSIT")){
    		return MOBILE_RECHARGE;
    	}else if(pageFrom.equals("CHARGE")){
    		return LIFE_PAY_COST_STRING;
    	}
    	return "";
    }

	/**
	 * 唤起软件盘输入框
	 */
	public static final void callUpTheKeyboard(Activity context, CEditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than forcing it open, so calling this
		// while the keyboard is already shown hides it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * uuid
	 */
	public static final String uuid() {
		SecureRandom random = new SecureRandom();
		// 64 random bits are printed in hex without leading zeros, so the suffix has 1 to 16
		// digits. For example, a value of 255 yields "androidff".
		return "android" + new BigInteger(64, random).toString(16);
	}

    /**
     * 点击收起键盘
     */
    public static void hideSoftInputFromWindow(Activity context, CEditText editText){
        InputMethodManager im= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The edit text's window token identifies which window's keyboard to close, so the view
        // must be attached to a window.
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

	/**
	 * 根据产品标识 返回flowId
	 */
	public static final String getFlowId() {
		// For example, a stored "savepot" returns "buyFinance-03". An absent key gives "", which
		// matches no branch, so the result is "".
		String productType = PayGlobalInfo.getSave(PayGlobalInfo.PRODUCT_TYPE);
		if (productType.equals(PayGlobalInfo.MOBILE_RECHARGE)) {
			return PayGlobalInfo.FLOW_RECHARGE_PHONE;
		} else if (productType.equals(PayGlobalInfo.SAVEPOT)) {
			return PayGlobalInfo.FLOW_SAVE_POT_IN_BIND_CARD;
		} else if (productType.equals(PayGlobalInfo.CLECK_FINANCING_STRING)) {
			return PayGlobalInfo.FLOW_BUY_FINANCEE_PP;
		} else if (productType.equals(PayGlobalInfo.MONEY_CAT_STRING)) {
			return PayGlobalInfo.FLOW_BUY_FINANCEE;
		}else if(productType.equals(PayGlobalInfo.INCREMENT_STRING)){
			return PayGlobalInfo.FLOW_BUY_FINANCEE_INCREMENT;
		}else if (productType.equals(PayGlobalInfo.LIFE_PAY_COST_STRING)) {
			return PayGlobalInfo.FLOW_LIFE_PAY;
		} else if (productType.equals(FUND)) {
			return PayGlobalInfo.FLOW_FUND_PURCHASE;
		}  else {
			return "";
		}
	}

	/**
	 * 为null 返回空值
	 */
	public static String checkString(String value) {
		return value == null ? "" : value;
	}

	/**
	 * string to int
	 */
	public static int sToI(String value) {
		// Only null and "" map to 0. Any other non-integer text, such as "1.5" or " 3", makes
		// parseInt throw NumberFormatException.
		return value == null || value.equals("") ? 0 : Integer.parseInt(value);
	}

	/**
	 * string to double
	 */
	public static double sToD(String value) {
		return value == null || value.equals("") ? 0 : Double.parseDouble(value);
	}

	/**
	 * 格式化两位小数
	 */
	public static final String dF(double value) {
        // The pattern rounds to two decimals using the default locale, so 3.14159 becomes "3.14"
        // and 2 becomes "2.00". The decimal separator follows that locale.
        return String.format("%.2f", value);
	}

	/**
	 * string to long
	 */
	public static Long sToL(String value) {
		// The result is a boxed Long. Empty or null input gives 0L, and non-numeric text throws
		// NumberFormatException.
		return value == null || value.equals("") ? 0L : Long.parseLong(value);
	}

	/**
	 * 获取ResultSucc Intent
	 */
	public static final Intent setMyIntent(Context context, Bundle bundle) {
		// For the cleck_financing, increment, money_cat and savepot types, the caller's bundle is
		// also given successType=rollOut, so bundle must be non-null for them. The bundle is
		// written in place, and the returned intent only carries the target class.
		Intent intent = new Intent();
		if (getSave(PRODUCT_TYPE).equals(CLECK_FINANCING_STRING)) {// 理财产品
			intent.setClass(context, ResultSucc.class);
			bundle.putString(successType, rollOutType);
		} else if (getSave(PRODUCT_TYPE).equals(INCREMENT_STRING)) {//增值理财
			intent.setClass(context, ResultSucc.class);
			bundle.putString(successType, rollOutType);
		} else if (getSave(PRODUCT_TYPE).equals(MONEY_CAT_STRING)) {
			intent.setClass(context, ResultSucc.class);
			bundle.putString(successType, rollOutType);
		} else if (getSave(PRODUCT_TYPE).equals(MOBILE_RECHARGE)) {
			intent.setClass(context, ResultSucc.class);
		} else if (getSave(PRODUCT_TYPE).equals(SAVEPOT)) {
			intent.setClass(context, ResultSucc.class);
			bundle.putString(successType, rollOutType);

		} else if (getSave(PRODUCT_TYPE).equals(LIFE_PAY_COST_STRING)) {
			intent.setClass(context, ResultSucc.class);
		}else if (getSave(PRODUCT_TYPE).equals(FUND)) {
			intent.setClass(context, FundPurchaseResult.class);
		} else {
			intent.setClass(context, ResultSucc.class);
		}
		return intent;
	}

	/**
	 * key+value ＋固定文字（注意 货币单位要传固定值）
	 */
	public static final SpannableString profitLess(String start, String end) {
		// Worked example: start "12.5" with end "元" pads to "12.50", then becomes "12.50 元". The
		// span then puts "12.50 " at 25dp and "元" at 19dp.
		if (start != null && !start.equals("")) {
            if (start.indexOf(".") == -1) {
                start += ".00";
            } else if (start.indexOf(".") != -1) {
                // The substring includes the dot, so a length of 2 means exactly one decimal
                // digit. A decimal part of three or more digits is left as it is.
                if (start.substring(start.indexOf("."), start.length()).length() == 2) {
                    start += "0";
                } else if (start.substring(start.indexOf("."), start.length())
                        .length() == 1) {
                    start += "00";
                }
            }
            // Only "元" is appended. With end ".", the split falls at the decimal point, so "+3.1"
            // becomes "3.10" and "3" is larger than ".10".
            if (!end.equals(".")) {
                if (end.equals("元")) {
                    start += " " + end;
                }
            }
			if (start.indexOf("+") != -1) {
				start = start.replace("+", "");
			}
			// end must occur in the final text. The "." and "元" cases guarantee this, but any
			// other end must already appear in start for index to be valid.
			int index = start.indexOf(end);
			SpannableString ss = new SpannableString(start);
			// The true flag makes 25 and 19 density-independent pixels rather than raw pixels.
			ss.setSpan(new AbsoluteSizeSpan(25, true), 0, index,
	                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(19, true), index, start.length(),
	                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		}else{
			return new SpannableString("");
		}
	}

	/**
	 * float_layout is inflated and added full size on top of the activity's root view. The view is
	 * returned so the caller can later remove it from that root.
	 */
	public static View createFloatView(Activity activity) {
		View contentView = activity
				.findViewById(android.R.id.content);
		View cv = contentView.getRootView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		View floatView = RelativeLayout.inflate(activity,R.layout.float_layout,null);
		((ViewGroup)cv).addView(floatView,params);
		return floatView;
	}

	/**
	 * 跳转登录页
	 */
	public static final boolean isLogin(Activity fa) {
		// Despite its name, this always starts LoginEntryActivity and returns false. The result
		// comes back to fa's onActivityResult with request code 6.
		Intent my = new Intent(fa, LoginEntryActivity.class);
		fa.startActivityForResult(my, 6);
		return false;
	}

	/**
	 * 格式化时间：与当前时间相差超过100毫秒时返回当前时间
	 */
	public static final String checkTime(String d) {
		// Minute precision means a past time, more than 100 ms behind the clock, is replaced by
		// the current time in the same pattern. A time in the future is returned unchanged.
		DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d1 = null;
		try {
			d1 = format1.parse(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Date d2 = new Date(System.currentTimeMillis());
		long diff = d2.getTime() - d1.getTime();

		if (diff > 100) {
			DateFormat dfOK = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return dfOK.format(new Date(d2.getTime()));
		} else { // 返回原始时间
			return d;
		}
	}

	/**
	 * 投资成功统计页 页面名称带入
	 */
	public static final String getPageNameByProductType(String productType) {
		// "3" and "4" use the same codes as getProductName. Every other value, including "5" and
		// "", falls to "增值理财", while a null productType throws.
		if (productType.equalsIgnoreCase("3")) {
			return "PP猫";
		} else if (productType
				.equalsIgnoreCase("4")) {
			return "票票猫";
		} else {
			return "增值理财";
		}
	}



	/**
	 * 每三位插入逗号分隔
     */
	public static final String roadNo(String starAccout) {
		// Digits are grouped from the left using the full-width comma "，". For example, "1234567"
		// becomes "123，4567"'s grouping "123，456，7", "1234" becomes "123，4", and "123456" becomes
		// "123，456". A string of three characters or fewer is returned unchanged, and null or ""
		// returns "".
		String spacCard = "";
		if (starAccout != null && !starAccout.equals("")) {
			String cardNo = starAccout;
			int index = cardNo.length() / 3;
			int last = cardNo.length() % 3;
			if (index > 0 && last > 0) {
				for (int i = 0; i < index; i++) {
					spacCard = spacCard + cardNo.substring((i * 3), ((i + 1) * 3))
							+ "，";
					if (i + 1 == index) {
						spacCard = spacCard
								+ cardNo.substring(index * 3, cardNo.length());
					}
				}
			} else {
				int groups = cardNo.length() / 3;
				if (groups > 1 && cardNo.length() % 3 == 0) {
					for (int i = 0; i < groups; i++) {
						spacCard = spacCard
								+ cardNo.substring((i * 3), ((i + 1) * 3)) + "，";
					}
					// This drops the trailing comma left by the loop. The other branch never adds
					// one after its last full group.
					spacCard = spacCard.substring(0, spacCard.length() - 1);
				} else {
					// 不足以分组时原样返回
					spacCard = cardNo;
				}
			}
		}
		return spacCard;
	}

	/**
	 * 唤起软件键盘 TimerTask
	 */
	public static final void callUpTheKeyboardTimerTask(final Activity context, EditText editText) {
		// The field is given focus immediately. The keyboard toggle runs 600 ms later on the
		// Timer's own background thread, not on the UI thread.
		editText.requestFocus();
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		new Timer().schedule(new TimerTask() { // 启用定时器，显示软件盘
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager)
                                context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}, 600);
	}

	/**
	 * 风险评测值 的返回
	 */
	public static final String getTiskLevel(String durgLevel) {
		// "1" maps to medium risk and "0" to low risk. Null gives "", and every other value,
		// including "", maps to high risk.
		if (durgLevel == null)
			return "";
		if (durgLevel.equals("1")) {
			return "中风险";
		} else if (durgLevel.equals("0")) {
			return "低风险";
		} else {
			return "高风险";
		}
	}
}
