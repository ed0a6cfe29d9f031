/*
 * Holds a risk check's outcome as a public error code and message, both strings.
 */
package com.valnolor.wcf.finances.trade.model;

import java.io.Serializable;

/**
 * 风控校验的结果
 */
public class CheckResult implements Serializable {

    private static final long serialVersionUID = 3693122162242235860L;

    public String errorCode; // 错误代码

    public String errorMsg; // 风控错误信息

}
