package com.valnolor.wcf.comm;

/**
 * 
 * <p>Tip:全局常量定义，包括返回结果定义
 * <p/>
 * 
 */
public class GlobalConstantPythia {

	/** 一次信任免登状态码 */
	public static final int LOGIN = 1000;
	/** 交易成功码 */
	public static final int RESULT_SUCCESS = 1001;
	/** 交易失败码 */
	public static final int RESULT_FAIL = 1002;
	/** 交易完成码 */
	public static final int TRADE_FINISHED = 1003;
	/** 基金获取预赎回码 */
	public static final int FUND_EXIT = 1004;
	/** 重置风险测评码 */
	public static final int RISK_RETSET = 1005;
	/** 设置风险测评码 */
	public static final int RISK_SET = 1006;
	/** 风险测评码 */
	public static final int RISK = 1007;
	/** 交易记录码 */
	public static final int RECORD = 1008;
	/** 绑定的银行码 */
	public static final int PAY_METHOD = 1009;
	/** 基金详情购买码 */
	public static final int BUY_FUND = 1010;
	/** 用户信息设置码 */
	public static final int SETTING = 1011;
	/** Vip标识码 */
	public static final int VIP = 1012;

}
