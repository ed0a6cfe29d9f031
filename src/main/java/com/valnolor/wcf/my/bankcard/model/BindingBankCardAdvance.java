/*
 * Submits the SMS validation code of the card-binding flow and holds its reply: code, cardId and
 * msg. Only the code and the base parameters are sent. The reply reaches the callback parsed as
 * BaseRes<BindingBankCardAdvance> with an empty tag.
 */
package com.valnolor.wcf.my.bankcard.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * @ClassName: BindingBankCardAdvance
 * @Description: 用于提交手机短信验证
 */
public class BindingBankCardAdvance implements Serializable {

    private static final long serialVersionUID = -2380930549499667631L;
    public String code;
    /**
     * Filled from the reply, never sent; Gson matches it to the JSON key by field name, so
     * renaming it stops it being filled.
     */
    public String cardId;
    public String msg;

    public static void bindingBankCardAdvance(RequestCallback callback, String validateCode) {
        RequestHelper helper = new RequestHelper(callback);

        HashMap<String, String> commonMap = NetworkClient.getInstance().createBaseParams();
        commonMap.put("operationType", RequestInfo.BINDING_BANK_CARD_ADVANCE.getOperationType());
        commonMap.put("validateCode", validateCode);

        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.BINDING_BANK_CARD_ADVANCE.getOperationType(), commonMap,
                new TypeToken<BaseRes<BindingBankCardAdvance>>() {
                }.getType(), "");
    }
}
