/*
 * Fetches one fund's detail by fundCode and holds the parsed reply. The reply has fee, risk and
 * type strings, a list of TextValue pairs and a Share object. getFundDetail sends through
 * Downloads.request rather than get2, passing an empty tag and true as its last two arguments.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.bean.Share;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class GetFundDetailRes implements Serializable {

    private static final long serialVersionUID = 7856083258761630375L;

    public String riskLevel;//String 风险
    public String salesFee;//String 手续费
    public String originalFee;//String 原价
    public String categoryId;//多租户分类Id
    public String isMonetary;//String0非货币基金，1货币
    public String url;
    public String fullName;// String
    public String fundTypeDesc;// String
    public String yingmiDetailUrl;// String
    public String agreementName;// String
    public String sellerDesc;// String
    public String buyType;// String
    public String buyStatas;// String
    public String fundCode;// String
    public String profit;// String
    public String profitDesc;// String
    /**
     * Gson fills this list in the order of the reply's JSON array and leaves it null when the key
     * is missing.
     */
    public ArrayList<TextValue> array;
    public Share share;

    /**
     * 获取基金详情
     */
    public static void getFundDetail(Downloads.DownloadCallback listener, String fundCode) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.GET_FUND_DETAIL.getOperationType());
        map.put("fundCode", fundCode);
        // The anonymous TypeToken subclass preserves BaseRes<GetFundDetailRes> past type erasure
        // so Gson parses into this class.
        request.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_FUND_DETAIL.getOperationType(), map, new TypeToken<BaseRes<GetFundDetailRes>>() {
        }.getType(), "", true);
    }


    /**
     * Declared Serializable like its parent so a list of these can be written out as part of a
     * GetFundDetailRes.
     */
    public static class TextValue implements Serializable {
        private static final long serialVersionUID = -8047904789959906299L;

        public String text;// String 左文本
        public String value;// String 右值

    }


}
