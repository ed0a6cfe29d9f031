/*
 * Holds the member's personal details and address as the server returns them, and builds the three
 * requests that read or change them. Each static method wraps the caller's callback in a
 * RequestHelper, starts from the client's base parameters, and adds an operationType and any
 * fields. It asks for the reply parsed as BaseRes wrapping this class. The read and the first
 * modify go to service_platform via request. The Pythia variant goes to service_platform_pythia
 * via post under its own operation type. Results arrive only through the callback.
 */
package com.valnolor.wcf.finances.risk.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取会员信息与地址
 */
public class GetMemberInfoAddress implements Serializable {
    private static final long serialVersionUID = -387779231930329087L;
    public String name;
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 证件号码
     */
    public String idCard;
    /**
     * Outcome flag kept as text, as the server sends it; nothing in this class interprets it.
     */
    public String success;
    /**
     * 区
     */
    public String district;
    /**
     * 市
     */
    public String city;
    /**
     * 省
     */
    public String province;
    /**
     * 详细地址
     */
    public String address;
    /**
     * 邮编
     */
    public String postCode;

    public String careerType;//职业类型

    /**
     * 获取会员信息与地址
     */
    public static void getMemberInfoAddress(final RequestHelper.RequestCallback callback) {
        // The read sends only the base parameters and the operation type, with an empty tag and
        // needLoading true.
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> maps = NetworkClient.getInstance().createBaseParams();
        maps.put("operationType", RequestInfo.GetMemberInfoAddress.getOperationType());
        // The operation type is both a map entry and the second argument; the result screen
        // matches its callback's url argument against such values to tell replies apart.
        requestHelper
                .request(
                        App.instance().getString(
                                R.string.service_platform),
                        RequestInfo.GetMemberInfoAddress.getOperationType(),
                        maps, new TypeToken<BaseRes<GetMemberInfoAddress>>() {
                        }.getType(), "", true);
    }


    /**
     * 修改会员地址信息
     */
    public static void modifyMemberInfoAddress(final RequestHelper.RequestCallback callback, String careerType, String province, String city,
                                               String district, String address, String postCode, String tag) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> maps = NetworkClient.getInstance().createBaseParams();
        // careerType travels with the address fields in one call; the caller's tag goes to
        // RequestHelper and needLoading is false.
        maps.put("careerType", careerType);
        maps.put("province", province);
        maps.put("city", city);
        maps.put("district", district);
        maps.put("address", address);
        maps.put("postCode", postCode);
        maps.put("operationType", RequestInfo.ModifyMemberInfoAddress.getOperationType());

        requestHelper
                .request(
                        App.instance().getString(
                                R.string.service_platform),
                        RequestInfo.ModifyMemberInfoAddress.getOperationType(),
                        maps, new TypeToken<BaseRes<GetMemberInfoAddress>>() {
                        }.getType(), tag, false);


    }

    /**
     * 修改会员地址信息（Pythia平台）
     */
    public static void memberAccountModifyAddress(final RequestHelper.RequestCallback callback, String careerType, String province, String city,
                                                  String district, String address, String postCode, String tag) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> maps = NetworkClient.getInstance().createBaseParams();
        maps.put("careerType", careerType);
        maps.put("province", province);
        maps.put("city", city);
        maps.put("district", district);
        maps.put("address", address);
        maps.put("postCode", postCode);
        // Same fields as modifyMemberInfoAddress, but sent by post to the Pythia platform under a
        // different operation type; the reply is still parsed into this class.
        maps.put("operationType", RequestInfoPythia.MemberAccountModifyAddress.getOperationType());
        requestHelper
                .post(
                        App.instance().getString(
                                R.string.service_platform_pythia),
                        RequestInfoPythia.MemberAccountModifyAddress.getOperationType(),
                        maps, new TypeToken<BaseRes<GetMemberInfoAddress>>() {
                        }.getType(), tag, false);
    }
}
