/*
 * Holds the event id strings used for analytics, of the kind GAMethod.gaEvent hands unchanged to
 * GaAnalytics. Most values are literals and so are compile-time constants, which javac copies into
 * every class that reads them, so an edited value reaches callers only once they are recompiled.
 * The three checkout result ids are the exception: they are built once, when GAEvents is first
 * initialized, by appending the stored product_type value. Each value is the exact id that gets
 * sent, so its spelling, case and spaces matter more than the constant's name.
 */
package com.valnolor.wcf.umeng;

import com.valnolor.wcf.checkstand.PayGlobalInfo;

/**
 * 统计事件
 */
public class GAEvents {
    /**
     * The value's casing does not follow the constant name: it starts with App_ and mixes case, so
     * building an id from the name would not match.
     */
    public static final String APP_VIEWPROFILE_MAINPAGE = "App_Viewprofile_Mainpage";

    public static final String APP_VIEWPROFILE_SETTINGS = "App_Viewprofile_Settings";

    public static final String APP_VIEWCARD_MAINPAGE = "App_Viewcard_Mainpage";

    public static final String APP_VIEWHELP_SETTINGS = "App_Viewhelp_Settings";

    /**
     * The last segment of this value is lower case, as in the Viewsuggest id below, unlike the
     * capitalized View ids above.
     */
    public static final String APP_VIEWSUGGEST_OVERFLOW = "App_Viewsuggest_overflow";

    public static final String APP_VIEWABOUTWALLET_SETTINGS = "App_Viewaboutwallet_Settings";

    public static final String APP_VIEWSUGGEST_HELP = "App_Viewsuggest_help";

    public static final String APP_LOGOUT_PROFILE = "App_Logout_Profile";

    public static final String APP_SETTINGS_MAINPAGE = "App_Settings_Mainpage";

    public static final String APP_CLICK_RECHARGERIGHTNOW = "App_Click_RechargeRightNow";

    public static final String APP_CLICK_OTHERPAYMENTMETHOD = "App_Click_OtherPaymentMethod";

    public static final String APP_CLICK_OK = "App_Click_OK";

    public static final String APP_CHECKAGREEMENT_OPENACCOUNT = "App_CheckAgreement_Openaccount";

    public static final String APP_VERIFYNAME_PROFILE = "App_Verifyname_Profile";

    public static final String APP_VIEWCARD_MAINPAGE_EDIT = "App_Viewcard_Mainpage_Edit";

    public static final String APP_CLICK_FINISH = "App_Click_Finish";

    public static final String APP_ACTIVEACCOUNT_MAS = "App_Activeaccount_Mas";

    /**
     * The value mixes a lower-case profile segment with capitalized ones; any change to it yields
     * a different event id.
     */
    public static final String APP_ACTIVEACCOUNT_PROFILE_VERIFYNAME = "App_Activeaccount_profile_Verifyname";

    public static final String APP_CHANGEPAYMENTPASSWORD_PROFILE = "App_Changepaymentpassword_Profile";

    public static final String APP_LOGIN_INDEX = "App_Login_Index";

    public static final String APP_REGISTER_INDEX = "App_Register_Index";

    public static final String APP_CLICK_CONTACTS = "App_Click_Contacts";

    /**
     * The space inside this value is part of the id; the next five values contain one as well.
     */
    public static final String APP_CASHIER_LIST_CLICKBOX = "App_cashier list_clickBox";

    public static final String APP_CASHIER_LIST_CLICKBALANCE = "App_cashier list_clickBalance";

    public static final String APP_CASHIER_LIST_CLICKNEWBANK = "App_cashier list_clickNewbank";

    public static final String APP_PAYMENT_RESULT_CLICKDONE = "App_payment result_clickdone";

    public static final String APP_PAYMENT_RESULT_CLICKOTHER = "App_payment result_clickother";

