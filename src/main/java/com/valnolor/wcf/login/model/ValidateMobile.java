/*
 * Asks the service platform whether a mobile number is already registered within a flow, and maps
 * the reply onto ValidateMobile, whose body carries a yes/no flag and a nested check result with
 * an error code and message. validateMobile builds the request from the app's base parameter map
 * and hands it to a CallbackHolder wrapping the caller's callback, which delivers the parsed
 * object back with the given tag.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/** 校验账户手机号 */
public class ValidateMobile extends BaseRes {

  private static final long serialVersionUID = 35163258408907794L;

  public Body body;

  public class Body implements Serializable {

    private static final long serialVersionUID = 457546627414699206L;

    /** 是否存在,1:是,0:否 */
    public String yesNo;

    public CheckResult checkResult;

    public class CheckResult implements Serializable {
      private static final long serialVersionUID = -234401316507575910L;
      public String errorCode;
      public String errorMsg;
    }
  }

  public static void validateMobile(
      String flowId, String mobile, CallbackHolder.NetCallback serviceCallback, String tag) {
    CallbackHolder holder = new CallbackHolder(serviceCallback);
    HashMap<String, String> params = App.instance().getBaseHashMap();
    params.put("operationType", RequestInfo.VALIDATE_MOBILE.getOperationType());
    params.put("flowId", flowId);
    params.put("mobile", mobile);

    holder.request(
        App.instance().getString(R.string.service_platform),
        RequestInfo.VALIDATE_MOBILE.getOperationType(),
        params,
        ValidateMobile.class,
        tag);
  }
}
