/*
 * Fetches the details of one gold booking: the order time, name, status and its description,
 * label/value rows, the booking id, and whether it can be cancelled. getBookGoldDetailInfo sends
 * the booking id with the base parameters and returns BaseRes<GetBookGoldDetailInfo> to the
 * callback.
 */
package com.valnolor.wcf.finances.jsb.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 查询预约金详情
 */
public class GetBookGoldDetailInfo implements Serializable {
    private static final long serialVersionUID = -826056230703593427L;
    /**
     * The field name must match the reply's JSON key exactly for Gson to fill it.
     */
    public String orderTimel;
    public String orderName;
    public List<Arrays> arrays;
    public String status;
    public String statusDesc;
    public String bookId;
    /**
     * A primitive boolean, so it reads false when the reply omits it.
     */
    public boolean canCancel;

    /**
     * Inside this class, this nested type hides java.util.Arrays, which must be written out in
     * full here if it is needed.
     */
    public static class Arrays implements Serializable {
        private static final long serialVersionUID = 987099995534358103L;
        public String value;
        public String text;
    }

    /**
     * The booking id is sent under "bookId", the same key Cancel4BookGoldInfo uses.
     */
    public static void getBookGoldDetailInfo(RequestCallback callback,
            String bookId) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        params.put("bookId", bookId);
        params.put("operationType", RequestInfo.GE_BOOK_GOLD_DETAIL
                .getOperationType());
        requestHelper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GE_BOOK_GOLD_DETAIL.getOperationType(), params,
                new TypeToken<BaseRes<GetBookGoldDetailInfo>>() {
                }.getType(), "");
    }
}