    public static final String APP_PAYMENT_RESULT_CLICKYES = "App_payment result_clickyes";

    /**
     * The value uses camel case after App_, unlike the underscore-separated ids around it.
     */
    public static final String APP_JIAOFEIDEALLIST = "App_jiaofeiDeallist";

    public static final String APP_DEALLIST_MAINPAGE = "App_Deallist_Mainpage";

    /**
     * The AddCardPay ids share this prefix and use lower-case action segments, except that cardNO
     * keeps its capitals.
     */
    public static final String APP_ADDCARDPAY_ENTERGETSCODE = "App_AddCardPay_entergetscode";

    public static final String APP_ADDCARDPAY_ENTERFORM = "App_AddCardPay_enterform";

    public static final String APP_ADDCARDPAY_CLICKGETSCODE = "App_AddCardPay_clickgetscode";

    public static final String APP_ADDCARDPAY_CLICKCANNOTGETSCODE = "App_AddCardPay_clickcannotgetscode";

    public static final String APP_ADDCARDPAY_CLICKCARDNO_NEXT = "App_AddCardPay_clickcardNO_next";

    public static final String APP_ADDCARDPAY_CLICKCARDNO_BANKLIST = "App_AddCardPay_clickcardNO_banklist";

    public static final String APP_ADDCARDPAY_CLICKFORMNEXT = "App_AddCardPay_clickformnext";

    public static final String APP_ADDCARDPAY_CLICKPASSWORDNEXT = "App_AddCardPay_clickpasswordnext";

    public static final String APP_ADDCARDPAY_CLICKFORMCARDTYPE = "App_AddCardPay_clickformcardtype";

    public static final String APP_ADDCARDPAY_CLICKPAY = "App_AddCardPay_clickpay";

    /**
     * These cashier ids use an underscore where the cashier list ids above use a space.
     */
    public static final String APP_CASHIER_CLICKPAY = "App_cashier_clickpay";

    public static final String APP_CASHIER_CLICKBAKE = "App_cashier_clickbake";

    public static final String APP_CASHIER_CLICKOTHER = "App_cashier_clickother";

    public static final String APP_CASHIER_CLICKFREE = "App_cashier_clickfree";




    /**
     * Not a compile-time constant: PayGlobalInfo.getSave runs once during class initialization, so
     * the suffix is whatever product_type held then, and later changes are not seen. If getSave
     * returns null, string concatenation appends the text null.
     */
    public  static final String APP_CHEKSTAND_PAY_SUCCESS="APP_CHEKSTAND_PAY_SUCCESS_"+ PayGlobalInfo.getSave("product_type");

    /**
     * Calls getSave again on its own and follows the same one-time evaluation as the success id
     * above.
     */
    public  static final String APP_CHEKSTAND_PAY_FAILURE="APP_CHEKSTAND_PAY_FAILURE_"+ PayGlobalInfo.getSave("product_type");

    /**
     * Its value starts with the whole prefix of the failure id above, so matching events by prefix
     * alone would group both.
     */
    public  static final String APP_CHEKSTAND_PAY_FAILURE_OTHER_WAY="APP_CHEKSTAND_PAY_FAILURE_OTHER_WAY_"+PayGlobalInfo.getSave("product_type");

    /**
     * In this group and the next, the value equals the constant name in full upper case.
     */
    public static final String APP_TRANSACTIONRECORDS="APP_TRANSACTIONRECORDS";
    public static final String APP_TRANSACTIONDETAILS="APP_TRANSACTIONDETAILS";


    /**
     * The BUY id below is this value with _BUY appended.
     */
    public static final String APP_MONEYCAT="APP_MONEYCAT";
    public static final String APP_MONEYCAT_BUY="APP_MONEYCAT_BUY";



    //点击分享按钮事件
    public static  final String APP_CLICKSHARE_XIAOXI="App_clickshare_xiaoxi";
    /**
     * Both share ids start with App_clickshare_ and differ only in their last segment.
     */
    public static  final String APP_CLICKSHARE_LICAI="App_clickshare_licai";

