/*
 * Holds one portfolio's detail for the member: its risk level code, its asset and investment
 * breakdowns, the adjust button text, the buy, redeem and adjust flags, and pending-trade info.
 * request sends the poCode of the portfolio to look up and has the reply parsed into this class
 * for the callback.
 */
package com.valnolor.wcf.finances.fundmao.launcher.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.Downloads.DownloadCallback;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 我的详情
 */
public class MemberMyDetail implements Serializable {
    private static final long serialVersionUID = 7846647564495376863L;

    /**
     * 标题
     */
    public String title;

    /**
     * 渠道
     */
    public String channelCode;

    /**
     * 大类代码
     */
    public String productId;

    /**
     * 大类名称
     */
    public String portfolioName;

    /**
     * 风险等级
     * b1，保守；b2，较低；b3，中等；b4，较高；b5，进取；fm001，货基
     */
    public String poRiskLevel;

    /**
     * 大类资产分布
     */
    public ArrayList<Info> assetInfo;

    /**
     * 大类投资构成
     */
    public ArrayList<Info> investInfo;

    /**
     * 大类调仓费按钮文字
     */
    public String adjustBtn;
    /**
     * These flags are real booleans, unlike the string flags in the other models, and they stay
     * false when the reply leaves them out.
     */
    public boolean canRedeem;
    public boolean canBuy;
    public boolean canAdjust;

    /**
     * 待处理
     */
    public ProcessingTip processingTip;

    /**
     * 名称内容
     */
    public static class Info implements Serializable {
        /**
         * Asset and investment entries share this one shape. fundCode and fundName sit next to the
         * displayed label and txt pair.
         */
        private static final long serialVersionUID = 7124986120086441485L;

        /**
         * 名称
         */
        public String label;

        /**
         * 内容
         */
        public String txt;

        public String fundCode;

        public String fundName;
    }

    public static class ProcessingTip implements Serializable {
        /**
         * This is a different type from MemberMyMain.ProcessingTip. It has a trade text list
         * instead of an unconfirmed amount, so the two cannot be swapped.
         */
        private static final long serialVersionUID = -1122910259438646019L;
        /**
         * 待处理
         * confirmingCount 待处理单数
         */
        public String confirmingCount;

        public ArrayList<String> tradeInfo;
    }

    public static void request(DownloadCallback callback, String poCode, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        // poCode selects which portfolio's detail comes back. It is the only parameter besides the
        // base ones and the operation type.
        map.put("poCode", poCode);
        map.put("operationType", RequestInfoPythia.MemberMyDetail.getOperationType());
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberMyDetail.getOperationType(), map,
                new TypeToken<BaseRes<MemberMyDetail>>() {
                }.getType(), tag, showProgress);
    }
}
