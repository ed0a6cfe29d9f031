/*
 * Fetches the user's intelligent-investment configuration records and holds them as shumiRecords.
 * getShumiFundInvestList takes the request tag from its caller and adds only the operation type to
 * the base parameters. It sends through Downloads.get2, parsing into
 * BaseRes<GetShumiFundInvestList>.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 根据用户UID获取用户是否开通了智能投资业务配置信息接口
 */
public class GetShumiFundInvestList implements Serializable {

    private static final long serialVersionUID = 9086638716475750468L;

    public List<ShumiRecords> shumiRecords;

    public static void getShumiFundInvestList(Downloads.DownloadCallback listener, String requestTag) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.GetShumiFundInvestList.getOperationType());
        request.get2(App.instance().getString(R.string.service_platform), RequestInfo.GetShumiFundInvestList.getOperationType(), map, new TypeToken<BaseRes<GetShumiFundInvestList>>() {
        }.getType(), requestTag);
    }

    /**
     * Declares no serialVersionUID, unlike its siblings, so Java derives one from the class shape
     * and adding or removing a field changes it.
     */
    public static class ShumiRecords implements Serializable {

        /**
         * Same key name that applyIntellectInvest and closeIntellect take as their configId
         * argument.
         */
        public String configId;       //跟用户相关的配置id
        public String fundCode;       //基金代码
        public String yingmiUrl;      //盈米网址链接
        public String yingmiDetailUrl;      //基金详情
        public String productId;      //产品Id
        public String fullName;       //基金名称
        public String fundType;       //基金类型
        public String fundTypeDesc;   //基金类型描述
        public String states;         //状态
        public String seller;         //基金经理
        public String sellerDesc;     //基金经理描述
        public String isMonetary;     //0非货币基金，1货币
        public String regular;        //是否定投
        public String hasIntellect;   //是否有智能投资 0:则说明用户或基金不支持智能投资，更不会有该字段的值 1:是智能投资
        public String categoryId;     //多租户分类Id
        public String riskLevel;      //该基金的风险等级的中文描述。1厌恶风险,低2谨慎型,低3稳健型,中4平衡型,较高5成长型,高6进取型,高
        /**
         * Uses the ShowInfo type from SearchByFundTypeRes, not one declared in this class.
         */
        public List<SearchByFundTypeRes.ShowInfo> showInfo; //货币基金收益
    }
}
