/*
 * Sends the bind-card request carrying a card number, bank code and mobile number, and holds the
 * code and msg of its reply. The base parameters from NetworkClient get the operation type and
 * card fields added. RequestHelper then delivers the reply to the callback, parsed as
 * BaseRes<BindingBankCard>, with an empty tag.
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
 * @ClassName: BindingBankCard
 * @Description: 用于绑定银行卡 提交银行卡信息
 */
public class BindingBankCard implements Serializable {

    private static final long serialVersionUID = 3896379978377411904L;

    public String code;
    public String msg;

    public static void bindingBankCard(RequestCallback callback, String cardNo, String bankCode,
                                       String mobile) {

        RequestHelper helper = new RequestHelper(callback);

        HashMap<String, String> commonMap = NetworkClient.getInstance().createBaseParams();
        commonMap.put("operationType", RequestInfo.BINDING_BANK_CARD.getOperationType());
        commonMap.put("cardNo", cardNo);
        commonMap.put("bankCode", bankCode);
        // Putting the cardNo key again replaces the entry with the same value, so the map carries
        // a single cardNo.
        commonMap.put("cardNo", cardNo);
        commonMap.put("mobile", mobile);

        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can build a
        // BindingBankCard as the body.
        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.BINDING_BANK_CARD.getOperationType(), commonMap,
                new TypeToken<BaseRes<BindingBankCard>>() {
                }.getType(), "");
    }
}
