/*
 * Gathers app-wide constants in static final fields. These are int request and result codes,
 * mostly between 1001 and 1093 plus 2002, 10011 and -1; string keys and type flags that are
 * compared by exact value; a countdown length of 24; a toast Y offset of 60; a lock time of ten
 * minutes in milliseconds; and the package name, app id and app name used for the WTX app. Every
 * int code from 1001 to 1093 appears exactly once, but the fields are not declared in numeric
 * order, so a new code has to be checked against the whole class. GlobalConstantPythia gives 1001
 * to 1012 other meanings, so a handler must know which set a value belongs to.
 */
package com.valnolor.wcf.comm;

/**
 * <p>
 * 全局常量 -- for TAB1
 * 每个常量必须注释到以下的某个分类里；
 * 若不属于这些分类，请自行定义
 * </p>
 */
public class GlobalConstant {

	/*-----------------------界面相关-----------------------*/
	/** 倒计时时长 */
	public static final int COUNT_DOWN_TIME = 24;
	/** 提示框偏移Y量 */
	public static final int TOAST_OFFSET_Y = 60;

	/*-----------------------公用请求码-----------------------*/

	/** Session超时 */
	public static final int SESSION_TIMEOUT = 1001;

	/** App登录 */
	public static final int APPLY_LOGIN = 1002;

	// 存钱罐强制赎回--登录界面
	public static final int SAVE_POT_IN_LOGIN = 1003;
	// 存钱罐强制赎回--在线收银台
	public static final int SAVE_POT_IN_CHECKSTAND = 1004;

	/**
	 * Request code 1005 sits with the saving-pot codes 1003, 1004 and 1007. A result handler tells
	 * flows apart only by this number, so it must differ from every other int code in this class.
	 */
	public static final int SAVE_POT_OUT_BIND_CARD = 1005;

	/** 登录跳转更多界面 */
	public static final int MORE_LOGIN = 1006;

	/** 存钱罐密码错误次数超出 */
	public static final int SAVE_POT_OUT_RESET_PWD = 1007;

	/** 存钱罐在线绑卡卡号  */
	public static final int CARDPWD_CARDNUM_CODE = 1008;

	/** 存钱罐在线绑卡信息  */
	public static final int CARDNUM_CARDINFO_CODE = 1009;

	/** 存钱罐在线绑卡预留信息 */
	public static final int CARDINFO_CARDCODE_CODE = 1010;

	/** 存钱罐在线绑卡支持银行渠道*/
	public static final int CARDINFO_CARDCODE_PAY_CODE = 1011;

	/** 选择银行绑卡支持渠道*/
	public static final int CARDINFO_SELECT_CHANNEL = 1012;

	/** 我的理财登录*/
	public static final int MYWEALTH_SETTINGS_LOGIN = 1013;

	/** 发现登录*/
	public static final int WEALTH_LOGIN = 1014;

	/** 头部登录*/
	public static final int LOGIN = 1015;

	/** 切换到理财专区p2p*/
	public static final int TAB_FINANCING_P2P = 1016;

	/** 切换到理财专区基金*/
	public static final int TAB_FINANCING_GSC = 1017;

	/** 账户界面至主界面*/
	public static final int MAIN_TO_MAIN1 = 1018;

	/** 跳转持仓的登录*/
	public static final int FUND_TO_LOGIN = 1019;

	/** 基金详情跳转收银台*/
	public static final int FUND_IN_CHECKSTAND = 1020;

	/** 基金提现跳转提现界面*/
	public static final int FUND_DRAW_CASH = 1021;

	/** 基金购买*/
	public static final int FUND_TO_BUY = 1024;

	/** 绑定微博*/
	public static final int BIND_WEIBO_CODE = 1023;

	/**自动投资开启登录 **/
	public static final int AUTO_INVEST_LOGIN = 1073;
	/** 灌包买入购买金条跳转登录*/
	public static final int JSB_TO_LOGIN = 1067;

