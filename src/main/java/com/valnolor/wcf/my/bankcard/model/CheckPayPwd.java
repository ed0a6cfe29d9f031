/*
 * Verifies a pay password for a given flow id and holds the reply, which contains only a
 * CheckResult. checkPayPwd receives the plain password and the salt and encrypts the password
 * itself before sending. RemoveBankCard, by contrast, expects a password that is already
 * encrypted.
 */
package com.valnolor.wcf.my.bankcard.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.PasswordEncryptor;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class CheckPayPwd implements Serializable {

    private static final long serialVersionUID = 7760574090133237802L;

    public CheckResult checkResult;

    /**
     * @param flowId  流水号
     * @param payPwd  支付密码
     * @param salt    加密用的salt
     * @param reqType 请求标志
     */
    public static void checkPayPwd(RequestCallback callback, String flowId, String payPwd, String salt, String reqType) {
        RequestHelper helper = new RequestHelper(callback);

        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.CHECK_PAY_PWD.getOperationType());
        map.put("flowId", flowId);
        // Only the encrypted value enters the map; passing an already encrypted password here
        // would encrypt it a second time.
        map.put("payPwd", PasswordEncryptor.encrypt(payPwd, salt));

        // reqType is used as the request tag, so the caller can match this reply among others.
        helper.get2(App.instance().getString(R.string.service_platform), RequestInfo.CHECK_PAY_PWD.getOperationType(), map,
                new TypeToken<BaseRes<CheckPayPwd>>() {
                }.getType(), reqType);
    }
}
