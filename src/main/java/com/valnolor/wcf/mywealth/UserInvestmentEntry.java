/*
 * Maps asset-type keys to the class names of screen-opening entries, and declares the
 * entry(Context, Bundle) method each subclass implements to open its screen. The map is built on
 * the first call to entryMap and kept in a static field. Because it holds class names rather than
 * instances, a caller can create an entry by name and call entry on it, as
 * NavigationActivity.launchEntry does by reflection.
 */
package com.valnolor.wcf.mywealth;

import android.content.Context;
import android.os.Bundle;

import com.valnolor.wcf.finances.appointment.entry.MyMakeAppointmentEntry;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsEntry;
import com.valnolor.wcf.finances.savepot.WealthSavePotEntry;

import java.util.HashMap;

import unnamed.JsbAssetEntry;
import unnamed.MyInsuranceEntry;
import unnamed.WealthRegularEntry;

/**
 * 理财资产相关入口
 */
public abstract class UserInvestmentEntry {

    /**
     * These strings are the keys of entryMap; the saving-pot key equals the screenType that
     * MyWealthRes.getLoginOutData puts on its placeholder asset.
     */
    public static final String ASSET_SAVING_POT = "SAVING_POT";//存钱罐
    public static final String ASSET_REGULAR_FUND = "FIXED_TIME_PRODUCT";//定期理财
    public static final String ASSET_MY_FUND = "FUND";//我的基金
    public static final String ASSET_INSURANCE = "INSURANCE";//我的保险
    public static final String ASSET_AU = "AU";
    public static final String RESERVATION = "RESERVATION";//预约

    /**
     * Null until the first entryMap call fills it; it then stays for the life of the process.
     */
    private static HashMap<String, String> entryMap;

    /**
     * Returns the same mutable map on every call, so any put or remove by a caller changes later
     * lookups.
     */
    public static HashMap<String, String> entryMap() {
        if (entryMap == null) {
            entryMap = new HashMap<>();
            entryMap.put(ASSET_SAVING_POT, WealthSavePotEntry.class.getName());
            entryMap.put(ASSET_REGULAR_FUND, WealthRegularEntry.class.getName());
            entryMap.put(ASSET_MY_FUND, WealthMyFundsEntry.class.getName());
            entryMap.put(ASSET_INSURANCE, MyInsuranceEntry.class.getName());
            entryMap.put(ASSET_AU, JsbAssetEntry.class.getName());
            entryMap.put(RESERVATION, MyMakeAppointmentEntry.class.getName());
        }
        return entryMap;
    }

    /**
     * 进入界面
     */
    public abstract void entry(Context context, Bundle bundle);
}
