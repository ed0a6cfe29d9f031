/*
 * Holds string identifiers for user actions and page views across the app, grouped loosely by
 * feature: the add-card payment form, login, cashier and payment results, sharing, wealth
 * products, the personal centre, discovery and the about screen. The class has no methods and no
 * instance state, so callers just read a field and pass its value on. The string value, not the
 * field name, is what any receiving code sees, and values mix the prefixes App_, APP_ and
 * App_CLick_, which case-sensitive comparison treats as different. Fields marked final are
 * compile-time constants; those without final are ordinary static variables read at run time.
 */
package com.valnolor.wcf.others.umeng;

/**
 * Every member is static, so an instance is never needed; the compiler still supplies a public
 * no-argument constructor, though no field depends on an instance.
 */
public class GAEvents {

	/**
	 * This value and the next nine share the App_AddCardPay_ prefix, so code that wants the whole
	 * group can select it with a single startsWith check on the value.
	 */
	public static final String APP_ADDCARDPAY_ENTERFORM = "App_AddCardPay_enterform";
	public static final String APP_ADDCARDPAY_CLICKFORMCARDTYPE = "App_AddCardPay_clickformcardtype";
	public static final String APP_ADDCARDPAY_CLICKFORMNEXT = "App_AddCardPay_clickformnext";
	public static final String APP_ADDCARDPAY_CLICKCARDNO_BANKLIST = "App_AddCardPay_clickcardNO_banklist";
	public static final String APP_ADDCARDPAY_CLICKCARDNO_NEXT = "App_AddCardPay_clickcardNO_next";
    public static final String APP_ADDCARDPAY_ENTERGETSCODE = "App_AddCardPay_entergetscode";
    public static final String APP_ADDCARDPAY_CLICKGETSCODE = "App_AddCardPay_clickgetscode";
    public static final String APP_ADDCARDPAY_CLICKPAY = "App_AddCardPay_clickpay";
    public static final String APP_ADDCARDPAY_CLICKCANNOTGETSCODE = "App_AddCardPay_clickcannotgetscode";
    public static final String APP_ADDCARDPAY_CLICKPASSWORDNEXT = "App_AddCardPay_clickpasswordnext";
	/**
	 * After App_ this value continues in lower case, unlike the App_Click_ entries below;
	 * String.equals is case-sensitive, so it has to be matched exactly as written.
	 */
	public static final String APP_CLICKWANGJIMIMA = "App_clickwangjimima";  //忘记密码
	public static final String APP_CLICK_JINSHENGBAO = "App_Click_jinshengbao";
	public static final String APP_CLICK_REGULAR_LIST = "App_Click_Regular_List";   //点击定期列表
	/**
	 * The field name splits REGULAR_PRODUCT, but the value joins the two words as RegularProduct
	 * with no underscore, so text matching must use the literal value rather than a form rebuilt
	 * from the field name.
	 */
	public static final String APP_CLICK_REGULAR_PRODUCT_DETAIL = "App_Click_RegularProduct_Detail";   //点击定期产品详情
	public static final String APP_CLICK_REGULAR_PRODUCT_LIST = "App_Click_Regular_Product_List";   //购买产品列表
	public static final String APP_CLICK_REGULAR_PRODUCT_ORDER = "App_Click_Regular_Product_Order";   //买入小贷预约
	public static final String APP_CLICK_REGULAR_PRODUCT_ORDER_SUCCESS = "App_Click_Regular_Product_Order_Success";   //小贷预约成功

	/**
	 * A static final field with a literal initializer is a constant expression, so the compiler
	 * copies its text into every class that reads it; a changed value only reaches those classes
	 * once they are recompiled.
	 */
	public static final String APP_CLICK_CARD = "App_Click_Card";
	public static final String APP_CLICK_CONTACTS = "App_Click_Contacts";
	public static final String APP_CLICK_RECHARGERIGHTNOW = "App_Click_RechargeRightNow";   //立即充值
	public static final String APP_CLICK_OTHERPAYMENTMETHOD = "App_Click_OtherPaymentMethod";   //其他充值方式
	public static final String APP_CLICK_NAVIGATION = "App_Click_Navigation";   //点击导航
	public static final String APP_CLICK_OK = "App_Click_OK";   //点击确定
	public static final String APP_CLICK_TAB = "App_Click_Tab";// 点击首页Tab
	public static final String APP_CLICK_FINISH = "App_Click_Finish";//点击完成
	public static final String APP_CLICK_JIJINCARD = "App_Click_jijincard";
	public static final String APP_CLICK_NOTICE = "App_Click_Notice";//通知信息
	public static final String APP_CLICK_XINLANGCAIJING = "App_Click_xinlangcaijing";//新浪财经
	public static final String APP_CLICK_LICAISHI = "App_Click_licaishi";//理财师
	public static final String APP_CLICK_LUNTAN = "App_Click_luntan";//论坛
	public static final String APP_CLICK_WEIXINBANGD = "App_Click_weixinbangd";//微信绑定
	public static final String APP_CLICK_HOME_BANNER = "App_Click_Home_Banner";//首页Top广告Banner
	public static final String APP_CLICK_LICAITAB="App_Click_licaiTAB";//点击投资理财TAB
	
