/*
 * Loads one portfolio's detail. getNewInsurancePortfolioInfo sends portfolioId with the operation
 * type through RequestHelper.request, and the reply is read as
 * BaseRes<GetNewInsurancePortfolioInfo>. The payload nests a list of PortfolioCards, each with one
 * Specification and a list of ClauseDigestArr. These nested types are separate from the like-named
 * ones in GetNewInsuranceProductInfo, so the same clause shape maps to a different class in each
 * file.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.bean.Share;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/** 籍登保险-获取组合详情
 */
public class GetNewInsurancePortfolioInfo implements Serializable {
    private static final long serialVersionUID = -7166322958409111175L;

    /** 标题 */
    public String title;
    /**简要介绍标签 */
    public String[] brief;
    /**详情页标题下图片的标签 */
    public String imgUrl;
    /**标题/详情页一句话的标签 */
    public String subHead;
    /**分享标签 */
    public Share share;
    /**产品列表的标签 */
    public List<PortfolioCards> portfolioCards;


    public static void getNewInsurancePortfolioInfo(RequestCallback callback, String portfolioId){
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GetNewInsurancePortfolioInfo.getOperationType());
        // portfolioId is passed through with no check, so callers must supply it, e.g. from a
        // front-page CardList.
        params.put("portfolioId", portfolioId);
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GetNewInsurancePortfolioInfo.getOperationType(),
                params, new TypeToken<BaseRes<GetNewInsurancePortfolioInfo>>() {}.getType(),"",true);
    }


    /**籍登保险组合---产品列表*/
    public static class  PortfolioCards implements Serializable{
        /**
         * checkInsuredAge and checkInsuredSex are strings here. GetNewInsuranceProductInfo
         * declares fields with the same names as boolean, so values can't be copied between the
         * two without conversion.
         */
        private static final long serialVersionUID = -4806488882115238759L;
        /**是否校验被保险人年龄*/
        public String checkInsuredAge;

        /**是否校验被保险人性别*/
        public String checkInsuredSex;
        /**产品编码*/
        public String productCode;
        /**产品名称*/
        public String productName;
        /**产品类型*/
        public String productType;
        /**产品类型描述*/
        public String productTypeCN;

        /**规格*/
        public Specification specification;
        /**条款摘要*/
        public List<ClauseDigestArr> clauseDigestArr;

    }
    /**籍登保险组合---规格*/
    public static class  Specification implements Serializable{
        /**
         * insuredAgeRange is an int array, so its elements in the reply must be whole numbers to
         * fit. specCost stays text.
         */
        private static final long serialVersionUID = 85791419920506447L;
        /**规格费用 */
        public String specCost;
        /**性别*/
        public String insuredSex;
        /**年龄区间*/
        public int[] insuredAgeRange;
        /**规格编号*/
        public String specificationCode;

    }
    /**籍登保险组合---条款摘要*/
    public static class  ClauseDigestArr implements Serializable{
        /**
         * Has the same three fields as the other ClauseDigestArr and Clause classes, but it is its
         * own type.
         */
        private static final long serialVersionUID = -2399240030470917966L;
        /**理赔 */
        public String compensation;
        /**条款名称*/
        public String clauseName;
        /**条款描述*/
        public String clauseDesc;

    }

}
