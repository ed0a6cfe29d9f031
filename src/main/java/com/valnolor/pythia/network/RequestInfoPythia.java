/*
 * Lists the server requests the client can make, pairing each constant with a relative request
 * path and a Chinese description of the call. A constant's getOperationType yields the path string
 * and getDesc the description; the constants carry no behaviour of their own, and the only logic
 * is the constructor storing both values.
 */
package com.valnolor.pythia.network;

/**
 * Pythia的所有请求
 * 命名风格：Module 中间是类型
 */
public enum RequestInfoPythia {

    //商品目录
    GoodsPortfolioProductList("goods/portfolio/product/list", "获取所有的产品信息列表"),
    TradePortfolioAssistCompliance("trade/portfolio/assist/compliance", "查询合规性信息"),
    SupportConfUpgrade("support/conf/upgrade", "请求app升级信息"),
    /* 账户信息 */
    MemberMyMain("member/my/main", "我的页面综合信息"),
    MemberMyDetail("member/my/detail", "我的组合详情"),
    MemberMyPoCurve("member/my/po_curve", "我的组合收益曲线"),
    MemberSrvSalt("member/srv/salt", "取盐"),
    MemberSignIn("member/sign/in", "登录"),
    MemberSignOut("member/sign/out", "退出"),
    MemberSrvAccountInfo("member/srv/account_info", "获取用户登录的账户信息"),
    MemberCardInfo("member/card/info", "我的银行卡"),
    MemberRiskSubject("member/risk/subject", "获取风险测评的题目"),
    MemberRiskEvaluate("member/risk/evaluate", "提交风险测评的结果"),
    MemberRiskLevel("member/risk/level", "我的风险等级"),
    /* 商品的基本信息 */
    GoodsPortfolioProductYieldPeriods("/goods/portfolio/product/yield_periods", "商品收益曲线时间区间"),
    GoodsPortfolioProductDetail("goods/portfolio/product/detail", "商品的详细信息"),
    GoodsPortfolioProductPortfolioRecord("goods/portfolio/product/portfolio_record", "查询指定资产历史的调仓记录列表"),
    GoodsPortfolioProductYieldCurve("goods/portfolio/product/yield_curve", "商品收益曲线"),
    GoodsPortfolioProductSurvey("goods/portfolio/product/survey", "带风险等级的商品概况"),
    /* 组合资产交易 */
    // 获取所有 购买/调仓/赎 的摘要
    TradePortfolioAssistInstructions("trade/portfolio/assist/instructions", " 获取商品交易摘要"),
    TradePortfolioAssistStatus("trade/portfolio/assist/status", "组合是否可申购 赎回 调仓"),
    //预下单，获取组合信息再要
    TradePortfolioPurchaseSummary("trade/portfolio/purchase/summary", "预下单，获取组合信息再要"),
    TradePortfolioPurchaseEstimateFee("trade/portfolio/purchase/estimate_fee", "估算购买一个组合需要大致的费用"),
    //申购
    TradePortfolioPurchaseConfirm("trade/portfolio/purchase/confirm", " 输入交易密码，开始下单"),
    TradePortfolioPurchaseLoopOrderStatus("trade/portfolio/purchase/loop_order_status", "轮询支付订单结果"),
    //赎回
    TradePortfolioRedeemSummary("trade/portfolio/redeem/summary", "赎回的摘要，返回 组合的基本信息"),
    TradePortfolioRedeemEstimateFee("trade/portfolio/redeem/estimate_fee", "赎回手续费的估算"),
    TradePortfolioRedeemConfirm("trade/portfolio/redeem/confirm", "获取赎回结果"),
    //调仓
    TradePortfolioAdjustSummary("trade/portfolio/adjust/summary", "对指定资产的调仓摘要"),
    TradePortfolioAdjustDo("trade/portfolio/adjust/do", "对指定资产提交调仓请求"),
    //订单的查询
    TradePortfolioRecordList("trade/portfolio/record/list", "查询交易记录"),
    TradePortfolioRecordDetail("trade/portfolio/record/detail", "交易记录详情"),
    TradePortfolioOrderCancel("trade/portfolio/order/cancel", "撤销一个组合订单"),
    /* 获取日收益明细 */
    MemberMyProfitDaily("/member/my/profit_daily", "组合日收益明细"),
    /* 获取一个商品的收益展示信息 */
    GoodsPortfolioProductYieldDisplay("/goods/portfolio/product/yield_display", "获取一个商品组合的收益相关展示信息"),
    /**
     * The "2" variants are separate constants with their own paths, so the original curve and
     * period requests stay available alongside them.
     */
    GoodsPortfolioProductYieldCurve2("/goods/portfolio/product/yield_curve2", "商品收益曲线2"),
    GoodsPortfolioProductYieldPeriods2("/goods/portfolio/product/yield_periods2", "商品收益曲线时间区间2"),
    GoodsPortfolioProductDailyReport("/goods/portfolio/product/daily_report", "获取组合每日收益率播报"),
    /**
     * The lone semicolon closes the constant list so the constructor, accessors and fields can
     * follow; the trailing comma before it is legal Java.
     */
    ;

    /**
     * Enum constructors are implicitly private; each constant's two arguments are passed here
     * once, when the enum class is initialised.
     */
    private RequestInfoPythia(String operationType, String desc) {
        this.operationType = operationType;
        this.desc = desc;
    }

    /**
     * Returns the path exactly as written in the constant; no base address is joined and no slash
     * is added or removed here.
     */
    public String getOperationType() {
        return operationType;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Assigned only in the constructor, so each constant's path and description stay fixed for the
     * life of the class even though the fields are not final.
     */
    private String operationType;
    private String desc;
}