	public static final String APP_LOGIN_INDEX = "App_Login_Index";// 登录
	public static final String APP_REGISTER_INDEX = "App_Register_Index";// 注册
	public static final String APP_DEALLIST_MAINPAGE="App_Deallist_Mainpage";//交易记录
	public static final String APP_JIAOFEIDEALLIST = "App_jiaofeiDeallist";
	public static final String APP_SETTINGS_MAINPAGE="App_Settings_Mainpage";//设置
	public static final String APP_VIEWCARD_MAINPAGE="App_Viewcard_Mainpage";//银行卡管理
	public static final String APP_VIEWCARD_MAINPAGE_EDIT="App_Viewcard_Mainpage_Edit";//银行卡编辑
	public static final String APP_VIEWPROFILE_MAINPAGE="App_Viewprofile_Mainpage";//我的帐户
	public static final String APP_VIEWPROFILE_SETTINGS ="App_Viewprofile_Settings";
	public static final String APP_VIEWHELP_SETTINGS="App_Viewhelp_Settings";//帮助中心
	/**
	 * This value and the next are separate identifiers, ending _help and _overflow, even though
	 * their trailing comments describe the same page.
	 */
	public static final String APP_VIEWSUGGEST_HELP="App_Viewsuggest_help";//意见反馈
	public static final String APP_VIEWSUGGEST_OVERFLOW="App_Viewsuggest_overflow";//意见反馈
	/**
	 * These three values use an all-capital APP_CHEKSTAND prefix and end in the literal text
	 * _product_type; nothing in this class substitutes a real product type into them.
	 */
	public static final String APP_CHEKSTAND_PAY_SUCCESS="APP_CHEKSTAND_PAY_SUCCESS_product_type";//收银台支付成功（葫芦娃支付成功）
	public static final String APP_CHEKSTAND_PAY_FAILURE="APP_CHEKSTAND_PAY_FAILURE_product_type";//收银台支付失败（葫芦娃支付失败）
	public static final String APP_CHEKSTAND_PAY_FAILURE_OTHER_WAY="APP_CHEKSTAND_PAY_FAILURE_OTHER_WAY_product_type";//收银台支付失败用其他方式完成支付（葫芦娃用其他方式完成支付）
	public static final String APP_VERIFYNAME_PROFILE="App_Verifyname_Profile";// 填写身份证信息，点击确定
	public static final String APP_CHANGEPAYMENTPASSWORD_PROFILE = "App_Changepaymentpassword_Profile";
	public static final String APP_LOGOUT_PROFILE = "App_Logout_Profile";
	public static final String APP_VIEWABOUTWALLET_SETTINGS="App_Viewaboutwallet_Settings";//关于我们（关于钱宝小站页面浏览数）
	// 个人中心
	public static final String APP_CLICKDUANXINDENGLU="App_clickduanxindenglu";//点击短信登录
	public static final String APP_CLICKWEIBODENGLU="App_clickweibodenglu";//点击微博登录
	public static final String APP_CLICKWEIBOBNAGDING_WDZH="App_clickweibobnagding_WDZH";//点击微博登陆-绑定手机页面
	public static final String APP_CLICKSHOUJIBANGDING="App_clickshoujibangding";//点击手机登录
	public static final String APP_CLICKQITAZHANGHUDENGLU="App_clickqitazhanghudenglu";//点击其他账号登录
	public static final String APP_CLICKQIEHUANZHANGHU="App_clickqiehuanzhanghu";//点击切换账户登录
	public static final String APP_CLICKBANNER="App_clickbanner";//点击引导页点击立即
	public static final String APP_CLICKHUANBANGSHOUJI="App_clickhuanbangshouji";//点击换绑手机
	public static final String APP_CLICKWODEXIAOXI="App_clickwodexiaoxi";//点击我的消息
	public static final String APP_CLICKGENGHUANTOUXIANG="App_clickgenghuantouxiang";//点击更换头像
	public static final String APP_CLICKLEIJISHOUYI="App_clickleijishouyi";//点击累计收益
	public static final String APP_CLICKANQUANTIJIAN="App_clickanquantijian";//点击安全提键
	public static final String APP_CLICKMIANMIZHIFU="App_clickmianmizhifu";//点击免密支付
	public static final String APP_CLICKKFPHONE_ABOUT ="App_clickkfphone_about";//点击拨打客服电话（关于界面）
	public static final String APP_CLICKJIANCEBANBEN="App_clickjiancebanben";//点击检测新班本
	public static final String APP_CLICKWANGJISHOUSHIMIMA="App_clickwangjishoushimima";//点击忘记手势密码
	public static final String APP_XIUGAISHOUSHIMIMA="App_xiugaishoushimima";//修改手势密码
	public static final String APP_GUANBISHOUSHIMIMA="App_guanbishoushimima";//关闭手势密码
	/**
	 * This value and the next eight end in _CQG, a shared suffix; the last two of the nine,
	 * safecard and aboutsafecard, have no trailing comment.
	 */
	public static final String APP_CLICKYIYUESHOUYI_CQG="App_clickyiyueshouyi_CQG";//ClickYiyueshouyi_CQG	月份的单选按钮（参全购）
	public static final String APP_CLICKZUORISHOUYI_CQG="App_clickzuorishouyi_CQG";//ClickZuorishouyi_CQG	“昨日收益”的单选按钮（参全购）
	public static final String APP_CLICKQIRISHOUYI_CQG="App_clickqirishouyi_CQG";//ClickQirishouyi_CQG	“7日收益”的单选按钮（参全购）
	public static final String APP_CLICKJIJINXIANGQING_CQG="App_clickjijinxiangqing_CQG";//ClickJijinxiangqing_CQG	点击基金简介
	public static final String APP_CLICKZHUANRU_CQG="App_clickzhuanru_CQG";//ClickZhuanru_CQG	点击转入按钮（参全购）
	public static final String APP_CLICKZHUANCHU_CQG="App_clickzhuanchu_CQG";//ClickZhuanchu_CQG	点击转出按钮（参全购）
	public static final String APP_CLICKHELP_CQG="App_clickhelp_CQG";//ClickHelp_CQG	点击帮助按钮（参全购）
	public static final String APP_CLICKSAFECARD_CQG = "App_clicksafecard_CQG";
	public static final String APP_CLICKABOUTSAFECARD_CQG = "App_clickaboutsafecard_CQG";
    //货币基金
    public static final String APP_MONEYCAT="APP_MONEYCAT";
    /**
     * The value repeats the field name exactly in capitals, as APP_MONEYCAT does just above,
     * unlike the mixed-case App_ values around it.
     */
    public static final String APP_MONEYCAT_BUY="APP_MONEYCAT_BUY";
    // 金盛宝
    public static final String APP_CASHIER_LIST_CLICKNEWBANK = "App_cashier list_clickNewbank";
    /**
     * The cashier list values contain a space after App_cashier; the space is part of the
     * identifier and must be kept when the value is stored or compared.
     */
    public static final String APP_CASHIER_LIST_CLICKBALANCE = "App_cashier list_clickBalance";
    public static final String APP_CASHIER_LIST_CLICKBOX = "App_cashier list_clickBox";
    public static final String APP_CASHIER_CLICKPAY = "App_cashier_clickpay";
    public static final String APP_CASHIER_CLICKOTHER = "App_cashier_clickother";
    public static final String APP_CASHIER_CLICKBAKE = "App_cashier_clickbake";
    public static final String APP_CASHIER_CLICKFREE = "App_cashier_clickfree";


