/*
 * Deletes an added insured person, identified by certificate number. The static method sends
 * insureIdentity with the delete operation type through RequestHelper.request. The reply is read
 * as BaseRes<DeleteNewInsurancePolicyHolderInfo>, whose only field is the success flag.
 */
package com.valnolor.wcf.finances.insurance.model;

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

/** 籍登保险-删除添加被保险人
 */
public class DeleteNewInsurancePolicyHolderInfo implements Serializable {
    private static final long serialVersionUID = 8959377845684430397L;

    /** 是否删除成功*/
    public boolean success;

    /**
     * Callers reach the delete request through this name. The operation actually sent is fixed by
     * RequestInfo.DeleteNewInsurancePolicyHolderInfo below, not by the method name.
     */
    public static void getNewInsuranceFrontPageInfo(RequestCallback callback, String insureIdentity){

        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("insureIdentity", insureIdentity);
        params.put("operationType", RequestInfo.DeleteNewInsurancePolicyHolderInfo.getOperationType());

        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.DeleteNewInsurancePolicyHolderInfo.getOperationType(),
                params, new TypeToken<BaseRes<DeleteNewInsurancePolicyHolderInfo>>() {}.getType(),"",true);
    }
}
