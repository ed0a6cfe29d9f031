/*
 * Models the member's home data (welcome text, asset totals, per-portfolio items with their
 * earnings, pending trades, and the VIP service list) and requests it from the service platform.
 * Every nested class is Serializable with its own serialVersionUID, because serializing an object
 * also serializes everything it reaches. That is what lets VipActivity receive single VipService
 * entries as the "purchaseLimit" and "autoBalance" intent extras.
 */
package com.valnolor.wcf.finances.fundmao.launcher.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.Downloads.DownloadCallback;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class MemberMyMain implements Serializable {
    private static final long serialVersionUID = 359034861681532142L;
    /**
     * 欢迎语
     */
    public String welcome;
    /**
     * 我的资产
     * <p>
     * 其他币值资产会展示总净值的汇率折算
     * 我的资产 -->总资产
     * 昨日收益、累计收益文案：总收益
     * 总净值下面标注说明“产品份额变现中，若账户余额不足，将在预计到账日发起赎回”
     */
    public Assets assets;

    /**
     * Each entry is one service. VipActivity shows its title and text, reads value as the switch
     * state, and sends name back as the type of a privilege change.
     */
    public List<VipService> vipService;

    /**
     * In VipActivity, value "1" means switched on; any other value leaves the switch as the layout
     * sets it.
     */
    public static class VipService implements Serializable {
        private static final long serialVersionUID = -5944040666039525696L;
        /**
         * 顺序
         */
        public String type;
        public String name;
        public String title;
        public String value;
        public String text;

        /**
         * May be null, and VipActivity then shows no protocol link.
         */
        public Extension extension;
    }

    /**
     * VipActivity shows protocolName as the link text and opens protocol through LinkTextHelper
     * when that text is tapped.
     */
    public static class Extension implements Serializable {
        private static final long serialVersionUID = 5372728688232192149L;
        /**
         * 协议名称
         */
        public String protocolName;

        /**
         * 协议URL
         */
        public String protocol;

        /**
         * 开/关的文案说明
         */
        public String confirmTip;
    }

    /**
     * 资产
     */
    public static class Assets implements Serializable {
        private static final long serialVersionUID = 5205599412907213259L;
        /**
         * 总资产
         */
        public Total total;

        /**
         * 分项
         */
        public Particulars particulars;

        /**
         * 待处理
         */
        public ProcessingTip processingTip;
    }

    /**
     * This is a different type from MemberMyDetail.ProcessingTip: it adds an unconfirmed purchase
     * amount and has no trade list.
     */
    public static class ProcessingTip implements Serializable {
        private static final long serialVersionUID = -4772802624755822283L;
        /**
         * 待处理
         * <p>
         * purachseUnconfirm：购买待确认金额
         * confirmingCount： 待处理单数
         */
        public String purachseUnconfirm;
        public String confirmingCount;
    }

    /**
     * Groups the three headline figures. Each is a label and txt pair, so the server supplies both
     * the caption and the formatted value.
     */
    public static class Total implements Serializable {
        private static final long serialVersionUID = 3496825368991400091L;

        /**
         * 总资产
         */
        public Amount amount;

        /**
         * 昨日收益
         */
        public EarnYesterday earnYesterday;

        /**
         * 总收益
         */
        public EarnTotal earnTotal;
    }

    /**
     * EarnTotal, EarnYesterday, Amount and Accumulate have the same label and txt shape but are
     * distinct types, so a value of one cannot be assigned to a field of another.
     */
    public static class EarnTotal implements Serializable {
        private static final long serialVersionUID = 797418820532516058L;

        public String label;

        public String txt;
    }

    public static class EarnYesterday implements Serializable {
        private static final long serialVersionUID = 3460698672819469243L;

        public String label;

        public String txt;
    }

    public static class Amount implements Serializable {
        private static final long serialVersionUID = -8614057093628580671L;

        public String label;

        public String txt;
    }

    /**
     * 分项
     */
    public static class Particulars implements Serializable {
        private static final long serialVersionUID = 9094833829265422022L;
        /**
         * 分项名称
         */
        public String title;

        /**
         * 分项列表
         */
        public ArrayList<Items> items;
    }

    /**
     * 具体产品
     */
    public static class Items implements Serializable {
        private static final long serialVersionUID = 6093452005496018711L;

        /**
         * 渠道
         */
        public String channelCode;

        /**
         * 大类名称
         */
        public String name;

        /**
         * 大类标签颜色
         */
        public String color;

        /**
         * 大类code
         */
        public String poCode;

        /**
         * 大类下属具体产品 (当前值1表示需要展示调仓按钮)
         */
        public String needAdjust;

        /**
         * 金额
         */
        public Amount amount;

        /**
         * 累计收益
         */
        public Accumulate accumulate;

        /**
         * 昨日收益
         */
        public EarnYesterday earnYesterday;
    }

    /**
     * 累计收益
     */
    public static class Accumulate implements Serializable {
        private static final long serialVersionUID = 9001168333326944047L;

        public String label;

        public String txt;

    }


    /**
     * Only the base params and the operation type are sent. The parsed BaseRes<MemberMyMain> goes
     * to the callback together with the tag.
     */
    public static void request(DownloadCallback callback, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfoPythia.MemberMyMain.getOperationType());
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberMyMain.getOperationType(), map, new TypeToken<BaseRes<MemberMyMain>>() {
                }.getType(), tag, showProgress);
    }
}