    /**
     * These three payment result values also contain a space, between payment and result, in the
     * same way as the cashier list values above.
     */
    public static final String APP_PAYMENT_RESULT_CLICKDONE = "App_payment result_clickdone";
    public static final String APP_PAYMENT_RESULT_CLICKOTHER ="App_payment result_clickother" ;
    public static final String APP_PAYMENT_RESULT_CLICKYES = "App_payment result_clickyes";
    //金盛包 充值
    public static final String APP_CHECKAGREEMENT_OPENACCOUNT = "App_CheckAgreement_Openaccount";
    public static final String APP_KAIQIMIANMIZHIFU = "App_kaiqimianmizhifu";

    //免密支付
    public static final String APP_TRANSACTIONDETAILS = "APP_TRANSACTIONDETAILS";
    /**
     * Like APP_TRANSACTIONDETAILS just above, the value equals the field name in capitals, so both
     * differ from the App_ style used by most neighbours.
     */
    public static final String APP_TRANSACTIONRECORDS = "APP_TRANSACTIONRECORDS";

    public static final String APP_CLICKMASHANGZHUANQIAN_JINGXUAN="App_clickmashangzhuanqian_jingxuan";
    // !金盛包



    /**
     * 我的钱包活动的指标分析
     */
    public static final String APP_MYWEALTHACTIVITY = "APP_MYWEALTHACTIVITY";
    /**
     * 我的钱宝活动购买
     */
    public static final String APP_CLICKFINAMCING_BUY = "APP_CLICKFINAMCING_BUY";
	 /**
     * 我的钱宝活动页面浏览量
     */
    public static final String APP_CLICKFINAMCING = "APP_CLICKFINAMCING";
    
