/*
 * Names each remote operation the client can request, pairing a string that identifies the
 * operation with a Chinese label describing it. Callers pick a constant and read
 * getOperationType() for the identifier, while getName() returns only the descriptive label. The
 * constructor sets both values once per constant when the enum class initializes, so all code
 * shares the same instances. The setters overwrite that shared state, and every later reader of
 * that constant in the process sees the change.
 */
package com.valnolor.wcf.network;

/**
 * The constant name and the operationType string are independent. For example, GET_COUPON_LIST
 * carries "getRedPackets" and FUND_CHECK_CAN_BUY carries "getFundPurchaseParam2". When tracing a
 * request, search by the operationType string rather than by the constant name.
 */
public enum RequestInfo {
    /**
     * Labels are stored verbatim, including the leading and trailing spaces in several entries
     * such as GET_SEVEN_DAYS_PROFIT_RATE. Any comparison on getName() has to allow for that
     * whitespace.
     */
    SEND_SUGGESTION("sendSuggestion", "发送反馈的意见"),
    GET_SEVEN_DAYS_PROFIT_RATE("getSevenDaysProfitRate", " 获取7日年化收益率 "),
    GET_BANNER_LIST("getBannerList2", "获取精选轮播列表 "),
    GET_MEMBER_INFO("getMemberInfo", "获取账户信息"),
    SAVE_DEVICE_TOKEN("savePushMsgToken", "保存个推token"),
    CHECK_BANK_CARD("checkBankCard", " 换绑手机流程中如果绑定了银行卡，校验银行卡号"),
    SEND_BIND_MOBILE_SMS_CODE("sendBindMobileSmsCode", " 发送换绑手机短信验证码  "),
    CHECK_BIND_MOBILE_SMS_CODE("checkBindMobileSmsCode", "校验换绑手机短信验证码"),
    REAL_NAME_VERIFY("realNameVerify", " 新用户创建实名认证   "),
    GET_BANKCARD_LIST("getBankCardList", "我的银行卡获取卡列表"),
    ABOUT_WCF("aboutWcf", "关于微财富功能接口"),
    UPLOAD_LOG("uploadLog", "上传错误信息"),
    UPLOAD_IMG("uploadImg", "上传头像"),
    GET_TRANSACTION_LIST("getTransactionList", "获取交易记录列表 "),
    GET_TRANSACTION_DETAIL("getTransactionDetail", "交易详情"),
    BINDING_BANK_CARD("bindingBankCard", "绑定银行卡"),
    QUERY_BIND_CARD_RESULT("queryBindCardResult", "查询绑卡结果"),
    /**
     * Several identifiers end in "2", such as getAssetOverview2, getBannerList2 and sendSmsCode2.
     * The suffix is part of the string returned by getOperationType(), so dropping it changes
     * which operation is named.
     */
    GET_ASSET_OVERVIEW("getAssetOverview2", "获取我的财富信息概览 "),
    GET_FIXED_TME_PRODUCT_DETAIL("getFixedTimeProductDetail2", "获取定期理财产品的详情 "),


    GET_BUY_FIXED_TIME_PRODUCT_INSTRUTION("getBuyFixedTimeProductInstruction", "  获取剩余可投资金额、限额、起投金额、服务协议等信息 "),
    CHECK_BUY_AMOUNT("checkBuyAmount", "定期理财购买金额必须满足递增倍数"),

    RESEND_SMS_CODE("resendSmsCode", "重新发送验证码"),
    GET_BOOT_PAGE("getBootPage", "获取引导页"),
    GET_DISCOVER_LIST("getDiscoverList", "获取发现列表"),

    VERSION_CHECK("versionCheck", "版本升级"),
    SAFE_CHECK("safeCheck", "安全校验"),

    CHECK_PAY_PWD("checkPayPwd", "非登录功能中的支付密码校验"),

    CHECK_IDENTITY_CARD("checkIdentityCard", "重置支付密码中校验身份证接口"),
    SEND_REST_PAY_PWD_SMS_CODE("sendRestPayPwdSmsCode", "发送重置支付密码的短信验证码"),
    CHECK_REST_PAY_PWD_SMS_CODE("checkRestPayPwdSmsCode", "校验重置支付密码短信验证码"),
    REST_PAY_PWD("restPayPwd", "重置支付密码"),

    REMOVE_BANK_CARD("removeBankCard", "解绑银行卡"),


    GET_SALT("getSalt", "获取用于加密的salt"),
    BINDING_BANK_CARD_ADVANCE("bindingBankCardAdvance", "绑卡推进"),
    GET_BANK_LIMIT_INFO("getBankLimitInfo", "获取银行卡限额信息"),


