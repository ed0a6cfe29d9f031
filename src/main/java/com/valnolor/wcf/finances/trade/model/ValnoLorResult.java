/*
 * Holds the response code and message of the payment flow request, both as strings.
 */
package com.valnolor.wcf.finances.trade.model;

import java.io.Serializable;

/**
 * 新浪支付流程接口请求的结果
 */
public class ValnoLorResult implements Serializable {

    private static final long serialVersionUID = 2726098277876442437L;

    public String resCode; // 响应码

    public String resMsg; // 响应信息
}