	//登陆
	public static final String APP_ACTIVEACCOUNT_MAS = "App_Activeaccount_Mas";
	public static final String APP_ACTIVEACCOUNT_PROFILE_VERIFYNAME = "App_Activeaccount_profile_Verifyname";
	// !登陆
	
	/**
	 * 首页界面中分享的点击量
	 */
	public static final String APP_CLICKSHARE_LICAI="App_clickshare_licai";
	/**
	 * 首页界面中消息的点击量
	 */
	public static final String APP_CLICKSHARE_XIAOXI="App_clickshare_xiaoxi";
	
	/**
	 * 点击手机充值
	 */
	public static final String APP_CLICKSHOUJICHONGZHI_FAXIAN = "App_clickshoujichongzhi_faxian";
	public static final String APP_CLICKCAOPANBAO_FAXIAN = "App_clickcaopanbao_faxian";

	/**
	 * The value starts with APP_Click_, a third prefix style beside App_Click_ and APP_;
	 * case-sensitive comparison keeps it apart from any App_Click_ value with the same tail.
	 */
	public static final String APP_CLICK_FAXIAN_GONGZHONGHAO = "APP_Click_faxian_gongzhonghao";
    /**
     * This field and the next hold the identical literal, and the JVM interns string literals, so
     * the two references are even the same String object; the names can be used interchangeably
     * and no receiver can tell them apart.
     */
    public static final String APP_CLICK_XIUGAIBANGDINGWEIXINBUTTON = "APP_Click_xiugaibangdingweixinbutton";
    public static final String APP_CLICK_XIUGAIBANDDINGWEIXINBUTTON = "APP_Click_xiugaibangdingweixinbutton";
    /**
     * Holds the same value as APP_CLICK_BANDDINGWEIXINBUTTON further down, so the two names stand
     * for one identifier.
     */
    public static final String APP_CLICK_BANGDINGWEIXINBUTTON = "APP_Click_bangdingweixinbutton";
	
    /**
	 * 首页上推荐给好友分享
	 */
	public static final String APP_CLICK_TUIJIANGEIHAOYOU = "APP_Click_tuijiangeihaoyou";
	/**
	 * 首页上推荐给好友分享-二维码
	 */
	public static final String APP_CLICK_TUIJIAN_ERWEIMA = "APP_Click_tuijian_erweima";
	/**
	 * 首页上推荐给好友分享-短信
	 */
	public static final String APP_CLICK_TUIJIAN_DUANXIN = "APP_Click_tuijian_duanxin";
	/**
	 * 首页上推荐给好友分享-微信
	 */
	public static final String APP_CLICK_TUIJIAN_WEIXIN = "APP_Click_tuijian_weixin";
	/**
	 * 首页上推荐给好友分享-朋友圈
	 */
	public static final String APP_CLICK_TUIJIAN_PENGYOUQUAN = "APP_Click_tuijian_pengyouquan";
	/**
	 * 首页上推荐给好友分享-QQ
	 */
	public static final String APP_CLICK_TUIJIAN_QQ = "APP_Click_tuijian_QQ";
	/**
	 * 首页上推荐给好友分享-QQ空间
	 */
	public static final String APP_CLICK_TUIJIAN_QQKONGJIAN = "APP_Click_tuijian_QQkongjian";
	/**
	 * 首页上推荐给好友分享-微博
	 */
	public static final String APP_CLICK_TUIJIAN_WEIBO = "APP_Click_tuijian_weibo";

