/*
 * Lists backend endpoints as enum constants. Each constant pairs a relative path, used as the
 * operation type, with a short Chinese description. The constants cover product data, member
 * account and risk pages, and portfolio trading steps such as purchase, redeem, adjust and order
 * cancel. The enum has no lookup or URL-building logic: callers read the path through
 * getOperationType and the label through getDesc. Paths are stored exactly as written, so some
 * begin with a slash and others do not.
 */
package com.valnolor.wcf.network;

/**
 * 请求接口
 */
public enum RequestInfoPythia {

    /**
     * 获取所有的产品信息列表：
     **/
    GoodsPortfolioProductList("goods/portfolio/product/list", "获取所有的产品信息列表"),
    /**
     * 请求 合规性信息
     **/
    TradePortfolioAssistCompliance("trade/portfolio/assist/compliance", "查询合规性信息"),
    /**
     * 请求 app升级信息
     **/
    SupportConfUpgrade("support/conf/upgrade", "请求app升级信息"),
    /**
     * 我的主页 汇总信息
     **/
    MemberMyMain("member/my/main", "我的页面综合信息"),
    /**
     * 更改用户的vip功能设定
     */
    MemberPrivilegeChange("member/privilege/change", "更改用户的vip功能设定"),
    /**
     * 我的: 组合详情
     */
    MemberMyDetail("member/my/detail", "我的组合详情"),
    /**
     * 获取组合的收益曲线信息
     */
    MemberMyPoCurve("member/my/po_curve", "我的组合收益曲线"),
    /**
     * 获取盐值
     */
    MemberSrvSalt("member/srv/salt", "取盐"),
    /**
     * 用户登录
     */
    MemberSignIn("member/sign/in", "登录"),
    /**
     * 用户退出登录
     */
    MemberSignOut("member/sign/out", "退出"),
    /**
     * 我的： 账户信息
     */
    MemberSrvAccountInfo("member/srv/account_info", "获取用户登录的账户信息"),
    /**
     * 我的： 银行卡列表信息
     */
    MemberCardInfo("member/card/info", "我的银行卡"),
    /**
     * 提交用户个人信息
     */
    MemberAccountModifyAddress("member/account/modify_address", "提交用户个人信息"),
    /**
     * 获取风险测评的题目
     */
    MemberRiskSubject("member/risk/subject", "获取风险测评的题目"),
    /**
     * 提交风险测评的结果
     */
    MemberRiskEvaluate("member/risk/evaluate", "提交风险测评的结果"),
    /**
     * 我的风险等级
     */
    MemberRiskLevel("member/risk/level", "我的风险等级"),
    /**
     * 收益曲线时间区间
     */
    GoodsPortfolioProductYieldPeriods("/goods/portfolio/product/yield_periods", "商品收益曲线时间区间"),

