package com.valnolor.wcf.comm;

/**
 * <p>
 * 获取H5 url
 * </p>
 */
public class GetH5Url {
	// host 地址
	private String host = "https://m.wealth-app.example";

	/**
	 * <p>
	 * 实例化
	 * </p>
	 */
	public static GetH5Url instance() {
		// Returns a fresh object on every call rather than a shared one; each instance starts with
		// the same host value.
		return new GetH5Url();
	}

	
	/*----------------------- tab1 -----------------------*/

	/**
	 * <p>
	 * 用户协议
	 * </p>
	 */
	public String walletAgreement() {
		// Links on host are built by plain concatenation, so every path here must begin with "/"
		// and host must not end with one.
		return host + "/protocol/wcf_register.html";
	}

	/**
	 * <p>
	 * 快捷支付协议
	 * </p>
	 */
	public String billsAgreement() {
		return host + "/client/bills_agreement";
	}

	/**
	 * <p>
	 * ppcat 协议
	 * </p>
	 */
	public String ppcatAgreement() {
		return host + "/client/ppcat_agreement";
	}

	/**
	 * <p>
	 * 帮助中心
	 * </p>
	 */
	public String helpCenter() {
		return host + "/client_trends/help";
	}

	/**
	 * <p>
	 * 一键下载
	 * </p>
	 */
	public String downloadAndroid() {
		return host + "/client/help/download";
	}

	/**
	 * <p>
	 * 货币基金说明
	 * </p>
	 */
	public String productFund() {
		return host + "/client/product/fund";
	}

	/**
	 * <p>
	 * 定期理财说明
	 * </p>
	 */
	public String productTime() {
		return host + "/client/product/time";
	}

	/*----------------------- tab2 -----------------------*/

	/**
	 * <p>
	 * 自动续投（LPB）
	 * </p>
	 */
	public String newpiggybankAgreement() {
		return host + "/client/service_newpiggybank_agreement";
	}

	/**
	 * <p>
	 * 储蓄罐（PayPal）
	 * </p>
	 */
	public String oldpiggybankAgreement() {
		return host + "/client/service_oldpiggybank_agreement";
	}

	/**
	 * <p>
	 * 自动续投（JYH）
	 * </p>
	 */
	public String newjinyinmaoAgreement() {
		return host + "/client/service_newjinyinmao_agreement";
	}

	/**
	 * <p>
	 * 微财富解约-银行卡账单特别授权服务协议
	 * </p>
	 */
	public String bankcardAgreement() {
		return host + "/client/service_bankcard_agreement";
	}

	/**
	 * <p>
	 * 自动续投((CDR)
	 * </p>
	 */
	public String newdianrongAgreement() {
		return host + "/client/service_newdianrong_agreement";
	}

	/**
	 * <p>
	 * 与我的交易记录界面中生活缴费记录单对应的协议说明
	 * </p>
	 */
	public String lifeAgreement() {
		return host + "/client/life_agreement";
	}

	/**
	 * <p>
	 * 与生活缴费页面中服务协议对应的协议说明
	 * </p>
	 */
	public String serviceAgreement() {
		return host + "/client/life_service_agreement";
	}

	/**
	 * <p>
	 * 金银猫产品详情
	 * </p>
	 */
	public String jinyinmaoDetail() {
		return host + "/client/jinyinmao/detail";
	}

	/**
	 * <p>
	 * 微车贷（点融）详情
	 * </p>
	 */
	public String dianrongDetail() {
		return host + "/client/dianrong/detail";
	}

	

	/**
	 * <p>
	 * H5红包常见问题
	 * </p>
	 */
	public String couponAskedquestions() {
		// The browser uses the "#red_envelopes" fragment to jump within the page; it is not sent
		// to the server.
		return host + "/client_trends/secondary#red_envelopes";
	}

	/**
	 * <p>
	 * H5常见问题
	 * </p>
	 */
	public String helpAskedquestions() {
		return host + "/client/help/askedquestions";
	}

	/**
	 * <p>
	 * H5安全特权
	 * </p>
	 */
	public String securityCard() {
		return host + "/client/securitycard";
	}

	/**
	 * <p>
	 * 买基金一键下载
	 * </p>
	 */
	public String jyhDownload() {
		// Absolute address on a separate host, so changing host does not affect it.
		return "https://static.pay-cdn.example/jyh5/html/sharing/sharing.html";
	}

	/**
	 * <p>
	 * 香港j金银币一键下载
	 * </p>
	 */
	public String jsbDownload() {
		return host + "/client/jsb/detail";
	}

	/**
	 * <p>
	 * wcf 小额理财官网论坛
	 * </p>
	 */
	@Deprecated
	public String wcfForum() {
		// Absolute http address, independent of host and not switched to https with it.
		return "http://8.wealth-app.example/";
	}

	/**
	 * <p>
	 * 新浪理财师--自媒体
	 * </p>
	 */
	@Deprecated
	public String financeSina() {
		return "http://finance.sina.cn/?from=wap";

	}

	/**
	 * <p>
	 * 新浪理财师--自媒体2
	 * </p>
	 */
	public String liCaiShi() {
		// Like financeSina, a fixed external http address that ignores host.
		return "http://licaishi.sina.com.cn/wap";

	}
	
	/**
	 * 金条用户协议
	 */
	public String goldProtocol() {
		return host + "/protocol/gold_protocol.html";
	}
	/**
	 * 金条H5分享
	 */
	public String goldShare() {
		// The share pages in this group all sit under /mp/ground/ on host and end in .html.
		return host + "/mp/ground/gold.html";
	}
	
	/**
	 * 分享图标: the image shown with the H5 share pages
	 */
	public String shareLogo() {
		return host + "/mp/ground/share_logo.png";
	}

	/**
	 * 保险H5分享
	 */
	public String insuranceShare() {
		return host + "/mp/ground/insurance.html";
	}
	
	/**
	 * 存钱罐H5分享
	 */
	public String savepotShare() {
		return host + "/mp/ground/savingsbank.html";
	}
	
	/**
	 * 基金H5分享
	 */
	public String fundShare() {
		return host + "/mp/ground/fund.html";
	}
	/**
	 * 证券H5分享
	 */
	public String securityShare() {
		return host + "/mp/ground/bond.html";
	}
	
	/**
	 * 金条收益计算器
	 */
	public String goldRevenueCalculator() {
		return host + "/activity/calc";
	}

}