    /**
     * The same literal as APP_CLICK_BANGDINGWEIXINBUTTON above; either field may be used, with
     * identical results.
     */
    public static final String APP_CLICK_BANDDINGWEIXINBUTTON = "APP_Click_bangdingweixinbutton";

    public static final String APP_CLICK_QUPINGFEN = "APP_Click_qupingfen";
    public static final String APP_CLICKZHUCE= "App_clickzhuce";//点击注册
	/**
	 * From here on most fields drop final: they are plain static variables, read when used rather
	 * than inlined, and an assignment anywhere changes the value program-wide. They also cannot
	 * serve as switch case labels, which require constant expressions. The value reads Appointment
	 * although the field name has APPOINTMNET.
	 */
	public static String APP_CLICK_MAKE_APPOINTMNET_DETAIL = "App_Click_Make_Appointment";
	public static String APP_CLICK_MAKE_APPOINTMNET_SUCCESS = "App_Click_Make_Appointment_Success";

	public static String APP_WEALTH_ENTRANCE = "App_Wealth_Entrance";
	public static String APP_CLICK_LOGIN_REGISTER = "App_Click_Login_Register";
	// 储蓄罐
	public static String APP_CLICK_WEALTH_SAVE_POT = "App_Click_Wealth_Save_Pot";
	/**
	 * The save-pot values form a small tree by suffix: the base value, then _Roll_In and
	 * _Roll_Out, each with its own _Success variant, plus a seven-day annualized earnings view.
	 */
	public static String APP_CLICK_WEALTH_SAVE_POT_ROLL_IN = "App_Click_Wealth_Save_Pot_Roll_In";
	public static String APP_CLICK_WEALTH_SAVE_POT_ROLL_OUT = "App_Click_Wealth_Save_Pot_Roll_Out";
	public static String APP_CLICK_WEALTH_SAVE_POT_SEVEN_DAY_ANNUALIZED_EARN = "App_Click_Wealth_Save_Pot_Seven_Day_Annualized_Earn";
	public static String APP_CLICK_WEALTH_SAVE_POT_ROLL_IN_SUCCESS = "App_Click_Wealth_Save_Pot_Roll_In_Success";
	public static String APP_CLICK_WEALTH_SAVE_POT_ROLL_OUT_SUCCESS = "App_Click_Wealth_Save_Pot_Roll_Out_Success";
	// 定期
	public static String APP_CLICK_WEALTH_REGULAR = "App_Click_Wealth_Regular";
	public static String APP_CLICK_WEALTH_REGULAR_RAISING = "App_Click_Wealth_Regular_Raising";
	public static String APP_CLICK_WEALTH_REGULAR_DETAIL = "App_Click_Wealth_Regular_Detail";
	public static String APP_CLICK_WEALTH_REGULAR_REPAYMENT = "App_Click_Wealth_Regular_Repayment";
	public static String APP_CLICK_WEALTH_REGULAR_REPAID = "App_Click_Wealth_Regular_Repaid";
	public static String APP_CLICK_WEALTH_REGULAR_REPAYMENT_DETAIL = "App_Click_Wealth_Regular_Repayment_Detail";
	public static String APP_CLICK_WEALTH_REGULAR_CONTRACT = "App_Click_Wealth_Regular_Contract";
	public static String APP_CLICK_WEALTH_REGULAR_INSURANCE = "App_Click_Wealth_Regular_Insurance";
	// 基金
	public static String APP_CLICK_WEALTH_FUND = "App_Click_Wealth_Fund";
	public static String APP_CLICK_WEALTH_FUND_DETAIL = "App_Click_Wealth_Fund_Detail";
	public static String APP_CLICK_WEALTH_FUND_HISTORICAL_NET_WORTH = "App_Click_Wealth_Fund_Historical_Net_Worth";
	/**
	 * The field name has REACORD, while the value reads Transaction_Record.
	 */
	public static String APP_CLICK_WEALTH_FUND_TRANSACTION_REACORD = "App_Click_Wealth_Fund_Transaction_Record";
	/**
	 * From this field through the REEDEM_SUCCESS one, four values begin App_CLick_ with a capital
	 * L, which equals treats as distinct from App_Click_.
	 */
	public static String APP_CLICK_WEALTH_FUND_PURCHASE = "App_CLick_Wealth_Fund_Purchase";
	public static String APP_CLICK_WEALTH_FUND_PURCHASE_SUCCESS = "App_CLick_Wealth_Fund_Purchase_Success";
	public static String APP_CLICK_WEALTH_FUND_REEDEM = "App_CLick_Wealth_Fund_Reedem";
	public static String APP_CLICK_WEALTH_FUND_REEDEM_SUCCESS = "App_CLick_Wealth_Fund_Reedem_Success";
	public static String APP_CLICK_WEALTH_FUND_JUMP_TO_FUND = "App_Click_Wealth_Fund_Jump_To_Fund";
    /**
     * Final again, unlike the fund fields around them, so these five are compile-time constants.
     * Their values mix APP_ and App_ prefixes, and the field spelled MOTTION holds a value reading
     * Motion.
     */
    public static final String APP_OPEN_FINGER_PRINT = "APP_Open_Finger_Print";
    public static final String APP_CLOSE_FINGER_PRINT = "APP_Close_Finger_Print";
    public static final String APP_SETTING_MOTION_LAUNCH = "APP_Setting_Motion_Launch";
    public static final String APP_SETTING_MOTTION_LAUNCH_SUCCEED = "App_Setting_Motion_Launch_Succeed";
    public static final String APP_CANCEL_MOTION_LAUNCH = "App_Cancel_Motion_Launch";
	// 基金推荐
	public static String APP_CLICK_FUND_RECOMMEND = "App_CLick_Fund_Recommend";
	public static String APP_CLICK_FUND_CLASSIFY = "App_Click_Fund_Classify";
	public static String APP_CLICK_FUND_ORDER = "App_Click_Fund_Order";
	public static String APP_CLICK_FUND_ORDER_SUCCESS = "App_Click_Fund_Order_Success";
	public static String APP_CLICK_YIELD_TREND_CHART = "App_Click_Yield_Trend_Chart";// 收益走势图切换
	/**
	 * The value has no Click segment, App_Performance_Switch, though the field name includes
	 * CLICK.
	 */
	public static String APP_CLICK_PERFORMANCE_SWITCH = "App_Performance_Switch";