    /**
     * 商品的详细信息
     */
    GoodsPortfolioProductDetail("goods/portfolio/product/detail", "商品的详细信息"),
    /**
     * 查询指定资产历史的调仓记录列表
     */
    GoodsPortfolioProductPortfolioRecord("goods/portfolio/product/portfolio_record", "查询指定资产历史的调仓记录列表"),
    /**
     * 商品的收益曲线
     */
    GoodsPortfolioProductYieldCurve("goods/portfolio/product/yield_curve", "商品收益曲线"),
    /**
     * 带风险等级的商品概况
     */
    GoodsPortfolioProductSurvey("goods/portfolio/product/survey", "带风险等级的商品概况"),
    /**
     * 交易须知 获取商品交易摘要
     */
    TradePortfolioSupplyInstructions("trade/portfolio/supply/instructions", "交易须知 获取商品交易摘要"),
    /**
     * 组合是否可申购，不需要登录
     */
    TradePortfolioSupplyStatus("trade/portfolio/supply/status", "组合是否可申购，不需要登录"),
    /**
     * 组合是否可申购 赎回 调仓
     */
    TradePortfolioAssistStatus("trade/portfolio/assist/status", "组合是否可申购 赎回 调仓"),
    /**
     * 获取商品交易确认文案
     */
    TradePortfolioAssistConfirm("trade/portfolio/assist/confirm", "获取商品交易确认文案Trade"),
    /**
     * 预下单，获取组合信息
     */
    TradePortfolioPurchaseSummary("trade/portfolio/purchase/summary", "预下单，获取组合信息再要"),
    /**
     * 估算购买一个组合需要大致的费用
     */
    TradePortfolioPurchaseEstimateFee("trade/portfolio/purchase/estimate_fee", "估算购买一个组合需要大致的费用"),
    /**
     * 购买的下单请求
     */
    TradePortfolioPurchaseConfirm("trade/portfolio/purchase/confirm", " 输入交易密码，开始下单"),
    /**
     * 轮询支付订单结果
     */
    TradePortfolioPurchaseLoopOrderStatus("trade/portfolio/purchase/loop_order_status", "轮询支付订单结果"),
    /**
     * 赎回的摘要，返回 组合的基本信息
     */
    TradePortfolioRedeemSummary("trade/portfolio/redeem/summary", "赎回的摘要，返回 组合的基本信息"),
    /**
     * 赎回手续费的估算
     */
    TradePortfolioRedeemEstimateFee("trade/portfolio/redeem/estimate_fee", "赎回手续费的估算"),
    /**
     * 赎回的下单请求,获取赎回结果
     */
    TradePortfolioRedeemConfirm("trade/portfolio/redeem/confirm", "获取赎回结果"),
    /**
     * 调仓的摘要
     */
    TradePortfolioAdjustSummary("trade/portfolio/adjust/summary", "对指定资产的调仓摘要"),
    /**
     * 调仓的下单请求
     */
    TradePortfolioAdjustDo("trade/portfolio/adjust/do", "对指定资产提交调仓请求"),
    /**
     * 查询交易记录列表
     */
    TradePortfolioRecordList("trade/portfolio/record/list", "查询交易记录"),
    /**
     * 查询交易记录详情
     */
    TradePortfolioRecordDetail("trade/portfolio/record/detail", "交易记录详情"),
    /**
     * 撤销一个组合订单
     */
    TradePortfolioOrderCancel("trade/portfolio/order/cancel", "撤销一个组合订单"),
    /**
     * 组合日收益明细
     */
    MemberMyProfitDaily("/member/my/profit_daily", "组合日收益明细"),
    /**
     * 获取一个商品组合的收益相关展示信息
     */
    GoodsPortfolioProductYieldDisplay("/goods/portfolio/product/yield_display", "获取一个商品组合的收益相关展示信息"),
    /**
     * 商品收益曲线2
     */
    GoodsPortfolioProductYieldCurve2("/goods/portfolio/product/yield_curve2", "商品收益曲线2"),
    /**
     * 商品收益曲线时间区间2
     */
    GoodsPortfolioProductYieldPeriods2("/goods/portfolio/product/yield_periods2", "商品收益曲线时间区间2"),
    /**
     * 我的组合基金持有详情
     */
    MemberMyHoldingDetail("/member/my/holding_detail", "我的组合基金持有详情"),
    /**
     * 获取盈米宝详细信息
     */
    MemberMyYingmiWalletDetail("/member/my/yingmi_wallet_detail", "获取盈米宝详细信息"),
    /**
     * 获取组合每日收益率播报
     */
    GoodsPortfolioProductDailyReport("/goods/portfolio/product/daily_report", "获取组合每日收益率播报"),

    /**
     * The description has no part in the path; only the first argument reaches getOperationType.
     */
    TradePortfolioSupplyTradeRule("/trade/portfolio/supply/trade_rule", "获取商品交易规则-货币三佳"),
    /**
     * As the last constant it ends with the semicolon, so a new constant goes above it or the
     * semicolon must move.
     */
    GoodsPortfolioProductDetailInfo("/goods/portfolio/product/detail_info", "商品详情-货币三佳");


    /**
     * Set once in the constructor and not reassigned anywhere in the enum, though not declared
     * final. Each constant's path is the literal string in its declaration.
     */
    private String operationType;
    /**
     * Human-readable label returned by getDesc; nothing in this enum compares or parses it.
     */
    private String desc;

    /**
     * Enum constructors are implicitly private, so the modifier is redundant. Only the constant
     * declarations above call it, once per constant when the enum class initializes.
     */
    private RequestInfoPythia(String operationType, String desc) {
        this.operationType = operationType;
        this.desc = desc;
    }

    /**
     * Returns the path string unchanged, including a leading slash where one was written, so code
     * that joins it to a base URL meets both forms.
     */
    public String getOperationType() {

        return operationType;
    }


    /**
     * Returns the description exactly as declared, including the leading space in
     * TradePortfolioPurchaseConfirm's label.
     */
    public String getDesc() {
        return desc;
    }

}
