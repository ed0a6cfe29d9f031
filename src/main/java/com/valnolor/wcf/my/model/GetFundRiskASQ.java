/*
 * Loads the fund risk assessment questionnaire and models it as nested lists. The top object has
 * hint, title and banner text plus asqList. Each AsqList pairs a question with its Options, and
 * each option holds display text, a value and an option label. The fetch goes through
 * Downloads.request with the true flag and an empty tag.
 */
package com.valnolor.wcf.my.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 得到基金风险评测调查表
 */
public class GetFundRiskASQ implements Serializable {
    private static final long serialVersionUID = -2911533940648888183L;

    public String hint;
    public String title;
    public String banner;

    /**
     * Questions keep the list's order, and nothing here sorts or numbers them.
     */
    public ArrayList<AsqList> asqList;

    public static class AsqList implements Serializable {
        private static final long serialVersionUID = -7568629156571089278L;
        public ArrayList<Options> options;
        public String question;
    }

    /**
     * Options is a sibling nested class, not nested inside AsqList, which refers to it by its
     * simple name.
     */
    public static class Options implements Serializable {

        private static final long serialVersionUID = 3584425223875104704L;

        public String text;
        public String value;
        public String option;
    }

    /**
     * 获取基金风险评测问卷
     */
    public static void getFundRiskASQ(Downloads.DownloadCallback listener) {
        Downloads mTask = new Downloads(listener);
        HashMap<String, String> mParams = NetworkClient.getInstance().createBaseParams();
        mParams.put("operationType", RequestInfo.GET_FUND_RISK_ASQ.getOperationType());

        Type mType = new TypeToken<BaseRes<GetFundRiskASQ>>() {
        }.getType();
        mTask.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_FUND_RISK_ASQ.getOperationType(), mParams, mType, "", true);
    }

}
