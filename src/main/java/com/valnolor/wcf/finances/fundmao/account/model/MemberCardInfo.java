/*
 * Holds the member's bound bank card data as Gson parses it, and sends the request that fetches it
 * from the pythia service.
 */
package com.valnolor.wcf.finances.fundmao.account.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 会员银行卡信息
 *
 * @see com.valnolor.wcf.network.RequestInfoPythia.MemberCardInfo
 */

public class MemberCardInfo implements Serializable {

    private static final long serialVersionUID = -5260373830074923795L;

    /**
     * Bank name; BankCardActivity shows it followed by bankNo in parentheses.
     */
    public String bank;

    /**
     * 用于显示的 银行卡 logo 大头照 图片地址
     */
    public String bankLogo;

    /**
     * 银行卡号
     */
    public String bankNo;

    /**
     * 申请试用额度
     */
    public String quota;

    /**
     * 单笔限额
     */
    public String singleUtmost;

    /**
     * 单日限额
     */
    public String singleDayUtmost;

    /**
     * 绑定银行卡之后返回的最新银行卡信息（logo地址和水印图片地址）
     */
    public String waterLogo;

    public static void request(Downloads.DownloadCallback callback, String requestID, boolean isShowLoading) {
        Downloads downloads = new Downloads(callback);
        final HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();

        // Put after the base params, so it replaces any operationType key they already hold.
        params.put("operationType", RequestInfoPythia.MemberCardInfo.getOperationType());

        // The anonymous TypeToken subclass keeps the generic type at runtime, so the response is
        // parsed as BaseRes<MemberCardInfo> before the callback sees it.
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberCardInfo.getOperationType(), params,
                new TypeToken<BaseRes<MemberCardInfo>>() {
                }.getType(), requestID, isShowLoading);
    }
}
