/*
 * Holds one page of the ranked product list and the request that loads it. getInsuranceList turns
 * the page number into a decimal string, adds it with the operation type to App's base parameters,
 * and passes currentName through as the last argument. The sample Describe value holds markup such
 * as <big class='blue'>, which shows up literally if set as plain text.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.InsuranceListType;
import unnamed.NetCallbackHost;

/**
 * <p/>
 * 榜单----保险产品列表接口
 */
public class GetInsuranceList implements Serializable {


    /**
     * Named currenPage, unlike the currentPage request key.
     */
    public int currenPage;

    /**
     * The outer class declares no serialVersionUID, so Java computes one from its structure. Any
     * change to its members then breaks reading older serialized copies.
     */
    public ArrayList<Insurance> insuranceList;

    /**
     * 发送接口
     *
     * @param callback       回调函数
     * @param currentPageNum 当前的页数
     * @param currentName    当前的名字
     */
    public static void getInsuranceList(NetCallbackHost.NetCallback callback, int currentPageNum, String currentName) {
        NetCallbackHost netCallbackHost = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfo.GET_INSURANCE_LIST.getOperationType());
        // For example, page 2 is sent as "2".
        params.put("currentPage", String.valueOf(currentPageNum));
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_INSURANCE_LIST.getOperationType(), params, new InsuranceListType().getType(), currentName);
    }

    /**
     * 保险信息
     */
    public static class Insurance implements Serializable {

        /**
         * 产品ID
         */
        public String productId;
        /**
         * 产品名称
         */
        public String productName;
        /**
         * 售卖状态#运营定义
         */
        public String saleStatus;
        /**
         * text : 预期年化收益
         * value : <big class='blue'>3.75%</big>
         */

        public ArrayList<Describe> array;


        private static final long serialVersionUID = -4708668511990309824L;
    }
}
