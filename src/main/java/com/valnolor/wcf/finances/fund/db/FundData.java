/*
 * Serializable record holding one fund's date, close price, net and seven-day percentage, all as
 * strings.
 */
package com.valnolor.wcf.finances.fund.db;

import java.io.Serializable;

public class FundData implements Serializable {

    private static final long serialVersionUID = 2340018114490398045L;

    public String date;
    public String closePrice;
    public String net;
    public String percentSevenDays;
}