    GET_FIXED_TIME_INVEST_OVERVIEW("getFixedTimeInvestOverview", "查询票据产品的投资信息（总资产、收益、交易记录等）"),
    GET_FUND_INVEST_LIST("getFundInvestList2","我的财富基金资产列表"),
    GET_FUND_INVEST_DETAIL("getFundInvestDetail2","基金资产详情"),
    FUND_CHECK_CAN_BUY("getFundPurchaseParam2","获取基金是否可以购买"),
    GET_REPAY_DETAIL("getRepayDetail","查看还款详情"),
    GET_REGULAR_INSURANCE("getRegularInsurance","查看合同"),
    /**
     * This constant is lower-case, so RequestInfo.valueOf must be given exactly "cancell". Its
     * label, 撤单, is the same as RevokeNewInsuranceOrder's, so a label cannot be used to find a
     * single constant.
     */
    cancell("cancell","撤单"),
    GET_FUND_RANSOM_INFO("getFundRansomInfoNew","获取赎回所需基本信息"),
    GET_FUND_DETAIL("getFundDetail","获取基金详情"),
    LOG_OUT("logout","退出登录"),


    GET_SAVING_POT_RECORDS("getSavingpotTransaction", "查询存钱罐收益及转入/转出记录"),


    GET_SAVING_POT_STATISTICS("getSavingPotStatistics", "获取存钱罐近一个月的七日年化收益率、万份收益、近一月收益、累计收益的统计数据"),

    SET_PAY_PWD("setPayPwd2", "设置支付密码"),

    VALIDATE_IDENTIFY_CARD("validateIdentityCard2", "验证身份证号参数是否与当前用户已绑定的身份证号一致"),

    MOBILE_LOGIN("mobileLogin","使用手机号码和支付密码登录 "),
    GET_USER_INFO("getUserInfo", "获取用户信息"),
    SEND_SMS_CODE("sendSmsCode2", "发送短信验证码"),

    GET_SAVING_POT_PROFIT_OVERVIEW("getSavingPotProfitOverview", " 获取当前登录用户的昨日收益，总资产，七日年化收益率，近一月收益，累计收益"),
    GET_BUY_SAVING_POT_INSTRUCTION("getBuySavingPotInstruction", "获取存钱罐收益、限额、协议、安全卡等信息"),
    GET_REDEEM_SAVING_POT_INSTRUCTION("getRedeemSavingPotInstruction2", "获取转出存钱罐说明"),

    SEARCH_BY_FUND_TYPE("searchByFundType", "按基金类型搜索列表"),
    GET_FUND_TYPE_LIST("getFundTypeList", "获取基金列表tab数据"),
    GET_ALL_FUND_LIST("getAllFundList", "获取所有基金数据"),


    APPLY_INTELLECT_INVEST("applyIntellectInvest", "开通&修改定投配置"),
    CLOSE_INTELLECT("closeIntellect","关闭定投"),
    QUERY_INTELLECT_CONFIG("queryIntellectConfig", "查询用户定投配置"),
    WITH_HOLDING("withHolding", "通&关闭委托代扣（跳新浪支付收银台）"),
    GET_MEMBER_FUND_RISK_LEVEL_INFO("getMemberFundRiskLevelInfo", "用户基本信息"),
    GET_FUND_BUY_INFO("getFundBuyInfo", "获取申购产品基本信息"),
    GET_CONSUMABLE_RED_PACKETS("getConsumableRedPackets", "获取当前理财产品可使用的红包"),

    GET_PAYMENT_MODE("getPaymentMode", "获取支付方式（根据categoryId 获取该类产品所支持的支付方式）"),

    CHECK_REAL_NAME_VERIFY("checkRealNameVerify", " 检查是否实名认证"),
    GET_PRODUCT_LIST("getProductList", "获取理财产品列表"),
    CHECK_ACCOUNT_TIME_OUT("checkAccountTimeOut", "校验登录的账号是否超时"),


    GET_INSURANCE_LIST("getInsuranceList", "获取保险列表"),
    GET_INSURANCE_DETAIL("getInsuranceDetail", "保险详情"),
    GET_INSURANCE_BUY_INFO("getInsuranceBuyInfo", "保险购买详情"),
    POLICY_SHOW_FIELD("policyShowField", "保单页面展示字段"),

    SUBMIT_POLICY_INFO("submitPolicyInfo", "提交保单信息"),
    CONFIRM_POLICY_INFO("confirmPolicyInfo", "确认保单信息"),

    GET_REVEAL_URL("getRevealUrl", "在线回访url h5"),
    POLICY_DETAIL("PolicyDetail", "保单详情"),
    SURRENDER_CONFIRM("surrenderConfirm", "退保确认"),
    GET_PRE_CITY("getPreCity", "获取省市信息"),

