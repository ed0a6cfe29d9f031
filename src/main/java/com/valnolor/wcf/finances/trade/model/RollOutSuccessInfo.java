/*
 * One success line of a sell trade: unit price per gram, amount, and a link with its address.
 */
package com.valnolor.wcf.finances.trade.model;

import java.io.Serializable;

public class RollOutSuccessInfo implements Serializable {

    private static final long serialVersionUID = 3134680080790247400L;
    public String text1; // 折合某克单价
    public String text2; // 金额
    public String linkText; // 超链接文案
    public String url; // 超链接地址
}
