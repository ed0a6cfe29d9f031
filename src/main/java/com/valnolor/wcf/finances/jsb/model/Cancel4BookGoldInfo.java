/*
 * Cancels a gold booking and holds the server's reply: the cancel result, close time, failure
 * reason and a check result. cancel4BookGoldInfo sends the booking id and pay password with the
 * base parameters, and the reply reaches the callback as BaseRes<Cancel4BookGoldInfo>.
 */
package com.valnolor.wcf.finances.jsb.model;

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
 * 一键取消预约金
 */
public class Cancel4BookGoldInfo implements Serializable {
    private static final long serialVersionUID = 4725603179838843614L;
    public String cancelResult;
    public String closeTime;
    public String failReason;
    public CheckResult checkResult;

    /**
     * Both arguments are sent as given, with no local checks; a null bookId or payPwd is placed in
     * the map as a null value.
     */
    public static void cancel4BookGoldInfo(RequestCallback callback,
            String bookId,final String payPwd) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        // Uses the same "bookId" key that GetBookGoldDetailInfo sends and receives.
        params.put("bookId", bookId);
        params.put(
                "payPwd", payPwd);
        params.put(
                "operationType",
                RequestInfo.CANCEL_4_BOOK_GOLD
                        .getOperationType());
        requestHelper
                .get2(App.instance().getString(R.string.service_platform),
                        RequestInfo.CANCEL_4_BOOK_GOLD
                                .getOperationType(),
                        params, new TypeToken<BaseRes<Cancel4BookGoldInfo>>() {
                        }.getType(), "");
    }
}