    //点击设置密码时，是否开启手机免密支付的事件
    public static  final String APP_KAIQIMIANMIZHIFU="App_kaiqimianmizhifu";

    //点击banner 统计点击率
    public  static  final String APP_CLICKBANNER="App_clickbanner";

    //点击切换账号
    public static  final String APP_CLICKQIEHUANZHANGHU="App_clickqiehuanzhanghu";

    //注册页面
    public static  final String APP_CLICKZHUCE="App_clickzhuce";

    //点击检查版本
    public  static  final  String APP_CLICKJIANCEBANBEN="App_clickjiancebanben";

    //点击安全检测
    public static   final String APP_CLICKANQUANTIJIAN="App_clickanquantijian";

    //点击忘记密码
    public  static final  String APP_CLICKWANGJIMIMA="App_clickwangjimima";

    //点击忘记手势密码
    public static final  String APP_CLICKWANGJISHOUSHIMIMA="App_clickwangjishoushimima";
    //关闭手势密码
    public static final  String APP_GUANBISHOUSHIMIMA="App_guanbishoushimima";
    //修改手势密码
    public static final  String   APP_XIUGAISHOUSHIMIMA="App_xiugaishoushimima";
    //点击短信登录
    public static final String APP_CLICKDUANXINDENGLU="App_clickduanxindenglu";


    //点击发现-操盘宝
    public  static  final  String APP_CLICKCAOPANBAO_FAXIAN="App_clickcaopanbao_faxian";
    //更换头像
    public static  final  String APP_CLICKGENGHUANTOUXIANG="App_clickgenghuantouxiang";

    //点击免密支付的开关
    public static final  String APP_CLICKMIANMIZHIFU="App_clickmianmizhifu";

    //点击手机绑定
    public static final  String APP_CLICKSHOUJIBANGDING="App_clickshoujibangding";

    //点击手机换绑
    public static final  String APP_CLICKHUANBANGSHOUJI="App_clickhuanbangshouji";


    //点击手机充值
    public static final  String APP_CLICKSHOUJICHONGZHI_FAXIAN="App_clickshoujichongzhi_faxian";

    //点击蚂上赚钱
    public static final  String  APP_CLICKMASHANGZHUANQIAN_JINGXUAN="App_clickmashangzhuanqian_jingxuan";
    //微博登录
    public static final  String  APP_CLICKWEIBODENGLU="App_clickweibodenglu";

    //点击累计收益
    public static final String APP_CLICKLEIJISHOUYI="App_clickleijishouyi";

    //点击我的消息
    public static final  String APP_CLICKWODEXIAOXI="App_clickwodexiaoxi";

    //点击其他账号登录
    public static final String  APP_CLICKQITAZHANGHUDENGLU="App_clickqitazhanghudenglu";

    //点击绑定微博
    public static final  String APP_CLICKWEIBOBNAGDING_WDZH="App_clickweibobnagding_WDZH";
    //点击跳转到客服电话
    public static final  String  APP_CLICKKFPHONE_ABOUT="App_clickkfphone_about";
    //点击绑定微信
    public static final String  APP_CLICK_BANGDINGWEIXINBUTTON="APP_Click_bangdingweixinbutton";
    /**
     * Holds the same value as the constant above, so either name reports one and the same event.
     */
    public static final String  APP_CLICK_BANDDINGWEIXINBUTTON="APP_Click_bangdingweixinbutton";
    //点击修改绑定微信
    public static final String APP_CLICK_XIUGAIBANGDINGWEIXINBUTTON="APP_Click_xiugaibangdingweixinbutton";
    /**
     * Same value as the constant above; the two names report one event.
     */
    public static final String APP_CLICK_XIUGAIBANDDINGWEIXINBUTTON="APP_Click_xiugaibangdingweixinbutton";