	/** 基金赎回失败重新赎回*/
	public static final int FUND_REDEMPTION = 1025;

	/** 跳转详情*/
	public static final int GOTO_DETAIL = 1058;
	/** 投资*/
	public static final String INVEST = "INVEST";

	/** 提现*/
	public static final String WITHDRAW = "WITHDRAW";

	/**微信一键绑卡通道 **/
	public static final int CARD_BIND = 1077;

	/**
	 * Request code 1022 is declared here, although its value fills the gap between FUND_DRAW_CASH
	 * (1021) and BIND_WEIBO_CODE (1023). FUND_TO_BUY (1024) is likewise declared before 1023, so
	 * read the values rather than the declaration order when looking for a free number.
	 */
	public static final int COMM_BUY = 1022;

	/**
	 * Request code 1026 lies between FUND_REDEMPTION (1025) and BIND_MOBILE (1027). Because 1001
	 * to 1093 are all taken, the next unused value above this range is 1094.
	 */
	public static final int PAY_RESULT = 1026;

	/** 转出*/
	public static final int ROLL_OUT = 1056;

	/** 删除银行卡*/
	public static final int REMOVE_BANK_CARD = 1057;

	/**基金境内情况下取消自动投资 **/
	public static final String DEPOSIT = "DEPOSIT";

	/**基金赎回离场 **/
	public static final String REDEEM = "REDEEM";

	/**定期存钱罐支出 **/
	public static final String SAVINGPOTOUT = "SAVINGPOTOUT";

	/**基金境内跳转绑卡界面 **/
	public static final int BIND_CARD = 1074;

	/**基金api接入直接登录 **/
	public static final int LOGIN_FUNDMAO = 1083;

	/**基金api接入购买 **/
	public static final int RECORD_FUNDMAO = 1084;

	/**基金境内情况下是否已经绑银行卡 **/
	public static final String SINA_PAY = "VALNOLOR";

	/** 理财头部登录*/
	public static final int TAB_FINANCING_SECURITY = 1063;

	/**以太币授权 **/
	public static final int WTX_AUTH = 1092;

	/**开启自动投资结果 **/
	public static final int AUTO_INVEST_RESULT = 1072;

	/**
	 * Request code 1085 completes the run with LOGIN_FUNDMAO (1083) and RECORD_FUNDMAO (1084).
	 * REAL_NAME (1028) and REAL_NAME_RISK (1091) are separate codes, so a handler matching one of
	 * them will not catch the others.
	 */
	public static final int REAL_NAME_FUNDMAO = 1085;

	// 以太币
	public static final int ETH_CREATE = 1093;

	/** 更新结果取消 */
	public static final int UPDATE_RESULT_CACENL = 10011;

	/** 置灰常量定义 开始  */
	/** 买金银币 */
	public static final int BUY_GOLD_AUTHORIZATION = 1069;
	/** 做预约购金条授权签署*/
	public static final int MAKE_APPOINTMENT_GOLD_AUTHORIZATION = 1070;
	/** 开启自动投资*/
	public static final int AUTO_INVEST = 1071;
	/** 金银币预约*/
	public static final int JSB_GOLD_MAKE_APPOINTMENT = 1068;
	/** 完成注册*/
	public static final int COMPLETE_REGISTER = 1082;

		/*-----------------------银行卡管理-----------------------*/
	/** 银行卡操作通用跳转Result code */
	public static final int BINDING_CARD_OPERATE_SUCC_RES = -1;

	/*-----------------------保险-----------------------*/