    GET_INSURANCE_INVEST_LIST("getInsuranceInvestList", "查询保险的投资信息（总资产、收益、资产记录等）"),

    GET_AU_CURRENT_PRICE("getAuCurrentPrice", "获取当前金价"),
    GET_AU_CURRENT_PRICE_LIST("getAuCurrentPriceList", "获取当前到00:00 的金价"),
    GET_AU_PRICE_LIST("getAuPriceList", "获取固定天数金价列表（目前取30天）"),
    AU_PRE_TRADE_CHECK("auPreTradeCheck", "交易前的校验"),

    APPLY_4_BOOK_GOLD("apply4BookGold", "申请预约金生宝"),
    GE_BOOK_GOLD_DETAIL("getBookGoldDetail", "查询金生宝预约详情"),
    GET_GOLD_BOOK_LIST("getGoldBookList","查询金生宝预约列表"),
    CANCEL_4_BOOK_GOLD("cancel4BookGold","取消预约金生宝"),
    OPEN_ACCOUNT("openAccount","金生宝授权开户"),
    GET_AU_BUY_INFO("getAuBuyInfo", "获取金生宝购买页信息"),
    GET_AU_INVEST_OVER_VIEW("getAuInvestOverview", " 获取金生宝资产概述"),
    GET_AU_PROFIT_LIST("getAuProfitList", "金豆收益明细"),
    GET_AU_REDEEM_INFO("getAuRedeemInfo", "获取金生宝赎回页信息"),
    GOLD_AUTO_TRADE("goldAutoTrade","获取预约金生宝页面"),

    GET_HOMEPAGE_PRODUCT_LIST("getHomePageProductList","获取首页理财产品列表"),
    GET_RESERVE_LIST("getReserveList", "查询可预约模板列表"),
    GET_RESERVE_TMP_DETAIL_INFO("getReserveTmpDetailInfo", ".查询预约模板详情"),
    GET_USER_RESERVED_INFO("getUserReservedInfo", "查询用户预约模板详情"),
    GET_RESERVATION_TEMP_OVERVIEW("getReservationTempOverview", ".预约资产"),
    APPLY_RESERVE("applyReserve", "预约申请"),
    CANCEL_RESERVE("cancelReserve", "关闭预约"),

    GET_COUPON_LIST("getRedPackets", "获取红包列表"),
    DELIVERY("delivery","获取提金预备信息"),
    EXCHANGE_AU_BEAN("exchangeAuBean","兑换金豆"),
    GET_FUND_RISK_ASQ("getFundRiskASQ", "获取基金风险评测题目"),
    /**
     * UpdateMemberRiskLevelNew further down has this same label but a different identifier,
     * "updateMemberRiskLevelNew". The two constants name different operations and are not
     * interchangeable.
     */
    UPDATE_MEMBER_RISK_LEVEL("updateMemberRiskLevel", "更新用户风险等级"),
    GET_MEMBER_CREDIT_INFO("getMemberCreditInfo", "查询小信用授权信息"),
    QUERY_FUND_NET_HISTORY("queryFundNetHistory", "查询基金历史净值列表"),



    /**
     * The Deprecated annotation only adds a compile-time warning where the constant is used. The
     * constant still exists, still appears in values() and still resolves through valueOf.
     */
    @Deprecated
    GET_USER_ADDRESS("getUserAddress", "查询用户收货地址"),
    @Deprecated
    INSERT_OR_UPDATE_ADDRESS("insertOrUpdateAddress", "添加或更新用户收货地址"),


    GET_DIVIDENT_METHODS("getDividentMethods", "获取基金分红方式"),
    MODIFY_REVIDENT_METHOD("modifyRevidentMethod", "修改基金分红方式"),

    PRE_YINGMI_CHECK("preYingmiCheck", "盈米基金-交易前合规审查"),



    UPDATE_PROTOCOL("updateProtocol", "金生宝协议更新"),
    TRADE_PROCESS("tradeProcess", "交易处理"),
    QUERY_TRADE_STATUS("queryTradeStatus", "交易订单查询"),
    SAVE_DRAW_GOLD_INFO("saveDrawGoldInfo", "保存提金订单信息"),
    QUERY_AU_HOLDINGS("queryAuHoldings", "查询用户金生宝资产"),
    PROTOCOL_DOWNLOAD("protocolDownLoad", "下载电子协议"),

    GET_NOTICE_BOARD_LIST("getNoticeBoardList","查询首页公告栏列表"),


