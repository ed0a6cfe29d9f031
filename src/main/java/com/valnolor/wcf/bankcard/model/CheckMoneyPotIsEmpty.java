/*
 * Asks the platform whether the money pot exists, sending only the operation type on top of App's
 * base map. The answer is read into body.yesNo of a CheckMoneyPotIsEmpty.
 */
package com.valnolor.wcf.bankcard.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * 钱袋是否存在
 */
public class CheckMoneyPotIsEmpty extends BaseRes {

    private static final long serialVersionUID = -2846679618614172107L;

    public Body body;

    public static class Body implements Serializable {

        private static final long serialVersionUID = -6414073795578629135L;
        public String yesNo;// 0空 ；其余存在

    }

    /**
     * Takes no tag argument and passes an empty string as the tag to request. The callback
     * receives a CheckMoneyPotIsEmpty.
     */
    public static void checkMoneyPotIsEmpty(NetCallback callback) {

        CallbackHolder callbackHolder = new CallbackHolder(callback);

        HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
        baseHashMap.put("operationType", RequestInfo.CHECK_MONEY_POT_ISEMPTY.getOperationType());

        callbackHolder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.CHECK_MONEY_POT_ISEMPTY.getOperationType(), baseHashMap,
                CheckMoneyPotIsEmpty.class, "");
    }
}