	// 金币
	public static String APP_CLICK_WEALTH_JSB = "App_Click_Wealth_Jsb";
	/**
	 * The value text ends _Deatil, so a search for values ending _Detail will not find it; the
	 * sibling JSB fields below use the spelling of their names.
	 */
	public static String APP_CLICK_WEALTH_JSB_DETAIL = "App_Click_Wealth_Jsb_Deatil";
	public static String APP_CLICK_WEALTH_JSB_BUY = "App_Click_Wealth_Jsb_Buy";
	public static String APP_CLICK_WEALTH_JSB_BUY_SUCCESS = "App_Click_Wealth_Jsb_Buy_Success";
	public static String APP_CLICK_WEALTH_JSB_SELL = "App_Click_Wealth_Jsb_Sell";
	public static String APP_CLICK_WEALTH_JSB_SELL_SUCCESS = "App_Click_Wealth_Jsb_Sell_Success";
	public static String APP_CLICK_WEALTH_JSB_EXTRACT_GOLD = "App_Click_Wealth_Jsb_Extract_Gold";
	public static String APP_CLICK_WEALTH_JSB_EXTRACT_GOLD_SUCCESS = "App_Click_Wealth_Jsb_Extract_Gold_Success";
	public static String APP_CLICK_WEALTH_JSB_EXCHANGE_GOLD_BEAN = "App_Click_Wealth_Jsb_Exchange_Gold_Bean";
	public static String APP_CLICK_WEALTH_JSB_EXCHANGE_GOLD_BEAN_SUCCESS = "App_Click_Wealth_Jsb_Exchange_Gold_Bean_Success";
	public static String APP_CLICK_WEALTH_JSB_GOLD_BEAN_EARN = "App_Click_Wealth_Jsb_Gold_Bean_Earn";
	// 金币预约买入卖出
	public static String APP_CLICK_JSB_MAKE_APPOINTMENT = "App_Click_Jsb_Make_Appointment";
	public static String APP_CLICK_JSB_MAKE_APPOINTMENT_BUY = "App_Click_Jsb_Make_Appointment_Buy";
	/**
	 * The field name ends SUCEESS, while its value ends in Success like the other _Success values.
	 */
	public static String APP_CLICK_JSB_MAKE_APPOINTMENT_BUY_SUCEESS = "App_Click_Jsb_Make_Appointment_Buy_Success";
	public static String APP_CLICK_JSB_MAKE_APPOINTMENT_SELL = "App_Click_Jsb_Make_Appointment_Sell";
	public static String APP_CLICK_JSB_MAKE_APPOINTMENT_SELL_SUCCESS = "App_Click_Jsb_Make_Appointment_Sell_Success";
	public static String APP_CLICK_JSB_MAKE_APPOINTMENT_ORDER = "App_Click_Jsb_Make_Appointment_Order";