	// 自动投资
	public static final String AUTOINVEST = "AUTOINVEST";
	// 保险用户协议
	public static final int INSURANCE_LOGIN = 1029;
	// 保险实名
	public static final int REAL_NAME = 1028;
	// 绑定手机号
	public static final int BIND_MOBILE = 1027;
	// 城市选择
	public static final int CHOOSE_CITY = 1030;
	// 买保险支付
	public static final int BUY_INSURANCE_PAY = 1031;
	// 保险区域
	public static final int CHOOSE_INSURE_REGION = 1032;
	// 证件有效期开始时间
	public static final int CHOOSE_CER_START_DATE = 1033;
	// 证件有效期结束时间
	public static final int CHOOSE_CER_END_DATE = 1034;
	// 证件有效期类型（固定or长期有效）
	public static final int CHOOSE_CERT_VALIDITY_TYPE = 1040;
	// 工种选择
	public static final int CHOOSE_INSURE_JOBS = 1041;
	// 买金条支付
	public static final int BUY_GOLD_PAY = 1035;
	// 保险退保
	public static final int SURRENDER_INSURANCE = 1036;
	// 根据证件号重置密码
	public static final int RESET_PWD = 1037;
	// 交易密码重置成功回登录恢复一些状态
	public static final int RESET_PWD_BACK_LOGIN = 2002;
	// 调到登录界面
	public static final int REGULAR_TO_LOGIN = 1042;
	// 定期存钱罐转出
	public static final int SAVE_POT_ROLL_OUT = 1038;
	// 保险取消自动投保
	public static final int FUN_CANCLE = 1043;
	// 选择保险
	public static final int SELECT_INSURANCE = 1086;

	/** 保险登录 **/
	public static final String REGISTER_USER = "1";
	/** 保险登录 **/
	public static final String WEIBO_NEWER = "2";
	/** 保险登录 **/
	public static final String WEIBO_OLDER = "3";
	/** 保险登录 **/
	public static final String SMS_LOGIN_USER = "4";
	/** 保险登录 **/
	public static final String FORGET_PWD_USER = "5";
	/** 保险登录 **/
	public static final String WEIBO_LOGIN_BIND = "6";
	/** 保险登录 **/
	public static final String WEIBO_LOGIN_UNBIND = "7";
	/** 保险登录 **/
	public static final String WEIBO_OLDER_BIND = "8";
	/** 保险登录 **/
	public static final String WEIBO_LOGIN_PWD = "9";
	/** 保险登录 **/
	public static final String WEIBO_LOGIN_NO_REALNAME = "10";

	/*-----------------------金箔-----------------------*/
	// 金银币盈取出
	public static final int JSB_ROLL_OUT = 1039;
	// 金箔，金银币头像修改
	public static final int AVATAR_MODIFICATION = 1044;
	// 香港金银币大额提金类型选择界面结果码
	public static final int JSB_CHOOSE_INSURE_GOLDTYPE = 1046;
	// 香港金银币大额提金提货类型选择界面结果码
	public static final int JSB_CHOOSE_INSURE_DRAWTYPE = 1047;
	// 香港金银币大额提金值转换界面的结果码
	public static final int JSB_CHOOSE_INSURE_SUPPORTVALUE = 1048;
	// 香港金银币大额提金值的下一步界面的结果码
	public static final int JSB_NEXT_CONFIRM = 1049;
	// 香港金银币大额提金支付界面的结果码
	public static final int JSB_EXTRACTING_PAY = 1050;
	// 香港金银币提金头像更换支持状态
	public static final int JSB_UPDATE_AUTHORIZATION = 1055;

	// 我的理财设置的界面中香港金银币头像更换请求码
	public static final int JSB_GOLD_UPDATE = 1045;

	// 我的理财银行卡信息那里跳转风险评测请求码
	public static final int FUND_RISKASSESSMENT = 1052;
	// 我的理财跳转风险评测请求码
	public static final int WEALTH_RISKASSESSMENT = 1051;

