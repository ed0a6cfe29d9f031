/*
 * Models one page of a user's insurance investment records plus header totals.
 * getInsuranceInvestList adds investType and currentPage to App's base parameters. Unlike most
 * requests in this package, it passes the caller's currentName as the last argument of
 * NetCallbackHost.request. Each InsuranceRecord has its own list of Top text/value pairs, while
 * tops holds page-level totals.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.InsuranceInvestListType;
import unnamed.NetCallbackHost;

/**
 * <p/>
 * #运营端请求返回
 * 保险投资列表接口
 */
public class GetInsuranceInvestList implements Serializable {

    /**
     * currentPage : 1
     * tops : [{"text":"累计投保人数","value":"3"},{"text":"累计退款","value":"100.00"}]
     */

    public int currentPage;

    /**
     * One entry per record on the current page. Each record reuses Top for its own text/value
     * rows.
     */
    public ArrayList<InsuranceRecord> record;
    /**
     * text : 累计投保人数
     * value : 3
     */

    public ArrayList<Top> tops;


    private static final long serialVersionUID = -713582826204886934L;

    /**
     * 获取保险投保记录
     *
     * @param callBack 回调的对象，接收回调结果
     * @param investType 接口类型
     * @param currentPage 当前的页数
     * @param currentName 调接口的名字
     */
    public static void getInsuranceInvestList(NetCallbackHost.NetCallback callBack, String investType, String currentPage, String currentName) {
        // The page number is taken as a string here. GetInsuranceList takes an int and converts it
        // itself.
        NetCallbackHost netCallbackHost = new NetCallbackHost(callBack);
        HashMap<String, String> param = App.instance().getBaseParameters();
        param.put("operationType", RequestInfo.GET_INSURANCE_INVEST_LIST.getOperationType());
        param.put("investType", investType);
        param.put("currentPage", currentPage);
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_INSURANCE_INVEST_LIST.getOperationType(), param, new InsuranceInvestListType().getType(), currentName);
    }

    /**
     * 保险投资内容
     */
    public static class InsuranceRecord implements Serializable {


        /**
         * 拓展字段 json  格式
         */
        public String extension;
        /**
         * 产品名称
         */
        public String productName;

        /**
         * 结束时间
         */
        public String endTime;
        /**
         * 业务标题
         */
        public String businessId;


        /**
         * 状态 #运营定义
         */
        public String statusDesc;

        /**
         * productId : 5009
         */

        public String productId;
        /**
         * text : 贷款金额：
         * value : 5w
         */

        public ArrayList<Top> array;


        /**
         * extension keeps its JSON as an unparsed string.
         */
        private static final long serialVersionUID = 7907215769187171146L;
    }

    /**
     * 投保记录页面头部
     */
    public static class Top implements Serializable {

        /**
         * 累计投保人数
         */

        public String text;
        /**
         * 3
         */

        public String value;


        private static final long serialVersionUID = -3919833507331649230L;
    }
}