	// 保险
	public static String APP_CLICK_WEALTH_INSURANCE = "App_Click_Wealth_Insurance";
	public static String APP_CLICK_WEALTH_INSURANCE_POLICY = "App_Click_Wealth_Insurance_Policy";
	public static String APP_CLICK_WEALTH_INSURANCE_SURRENDER = "App_Click_Wealth_Insurance_Surrender";
	public static String APP_CLICK_WEALTH_INSURANCE_POLICY_DETAIL = "App_Click_Wealth_Insurance_Policy_Detail";
	// 预约中心
	public static String APP_CLICK_MY_MAKE_APPOINTMENT = "App_Click_My_Make_Appointment";
	public static String APP_CLICK_MY_MAKE_APPOINTMENT_DETAIL = "App_Click_My_Make_Appointment_Detail";

	// 风险基金
	public static String APP_CLICK_WEALTH_SECURITY = "App_Click_Wealth_Security";
	public static String APP_CLICK_WEALTH_SECURITY_DETAIL = "App_Click_Wealth_Security_Detail";
	public static String APP_CLICK_SECURITY_LIST = "App_Click_Security_List";
	public static String APP_CLICK_SECURITY_DETAIL = "App_Click_Security_Detail";
	public static String APP_CLICK_SECURITY_ORDER = "App_Click_Security_Order";
	public static String APP_CLICK_SECURITY_ORDER_SUCCESS = "App_Click_Security_Order_Success";
	public static String APP_CLICK_WEALTH_SECURITY_PURCHASE = "App_Click_Wealth_Security_Purchase";
	public static String APP_CLICK_WEALTH_SECURITY_PURCHASE_SUCCESS = "App_Click_Wealth_Security_Purchase_Success";
	public static String APP_CLICK_WEALTH_SECURITY_REEDEM = "App_Click_Wealth_Security_Reedem";
	public static String APP_CLICK_WEALTH_SECURITY_REEDEM_SUCCESS = "App_Click_Wealth_Security_Reedem_Success";
	// 储蓄罐预约购买
	public static String APP_CLICK_SAVEPOT_DETAIL = "App_Click_Savepot_Detail";
	public static String APP_CLICK_SAVEPOT_ORDER = "App_Click_Savepot_Order";
	public static String APP_CLICK_SAVEPOT_ORDER_SUCCESS = "App_Click_Savepot_Order_Success";
	//聚首宝预约购买
	public static String APP_CLICK_JSB_DETAIL = "App_Click_Jsb_Detail";
	/**
	 * The field name starts APP_CLCIK and the next one APP__ with two underscores, but both values
	 * use the plain App_Click_Jsb_ form. These values differ from App_Click_Wealth_Jsb_ ones, so
	 * the two JSB groups never collide.
	 */
	public static String APP_CLCIK_JSB_ORDER = "App_Click_Jsb_Order";
	public static String APP__CLICK_JSB_ORDER_SUCCESS = "App_Click_Jsb_Order_Success";

