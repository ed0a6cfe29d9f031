/*
 * Checks the state of a bank card binding: getQueryBindCardResult sends the QUERY_BIND_CARD_RESULT
 * operation type with the base parameters and has the reply parsed as
 * BaseRes<QueryBindCardResultRes> for the callback. Callers read status against the four values
 * listed on that field.
 */
package com.valnolor.wcf.finances.savepot.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * <Pre>
 * <p/>
 * 查询绑卡结果
 * <p/>
 *
 */
public class QueryBindCardResultRes implements Serializable {

    private static final long serialVersionUID = 5491941988340209168L;

    public String title;
    //status：绑卡处理状态，INIT=未处理，PROCESSING=处理中，SUCCESS=成功，FAIL=失败
    public String status;
    public String cueMsg;

    /*****************************************************************************
     *
     * 查询绑卡结果接口
     *
     ******************************************************************************/
    public static void getQueryBindCardResult(RequestHelper.RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);

        HashMap<String, String> data = NetworkClient.getInstance()
                .createBaseParams();
        data.put("operationType",
                RequestInfo.QUERY_BIND_CARD_RESULT.getOperationType());

        // Unlike the other saving pot requests, this one goes through get2, with an empty string
        // as the last argument instead of null and true.
        requestHelper.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.QUERY_BIND_CARD_RESULT.getOperationType(),
                data, new TypeToken<BaseRes<QueryBindCardResultRes>>() {
                }.getType(), "");
    }
}
