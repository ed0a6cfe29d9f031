/*
 * Holds a member's holding detail for one product or portfolio: a risk level, a balance, product
 * and asset label/txt lists, and trade tip lines. The static request posts poCode and the
 * operation type to the service URL read from resources. The reply is parsed into
 * BaseRes<MemberMyHoldingDetail> for the callback given to RequestHelper. The operation type is
 * sent both as a parameter and as post's second argument, which is how a callback can tell which
 * reply it got. Every class here is Serializable, so a parsed object can be placed in an Intent.
 */
package com.valnolor.wcf.finances.fundmao.redeem.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class MemberMyHoldingDetail implements Serializable {
    /**
     * A fixed serial id keeps serialized copies readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 328841876979873060L;

    public String productId; // 查询产品或者产品组合
    public String poRiskLevel; // 风险等级
    public String channelCode; // 渠道代码
    public String yingmiWallet; // 盈米宝余额
    public String title; // 产品名或者产品组合名称
    public String portfolioName; // 产品组合名称
    public List<InvestInfo> investInfo;  // 产品介绍
    public List<AssetInfo> assetInfo; // 资产介绍
    public ProcessingTip processingTip; // 交易信息

    /**
     * Wraps the list of trade tip lines as plain strings, with no labels.
     */
    public static class ProcessingTip implements Serializable{
        private static final long serialVersionUID = -7968923714703700836L;
        public ArrayList<String> tradeInfo;
    }

    /**
     * One product entry: a label/txt pair for display, plus the fund name and code it refers to.
     */
    public static class InvestInfo implements Serializable {
        private static final long serialVersionUID = 8288921331905710445L;
        public String label;
        public String txt;
        public String fundName;
        public String fundCode;
    }

    /**
     * One label/txt pair describing the assets.
     */
    public static class AssetInfo implements Serializable{
        private static final long serialVersionUID = -1487783227761618824L;
        public String label;
        public String txt;
    }

    /**
     * poCode selects the product or portfolio. The anonymous TypeToken subclass keeps the
     * generic type, so the body is parsed into BaseRes<MemberMyHoldingDetail>.
     */
    public static void request(RequestHelper.RequestCallback callBack, String poCode, String tag, boolean showLoadProgress) {
        RequestHelper helper = new RequestHelper(callBack);
        // The base parameters come from the shared NetworkClient; the call-specific keys are added
        // to that map.
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("poCode", poCode);
        params.put("operationType", RequestInfoPythia.MemberMyHoldingDetail.getOperationType());
        helper.post(App.instance().getString(R.string.service_platform_pythia), RequestInfoPythia.MemberMyHoldingDetail.getOperationType(), params, new TypeToken<BaseRes<MemberMyHoldingDetail>>() {
        }.getType(), tag, showLoadProgress);
    }

}
