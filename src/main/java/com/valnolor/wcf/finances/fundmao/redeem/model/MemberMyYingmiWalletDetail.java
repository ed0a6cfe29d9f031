/*
 * Wallet detail model and its request. The reply carries the balance, label/txt rows, the redeem
 * button state and the ids needed to start a redemption. YingMiBaoActivity calls request, caches
 * the parsed object and reads these fields in refreshView.
 */
package com.valnolor.wcf.finances.fundmao.redeem.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class MemberMyYingmiWalletDetail implements Serializable {
    private static final long serialVersionUID = 3450246210467059266L;

    public String yingmiWallet; // 盈米宝余额
    public List<YingmiWalletDesc> yingmiWalletDesc; // 盈米宝文案
    public String redeemBtnStatus; // 取现按钮状态 0=不可点击;1=可点击
    public String redeemDesc; // 取现按钮不可点击文案
    public String productId; // 产品id
    public String businessId; // 业务id
    public String fundCode; // 基金代码
    public String categoryId; // 分类id

    /**
     * One row of the wallet description list; YingMiBaoActivity binds label and txt into each list
     * item.
     */
    public static class YingmiWalletDesc implements Serializable {
        private static final long serialVersionUID = -3169422653942592571L;

        public String label;
        public String txt;
    }

    /**
     * Sends only the base parameters plus the operation type; no member or product id is added
     * here. YingMiBaoActivity passes an empty tag and asks for the load progress to be shown.
     */
    public static void request(RequestHelper.RequestCallback callBack, String tag, boolean showLoadProgress) {
        RequestHelper helper = new RequestHelper(callBack);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfoPythia.MemberMyYingmiWalletDetail.getOperationType());
        helper.post(App.instance().getString(R.string.service_platform_pythia), RequestInfoPythia.MemberMyYingmiWalletDetail.getOperationType(), params, new TypeToken<BaseRes<MemberMyYingmiWalletDetail>>() {
        }.getType(), tag, showLoadProgress);
    }

}
