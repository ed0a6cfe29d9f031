/*
 * Holds the server's reply to a gold booking request (result, creation time, failure reason and
 * check result) and provides the static call that sends the request. The reply is parsed by Gson
 * into BaseRes<Apply4BookGoldInfo> and handed to the caller's RequestCallback.
 */
package com.valnolor.wcf.finances.jsb.model;

import android.text.TextUtils;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 申请预约金
 */
public class Apply4BookGoldInfo implements Serializable {
    private static final long serialVersionUID = -7699482862796681899L;
    public String bookResult;
    public String createTime;
    public String failReason;
    public CheckResult checkResult;

    /**
     * The period type is sent under the key "buyType". The pay password goes in the parameters as
     * given.
     */
    public static void getApply4BookGoldInfo(RequestCallback callback,
            String bookPrice, final String operateType,
            final String periodType, String bookCount, final boolean isSellAll,
            final String payPwd) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        params.put("bookPrice", bookPrice);
        params.put("operateType", operateType);
        params.put("buyType", periodType);
        params.put("bookCount", bookCount);
        params.put("payPwd", payPwd);
        // TextUtils.equals accepts null, so a null operateType simply skips this step; "sellAll"
        // is sent only for "redeem", as "true" or "false".
        if (TextUtils.equals(operateType, "redeem")) {
            params.put("sellAll", String.valueOf(isSellAll));
        }
        params.put(
                "operationType",
                RequestInfo.APPLY_4_BOOK_GOLD
                        .getOperationType());
        // The anonymous TypeToken subclass keeps the generic type BaseRes<Apply4BookGoldInfo> at
        // runtime so Gson can build the nested body.
        requestHelper
                .get2(App.instance().getString(R.string.service_platform),
                        RequestInfo.APPLY_4_BOOK_GOLD
                                .getOperationType(),
                        params, new TypeToken<BaseRes<Apply4BookGoldInfo>>() {
                        }.getType(), "");
    }
}
