/*
 * Holds constants shared by the trade screens and static helpers they call. String constants name
 * keys, result-page flags and flow identifiers, and the int constants 100001 to 100009 are
 * distinct payment and roll-out result codes. The helpers turn null or empty strings into defaults
 * ("", 0, 0.0, 0L), format amounts to two decimals, map a risk-level code to a label, and hide or
 * raise the soft keyboard. The class keeps no instance state; its only mutable field is the static
 * thread flag.
 */
package com.valnolor.wcf.finances.trade;

import android.app.Activity;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valnolor.wcf.widget.CEditText;

import java.util.Timer;
import java.util.TimerTask;

public class PayGlobalInfo {
    public static final String MONEY_CAT_STRING = "money_cat";
    // 下单token
    public static final String TOKEN_STRING = "token";
    public static final String INCREMENT_STRING = "increment_type";
    public static final String LIFE_PAY_COST_STRING = "life_pay_cost";
    public static final String CLECK_FINANCING_STRING = "cleck_financing";
    public static final String PRODUCT_TYPE = "product_type";

    /**
     * Mutable static flag shared by every caller in the process.
     */
    public static boolean thread = false;

    // 零钱包交易成功后要进入的界面区分标识
    public static final String successType = "paytype";
    public static final String rollOutType = "rollOut";
    public static final String FUND = "fund";
    public static final String SAVEPOT = "savepot";
    public static final String INCOME = "income";
    public static final String MOBILE_RECHARGE = "MOBILE_RECHARGE";

    /** 金钱包标识 开始 */
    // 实名用户
    public static final String FLOW_BIND_PHONE_HAVE_CARD = "account-02";
    // 未实名用户
    public static final String FLOW_BIND_PHONE_NO_CARD = "account-03";
    // 储蓄罐绑卡页面
    public static final String FLOW_SAVE_POT_BIND_CARD = "savingpot-01";
    // 储蓄罐买入入口
    public static final String FLOW_SAVE_POT_NEED_PWD = "savingpot-02";
    // 实名认证
    public static final String FLOW_REAL_NAME = "account-01";
    // 银行卡购买理财
    public static final String FLOW_BUY_FINANCEE = "buyFinance-01";
    // 零钱包购买理财
    public static final String FLOW_BUY_FINANCEE_PP = "buyFinance-02";
    // 储蓄罐绑卡买入理财（储蓄罐-增购-银行卡）
    public static final String FLOW_SAVE_POT_IN_BIND_CARD = "buyFinance-03";
    // 买货币基金，开启自动赎回（自动买入）
    public static final String FLOW_FUND_PURCHASE = "fundPurchase";
    // 储蓄罐自动赎回
    public static final String FLOW_FUND_REDEEM_WITH_SAVINGPOT = "savingPotFundRedeem";
    // 货币基金本次赎回
    public static final String FLOW_FUND_REDEEM_WITHCARD = "moneyFundRedeem";
    // 非货币基金本次赎回
    public static final String FLOW_NOT_FUND_REDEEM_WITHCARD = "notMoneyFundRedeem";
    // 货币基金自动赎回开启
    public static final String FLOW_MONEY_FUNDREDEEM = "moneyFundRedeem-01";
    // 非货币基金自动赎回开启
    public static final String FLOW_NOT_MONEY_FUNDREDEEM = "notMoneyFundRedeem-01";
    // 生活缴费
    public static final String FLOW_LIFE_PAY = "appliConsume-02";
    // 话费充值
    public static final String FLOW_RECHARGE_PHONE = "appliConsume-01";
    // 增购
    public static final String FLOW_BUY_FINANCEE_INCREMENT = "buyFinance-04";

    /** 金钱包标识 结束 */

    // 定义各项支付方式的成功失败
    public static final int success = 100001;
    /**
     * The result codes run one after another from success (100001), so each constant has a
     * distinct value.
     */
    public static final int failure = 100002;
    public static final int successOtherResultCode = 100003;
    public static final int failureSelectPayMethod = 100004;
    public static final int tiedCardPayCode = 100005;
    public static final int PAY_RESULT_NOT_CHECK = 100006;
    public static final int ROLL_OUT_SUCCESS = 100007;
    public static final int ROLL_OUT_FAIL = 100008;
    public static final int BUY_GOLD_PRICE_CONFIRM_CANCEL = 100009;

    /** 隐藏输入法 */
    public static void hideSoftInputFromWindow(Activity context, CEditText edt) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses edt's window token, so edt should sit in the window whose keyboard is showing; flag
        // 0 asks for the hide with no conditions.
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
    }

    public static String checkString(String str) {
        return str == null ? "" : str;
    }

    public static int sToI(String number) {
        // TextUtils.isEmpty covers both null and "", so both give 0; other non-integer text, such
        // as " 5" or "1.5", makes parseInt throw NumberFormatException.
        return TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
    }

    public static double sToD(String number) {
        // Same rule as sToI: null or empty gives 0.0, otherwise parseDouble, which accepts "1.5"
        // and throws on "abc".
        return TextUtils.isEmpty(number) ? 0.00 : Double.parseDouble(number);
    }

    public static final String dF(double number) {
        // Rounds to two decimals using the default locale, so 3.14159 becomes "3.14"; in locales
        // whose decimal separator is a comma, the output uses a comma.
        return String.format("%.2f", Double.valueOf(number));
    }

    public static Long sToL(String number) {
        // Null and "" return 0L; any other text goes straight to parseLong, which throws on input
        // such as "12a" or " ".
        return (null == number || number.equals("")) ? 0l : Long
                .parseLong(number);
    }

    /**
     * 根据风险等级代码返回等级名称
     */
    public static final String getTaskLevel(String level) {
        // Null gives an empty label. "1" is medium and "0" is low, and every other value,
        // including "" or "2", falls through to high risk.
        if (level == null)
            return "";
        if (level.equals("1")) {
            return "中风险";
        } else if (level.equals("0")) {
            return "低风险";
        } else {
            return "高风险";
        }
    }

    public static final void callUpTheKeyboardTimerTask(final Activity activity,
            EditText editText) {
        // The field takes focus first, so the toggle 600 ms later acts while it holds focus.
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Runs on the Timer's background thread; toggleSoftInput flips the current state,
                // so a keyboard that is already showing gets hidden.
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 600);
    }

}
