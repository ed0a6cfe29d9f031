/*
 * Loads one product's detail. getNewInsuranceProductInfo sends productCode with the operation type
 * through RequestHelper.request, and the reply is read as BaseRes<GetNewInsuranceProductInfo>.
 * setInfo lists the purchasable packages. Each SetInfo groups its SpecificationsArr options, each
 * with its own specificationCode, together with its clause summaries. Arrays such as
 * effectivePeriod, waitingPeriod and businessCloseHours are kept as received, with no checks here.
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

/** 籍登保险-获取籍登保险产品
 */
public class GetNewInsuranceProductInfo implements Serializable {
    private static final long serialVersionUID = -2940471229237240412L;

    /**产品code */
    public String productCode;
    /**产品名称 */
    public String productName;
    /** 保险描述 */
    public String faq;
    /**产品类型描述 */
    public String productTypeCN;
    /** 产品协议描述 */
    public String insuranceNeedKnow;
    /**保险条款 */
    public String insuranceClause;
    /**产品亮点 */
    public String highlightUrl;
    /**注意事项 */
    public String healthyNotice;
    /**国家区域 */
    public String productInsuredRegion;
    /**面向区域 */
    public String productForText;
    /**封面大图 */
    public String adImg;
    /**
     * As a primitive boolean, this is false whenever the reply omits it.
     */
    public boolean checkInsuredFlightDelay;
    /**保险时间 */
    public String insuredDeadlineText;
    /**生效周期*/
    public int[] effectivePeriod;
    /**是否可购买*/
    public String canPurchase;
    /**等待期*/
    public int[] waitingPeriod;
    public String businessCloseText;
    /**分享内容*/
    public Share share;

    /**
     * Plain string arrays that stay null when the reply lacks them, so check them before indexing.
     */
    public String[] businessCloseHours;
    public String[] productForCN;



    /**可选的套餐列表*/
    public List<SetInfo> setInfo;


    /**
     * These are booleans here, unlike the String fields of the same names in
     * GetNewInsurancePortfolioInfo.PortfolioCards. Both default to false when absent.
     */
    public boolean checkInsuredAge;
    public boolean checkInsuredSex;


    public static void getNewInsuranceProductInfo(RequestCallback callback, String productCode){
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        // productCode is put before operationType, but order doesn't matter in a HashMap; only the
        // keys do.
        params.put("productCode", productCode);
        params.put("operationType", RequestInfo.GetNewInsuranceProductInfo.getOperationType());
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GetNewInsuranceProductInfo.getOperationType(),
                params, new TypeToken<BaseRes<GetNewInsuranceProductInfo>>() {}.getType(),"",true);
    }

    /**套餐列表*/
    public static class SetInfo implements Serializable{

        /**
         * min2maxSpecCost is one ready-made string, not derived here from the specCost values in
         * specificationsArr.
         */
        private static final long serialVersionUID = -8934276904036141667L;
        /**价格范围*/
        public String min2maxSpecCost;
        /**规格列表*/
        public List<SpecificationsArr> specificationsArr;
        /**条款列表*/
        public List<ClauseDigestArr> clauseDigestArr;
        /**套餐类型*/
        public String setMenuType;
        /**套餐类型描述*/
        public String setMenuTypeCN;
    }
    /**规格列表*/
    public static class SpecificationsArr implements Serializable{
        /**
         * A static nested type, so it can be held and serialized without a parent instance. Its
         * specificationCode matches the parameter name that SubmitNewInsurance sends.
         */
        private static final long serialVersionUID = 2723988748361919393L;
        public String flightDelay;
        /**年龄 */
        public String age;
        /**费用 */
        public String specCost;
        /**年龄区间*/
        public int[] insuredAgeRange;
        /**投保期限*/
        public int[] specInsuredDeadline;
        /**规格编号*/
        public String specificationCode;
        /**性别*/
        public String insuredSex;
    }
    /**条款摘要*/
    public static class ClauseDigestArr implements Serializable{
        /**
         * A distinct type from GetNewInsurancePortfolioInfo.ClauseDigestArr even though the fields
         * match, so instances of one can't be assigned to the other.
         */
        private static final long serialVersionUID = -3913677782281949715L;
        /**理赔 */
        public String compensation;
        /**条款名称*/
        public String clauseName;
        /**条款描述*/
        public String clauseDesc;
    }


}
