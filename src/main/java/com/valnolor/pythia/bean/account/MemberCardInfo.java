/*
 * Serializable data object for a member's card details: logos, bank, limits, card number and
 * quota. Its static request sends the MemberCardInfo operation to the pythia service platform. The
 * response comes back to the callback through MemberCardInfoTypeToken's type and is labelled with
 * the type argument.
 */
package com.valnolor.pythia.bean.account;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MemberCardInfoTypeToken;
import unnamed.NetCallbackHost;

public class MemberCardInfo implements Serializable {

    private static final long serialVersionUID = -5260373830074923795L;

    /**水印logo*/
    public String waterLogo;
    /**角标logo*/
    public String bankLogo;
    public String bank;
    /**单次限额*/
    public String singleUtmost;
    public String singleDayUtmost;
    /**卡编号	如“3”*/
    public String bankNo;
    public String quota;


    /**
     * 网络请求
     */
    public static void request(NetCallbackHost.NetCallback callback, String type) {
        // A new host is made for each call and wraps the given callback.
        NetCallbackHost host = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        // The operation type goes into the parameters and is also passed as the second argument to
        // host.request.
        params.put("operationType", RequestInfoPythia.MemberCardInfo.getOperationType());
        // The endpoint is the pythia_service_platform string resource; type is the caller's label,
        // handed back as the first onResponse argument.
        host.request(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.MemberCardInfo
                .getOperationType(), params, new MemberCardInfoTypeToken().getType(), type);
    }
}
