/*
 * Fetches the member's postal address from the service platform and maps the reply onto this
 * class, whose fields mirror those of InsertOrUpdateAddress. The request carries only the base
 * parameters and the operation type, and the class is marked deprecated.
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
public class GetUserAddress implements Serializable {

    private static final long serialVersionUID = 8509821598302818173L;

    public String city;       //市区
    public String zipCode;    //邮编
    public String region;     //省区
    /**
     * result is the server's outcome text, returned next to the address fields in the same reply
     * object.
     */
    public String result;     //结果
    public String mobile;     //联系人电话
    public String province;   //省级行政单位
    public String recipients; //收件人
    public String address;    //地址

    /**
     * 获取会员地址
     *
     * @param aCallback
     */
    public static void getUserAddress(RequestCallback aCallback) {
        RequestHelper aRequestHelper = new RequestHelper(aCallback);
        HashMap<String, String> sData = NetworkClient.getInstance().createBaseParams();
        sData.put("operationType", RequestInfo.GET_USER_ADDRESS.getOperationType());
        // Passes an empty string as the tag, because this method takes no tag from its caller. The
        // final flag is true, as in BindingWtxAddress.
        aRequestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_USER_ADDRESS.getOperationType(), sData, new TypeToken<BaseRes<GetUserAddress>>() {
        }.getType(), "", true);
    }


}