    GET_SECURITY_LIST("getSecurityList","查询券商资管商品列表"),
    GET_SECURITY_DETAIL("getSecurityDetail","查询券商资管商品详情信息"),
    GET_SECURITY_ASSETS_OVERVIEW("getSecurityAssetsOverview","查询用户券商资管资产列表"),
    GET_SECURITY_ASSET_DETAIL("getSecurityAssetDetail","查询用户券商资管资产详情"),
    APPLY_HISTORY_TRANSACTIONS("applyHistoryTransactions","申请查询历史交易记录"),
    GET_FUND_RANK_INFO("getFundRankInfo","获取基金业绩排名"),
    GET_REGULAR_INTEGRATION("getRegularIntegration","查询定期理财综合页"),
    VALIDATE_LOGIN("validateLogin","验证动态密码"),

    GET_CMS_DATA("getCMSData","获取CMS合规等信息"),
    COMPLETE_REGISTER("completeRegister","资管会员同步至云金融完成注册"),
    /**
     * Unlike the camel-case identifiers above, this one and AssetPortfolioInfo carry
     * slash-separated paths, "member/sign/silence" and "asset/portfolio/info". Their operationType
     * therefore contains '/' characters rather than being a single method-style word.
     */
    MemberSignSilence("member/sign/silence","授权登录接口"),
    AssetPortfolioInfo("asset/portfolio/info","查询用户猫基金资产card"),
    GetNewInsuranceFrontPageInfo("getNewInsuranceFrontPageInfo","获取保险频道页信息"),
    GetNewInsurancePortfolioInfo("getNewInsurancePortfolioInfo","获取保险组合页信息"),
    GetNewInsuranceProductInfo("getNewInsuranceProductInfo","获取保险单品详情页信息"),
    GetNewInsuranceTradeOrderList("getNewInsuranceTradeOrderList","获取保单list"),
    GetNewInsuranceTradeOrderDetail("getNewInsuranceTradeOrderDetail","获取保单detail"),
    SubmitNewInsurance("submitNewInsurance","保险申购下单"),
    RevokeNewInsuranceOrder("revokeNewInsuranceOrder","撤单"),
    GetNewInsurancePolicyHolderInfo("getNewInsurancePolicyHolderInfo","获取投保人信息"),
    SendUnbindAndBindingMobileSmsCode("sendUnbindAndBindingMobileSmsCode","发送解绑并绑定手机验证码"),
    CheckUnbindAndBindingMobileSmsCode("checkUnbindAndBindingMobileSmsCode"," 校验解绑并绑定手机验证码"),
    DeleteNewInsurancePolicyHolderInfo("deleteNewInsurancePolicyHolderInfo","删除投保人信息"),
    GetSurveyQuestion("getSurveyQuestion","获取风险测评题目"),
    GetMemberRiskLevelNew("getMemberRiskLevelNew","查询用户风险等级"),
    UpdateMemberRiskLevelNew("updateMemberRiskLevelNew","更新用户风险等级"),
    PreFundInvestCheck("preFundInvestCheck","基金交易前风险检测"),
    GetMemberInfoAddress("getMemberInfoAddress","查询用户个人信息（收货地址）"),
    ModifyMemberInfoAddress("modifyMemberInfoAddress","修改用户收货地址"),
    GetbindingWtxSalt("getbindingWtxSalt","获取绑定微通行的随机数"),
    BindingWtxAddress("bindingWtxAddress","绑定微通行验证"),
    UnBindingWtxAddress("unbindingWtxAddress","解绑微通行验证"),
    VerifyWtxAddressLogin("verifyWtxAddressLogin","微通行验证登陆"),
    /**
     * The semicolon ends the constant list, so new constants must be inserted before it. values()
     * and ordinal() follow declaration order, so inserting a constant ahead of existing ones
     * shifts their ordinals, while appending here leaves them unchanged.
     */
    GetShumiFundInvestList("getShumiFundInvestList","获取数米基金资产");


    /**
     * Enum constructors are implicitly private and run once per constant, in declaration order,
     * during class initialization. Neither argument is checked or trimmed, so whatever the
     * declaration passes is stored as it is.
     */
    RequestInfo(String operationType, String name) {
        this.operationType = operationType;
        this.name = name;
    }

    /**
     * 请求类型
     */
    private String operationType;
    /**
     * 接口名称
     */
    private String name;

    /**
     * Returns the identifier from the declaration, unless setOperationType has replaced it since
     * the class was initialized.
     */
    public String getOperationType() {
        return operationType;
    }

    /**
     * Mutates the single shared constant. For example, after
     * RequestInfo.GET_SALT.setOperationType("x"), every caller reading GET_SALT gets "x" until it
     * is set again. The declared value cannot be recovered afterwards unless a caller saved it
     * first.
     */
    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    /**
     * Returns the Chinese label as declared, untrimmed, or whatever setName last stored.
     */
    public String getName() {
        return name;
    }

    /**
     * Has the same shared-state effect as setOperationType: the new label replaces the declared
     * one for every user of this constant in the process.
     */
    public void setName(String name) {
        this.name = name;
    }
}