    //--------------------------基金-----------------------03
    public static final  String APP_CLICKZHUANCHU_CQG="App_clickzhuanchu_CQG";
    /**
     * Like the id above, each id in this group ends in _CQG.
     */
    public static final  String APP_CLICKZHUANRU_CQG="App_clickzhuanru_CQG";
    public static final  String APP_CLICKJIJINXIANGQING_CQG="App_clickjijinxiangqing_CQG";
    public static final  String APP_CLICKYIYUESHOUYI_CQG="App_clickyiyueshouyi_CQG";
    public static final  String APP_CLICKZUORISHOUYI_CQG="App_clickzuorishouyi_CQG";
    public static final  String APP_CLICKQIRISHOUYI_CQG="App_clickqirishouyi_CQG";
    public static final  String APP_CLICKHELP_CQG="App_clickhelp_CQG";
    public static final  String APP_CLICKSAFECARD_CQG="App_clicksafecard_CQG";
    public static final  String APP_CLICKABOUTSAFECARD_CQG="App_clickaboutsafecard_CQG";

    /**
     * These three values repeat their constant names in upper case.
     */
    public static final String  APP_CLICKFINAMCING="APP_CLICKFINAMCING";
    public static final String APP_CLICKFINAMCING_BUY="APP_CLICKFINAMCING_BUY";
    public static final String APP_MYWEALTHACTIVITY="APP_MYWEALTHACTIVITY";


    //--------------------------添加点击率-----------------------04

    //点击发现-公众号
    public static final String APP_CLICK_FAXIAN_GONGZHONGHAO="APP_Click_faxian_gongzhonghao";
    //点击发现-理财师
    public static final String APP_CLICK_LICAISHI="App_Click_licaishi";
    //点击发现-论坛
    public static final String APP_CLICK_LUNTAN="App_Click_luntan";
    //点击发现-趣评分
    public static final String APP_CLICK_QUPINGFEN="APP_Click_qupingfen";
    //点击发现-基金卡
    public static final String APP_CLICK_JIJINCARD="App_Click_jijincard";
    //点击发现-财经
    public static final String APP_CLICK_XINLANGCAIJING="App_Click_xinlangcaijing";
    //点击发现-金生宝
    public static final String APP_CLICK_JINSHENGBAO="App_Click_jinshengbao";
    //点击发现-微信绑定
    public static final String APP_CLICK_WEIXINBANGD="App_Click_weixinbangd";
    //点击发现-推荐给好友-短信
    public static final String APP_CLICK_TUIJIAN_DUANXIN="APP_Click_tuijian_duanxin";
    //点击发现-推荐给好友
    public static final String APP_CLICK_TUIJIANGEIHAOYOU="APP_Click_tuijiangeihaoyou";
    //点击发现-推荐给好友-二维码
    public static final String APP_CLICK_TUIJIAN_ERWEIMA="APP_Click_tuijian_erweima";
    //点击发现-推荐给好友-朋友圈
    public static final String APP_CLICK_TUIJIAN_PENGYOUQUAN="APP_Click_tuijian_pengyouquan";
    //点击发现-推荐给好友-微信
    public static final String APP_CLICK_TUIJIAN_WEIXIN="APP_Click_tuijian_weixin";
    //点击发现-推荐给好友-微博
    public static final String APP_CLICK_TUIJIAN_WEIBO="APP_Click_tuijian_weibo";
    //点击发现-推荐给好友-QQ空间
    public static final String APP_CLICK_TUIJIAN_QQKONGJIAN="APP_Click_tuijian_QQkongjian";
    //点击发现-推荐给好友-QQ
    public static final String APP_CLICK_TUIJIAN_QQ="APP_Click_tuijian_QQ";
    //点击理财TAB
    public static final String APP_CLICK_LICAITAB="App_Click_licaiTAB";

}