	// 首页点击我的
	public static String APP_CLICK_MY_LOGIN_REGISTER = "App_Click_My_Login_Register";
	public static String APP_CLICK_MY_ACCOUNT = "App_Click_My_Account";
	public static String APP_CLICK_MY_AVATAR = "App_Click_My_Avatar";
	public static String APP_CLICK_MY_REAL_NAME = "App_Click_My_Real_Name";
	public static String APP_CLICK_MY_SHIPPING_ADDRESS = "App_Click_My_Shipping_Address";
	public static String APP_CLICK_MY_GESTURE_SWITCH = "App_Click_My_Gesture_Switch";
	public static String APP_CLICK_MY_FINGERPRINT_SWITCH = "App_Click_My_Fingerprint_Switch";
	public static String APP_CLICK_MY_PAY_PWD = "App_Click_My_Pay_Pwd";
	public static String APP_CLICK_MY_EXIT = "App_Click_My_Exit";
	/**
	 * This value and the six after it spell Reacord while the field names use RECORD; the fund
	 * group above spells Record in its value, so the two sets do not match textually.
	 */
	public static String APP_CLICK_MY_TRANSACTION_RECORD = "App_Click_My_Transaction_Reacord";
	public static String APP_CLICK_MY_TRANSACTION_RECORD_SAVE_POT = "App_Click_My_Transaction_Reacord_Save_Pot";
	public static String APP_CLICK_MY_TRANSACTION_RECORD_REGULAR = "App_Click_My_Transaction_Reacord_Regular";
	public static String APP_CLICK_MY_TRANSACTION_RECORD_JSB = "App_Click_My_Transaction_Reacord_Jsb";
	public static String APP_CLICK_MY_TRANSACTION_RECORD_FUND = "App_Click_My_Transaction_Reacord_Fund";
	public static String APP_CLICK_MY_TRANSACTION_RECORD_INSURANCE = "App_Click_My_Transaction_Reacord_Insurance";
	public static String APP_CLICK_MY_TRANSACTION_RECORD_Security = "App_Click_My_Transaction_Reacord_Security";
	public static String APP_CLICK_MY_BANK_UNBIND = "App_Click_My_Bank_UnBind";
	public static String APP_CLICK_MY_BANK = "App_Click_My_Bank";
	public static String APP_CLICK_MY_RED_PACKET = "App_Click_My_Red_Packet";
	public static String APP_CLICK_MY_RISK_EVALUTION = "App_Click_My_Risk_Evalution";
	/**
	 * The value drops the My segment, App_Click_Credit, and the next field's value likewise is
	 * App_Click_Discover, unlike the App_Click_My_ values above.
	 */
	public static String APP_CLICK_MY_CREDIT = "App_Click_Credit";
	public static String APP_CLICK_MY_DISCOVER = "App_Click_Discover";
	// 点击发现
	public static String APP_CLICK_SINA_FINANCE = "App_Click_Sina_Finance";
	public static String APP_CLICK_DEAL_REMIT = "App_Click_Deal_Remit";
	/**
	 * SMALL_CREDIT stays upper case inside the value, unlike the mixed-case words in the other
	 * values of this group.
	 */
	public static String APP_CLICK_SMALL_CREDIT = "App_Click_SMALL_CREDIT";
	public static String APP_CLICK_SINA_FINANCIAL_PLANNER = "App_Click_Sina_Financial_Planner";
	public static String APP_CLICK_EARN_CALCULATOR = "App_Click_Earn_Calculator";
	// 点击我的关于界面
	public static String APP_CLICK_PLATFORM_INFO = "App_Click_Platform_Info";
	public static String APP_CLICK_ABOUT = "App_Click_About";
	public static String APP_CLICK_GRADE = "App_Click_Grade";
	public static String APP_CLICK_FEEDBACK = "App_Click_Feedback";
	public static String APP_CLICK_KEFU = "App_Click_Kefu";
	public static String APP_CLICK_PHONE = "App_Click_Phone";
	public static String APP_CLICK_CHECK_VERSION = "App_Click_Check_Version";
	public static String APP_CLICK_NEW_INTRO = "App_Click_New_Intro";
	public static String APP_CLICK_NEW_INTRO_SAVE_POT = "App_Click_New_Intro_Save_Pot";
	/**
	 * The field name has REGUALR, while the value reads Regular.
	 */
	public static String APP_CLICK_NEW_INTRO_REGUALR = "App_Click_New_Intro_Regular";
	public static String APP_CLICK_NEW_INTRO_XIAO_WEI = "App_Click_New_Intro_Xiao_Wei";
	public static String APP_CLICK_NEW_INTRO_WEI_CAI_FU = "App_Click_New_Intro_Wei_Cai_Fu";
	public static String APP_CLICK_NEW_INTRO_KE_FU = "App_Click_New_Intro_Ke_Fu";
	/**
	 * Seven values share the App_Click_New_Intro prefix, the base one plus six with a suffix, this
	 * being the last of them.
	 */
	public static String APP_CLICK_NEW_INTRO_FUND_MAO = "App_Click_New_Intro_Fund_Mao";
}
