/*
 * Creates or updates the member's postal address by sending caller-supplied fields to the service
 * platform. The reply is read into this class, whose fields match GetUserAddress. The caller's map
 * is merged over the base parameters, and operationType is set last. The class is marked
 * deprecated.
 */
package com.valnolor.wcf.account.model;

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

@Deprecated
public class InsertOrUpdateAddress implements Serializable {

    private static final long serialVersionUID = 8767006717021109709L;

    public String city;       //市区
    public String zipCode;    //邮编
    public String region;     //省区
    public String result;     //结果
    public String mobile;     //联系人电话
    public String province;   //省级行政单位
    public String recipients; //收件人
    public String address;    //地址

    /**
     * 新增或更新会员地址
     *
     * @param aCallback
     */
    public static void insertOrUpdateAddress(RequestCallback aCallback, HashMap<String, String> aMap) {
        RequestHelper aRequestHelper = new RequestHelper(aCallback);
        HashMap<String, String> sData = NetworkClient.getInstance().createBaseParams();
        // putAll runs after createBaseParams, so a caller key with the same name as a base
        // parameter replaces it. aMap must not be null, because HashMap.putAll throws on null.
        sData.putAll(aMap);
        // Set after putAll so that a stray operationType in aMap is overwritten, and the request
        // always goes out as INSERT_OR_UPDATE_ADDRESS.
        sData.put("operationType", RequestInfo.INSERT_OR_UPDATE_ADDRESS.getOperationType());
        // Uses an empty tag and get2, unlike GetUserAddress, which uses request.
        aRequestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.INSERT_OR_UPDATE_ADDRESS.getOperationType(), sData, new TypeToken<BaseRes<InsertOrUpdateAddress>>() {
        }.getType(), "");
    }


}
