/*
 * Failure result of a sell trade, used on the status page and in history details; isReason is an
 * int flag.
 */
package com.valnolor.wcf.finances.trade.model;

import java.io.Serializable;

/**
 * 卖出交易状态页，历史交易详情, 交易失败返回结果
 */
public class RollOutFailInfo implements Serializable {

    private static final long serialVersionUID = -49376856958700808L;
    public int isReason; // 是否显示高价
    public String errorTitle; // 错误标题
    public String text1; // 高价提示
    public String text2; // 划价额度
    public String text3; // 失败原因
}