	// ------------------证券类常量---------------------
	// 收益查询 -选择查询类型
	public static final int DIVIDEND_CHANGE = 1053;
	// 基金交易累计查询 -选择查询选择方式
	public static final int TRANSACTION_RECORDS_QUERY_HISTORY_SELECT_TYPE = 1060;
	// 基金交易累计查询 -选择查询时间
	public static final int TRANSACTION_RECORDS_QUERY_HISTORY_SELECT_DATE = 1061;
	// 基金交易累计查询 -跳转登陆界面
	public static final int SECURITY_TO_LOGIN = 1062;
	// 证券赎回
	public static final int SECURITY_REDEEM = 1059;
	// 证券跳转收银台
	public static final int SECURITY_IN_CHECKSTAND = 1064;
	// 证券风险评测
	public static final int SECURITY_RISKASSESSMENT = 1065;
	// 证券购买
	public static final int SECURITY_TO_BUY = 1066;

	/*--------保险---------*/
	// 检查交易密码界面请求码
	public static final int CHECK_PASSWORD = 1054;

	// 切换账户流程
	// 持仓查询 结果码
	public static final int INSURANCE_PORTFOLIOINFO = 1087;
	// 产品详情 结果码
	public static final int INSURANCE_PRODUCT_DETAIL = 1088;
	// 产品成立 结果码
	public static final int INSURANCE_SHELVED = 1089;
	// 输入个人信息 结果码
	public static final int PERSONAL_INFORMATION = 1090;
	// 风险评测之后弹出实名界面 结果码
	public static final int REAL_NAME_RISK = 1091;

	/*--------基金---------*/
	// 现在基金预约内容中提交结果界面中请求码
	public static final int FUND_COMPLIANCE_QUIT = 1081;
	// 设置密码请求码
	public static final int SET_PWD = 1080;
	// 现在基金预约内容提交成功之后放弃提交的请求码
	public static final int GIVE_UP = 1079;
	// 关闭成功请求码
	public static final int CLOSE_SUCCESS = 1078;
	// 修改请求码
	public static final int MODIFY = 1076;

	/*----- 定期 ------*/
	// 定期
	public static final String GENERAL = "GENERAL";
	/**
	 * This string key is compared by exact value and is camel case, unlike upper-case flags such
	 * as GENERAL, INVEST or SAVINGPOTOUT. A value of "EXPRESSCARD" or "ExpressCard" would
	 * therefore not match it.
	 */
	public static final String EXPRESS_CARD = "expressCard";
	/**
	 * Its value "savingPotBalance" differs from SAVING_POT ("SAVINGPOT") in both case and suffix,
	 * so the two never compare equal and cannot be used in place of each other.
	 */
	public static final String SAVING_POT_BALANCE = "savingPotBalance";
	/**
	 * The value starts with a capital letter, like REBALANCE ("Rebalance") below. It is neither
	 * upper case like GENERAL nor camel case like EXPRESS_CARD, so its exact casing must be kept
	 * wherever it is compared.
	 */
	public static final String DIVIDENDS = "Dividends";
	// 新浪现金金再平衡交易
	public static final String REBALANCE = "Rebalance";
	//存钱罐点击立即购买跳转
	public static final String SAVEPOTJUMPTOMAKEAPPOINTBUY = "savePotJumpToMakeAppointBuy";
	//存钱罐绑卡成功后检测是否有基金账户
	public static final String SAVEPOT_BANKCARD2FUNDMAO = "savePot_BankCard2FundMao";
	/* 存钱罐 */
	// 存钱罐密码错误操作
	public static final String FAST = "FAST";
	// 现金金
	public static final String SAVING_POT = "SAVINGPOT";
	/* 存钱罐剩余时间 */
	public static final int LOCK_TIME = 10 * 60 * 1000;
	/* 微博绑定请求码 */
	public static final int WEI_BO_BINE = 1075;
	/* 扫一扫二维码获取数据 */
	public static final String EXTRA_SCAN_RESULT = "scan_result";

	/** 以太币用的包名 */
	public static final String WTX_PACKAGE_NAME = "io.wexchain.wtx";
	/** 以太币用的appId */
	public static final String WTX_APP_ID = "YOUR_WTX_APP_ID";
	/** 以太币用的appName */
	public static final String WTX_APP_NAME = "微财富";
}
