/*
 * Base for screen launchers: each subclass implements entry to open its screen from a Context with
 * the given extras. The constants are the asset type codes used by the wealth list. entryMap pairs
 * each of the eight codes with the class name of its launcher.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.valnolor.wcf.finances.appointment.entry.MyMakeAppointmentEntry;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsEntry;
import com.valnolor.wcf.finances.savepot.WealthSavePotEntry;

import java.util.HashMap;

public abstract class WealthEntry {
    //定期理财
    public static final String ASSET_REGULAR_FUND = "FIXED_TIME_PRODUCT";
    //存钱罐
    public static final String ASSET_SAVING_POT = "SAVING_POT";
    //我的基金
    public static final String ASSET_MY_FUND = "FUND";
    //保险
    public static final String ASSET_INSURANCE = "INSURANCE";
    public static final String ASSET_AU = "AU";
    //证券
    public static final String SECURITY = "SECURITY";
    //预约
    public static final String RESERVATION = "RESERVATION";
    public static final String FUND_MAO = "FUND_MAO";


    public abstract void entry(Context context, Bundle extras);

    private static HashMap<String,String> entryMap;

    /**
     * Built on the first call and cached in the static field. Later calls return the same mutable
     * map, so a change one caller makes is seen by all. Looking up an unlisted code returns null.
     */
    public static HashMap<String, String> entryMap() {
        if (null == entryMap) {
            entryMap = new HashMap<>();
            entryMap.put(ASSET_SAVING_POT, WealthSavePotEntry.class.getName());
            entryMap.put(ASSET_REGULAR_FUND, WealthRegularEntry.class.getName());
            entryMap.put(ASSET_MY_FUND, WealthMyFundsEntry.class.getName());
            entryMap.put(ASSET_INSURANCE, MyInsuranceEntry.class.getName());
            entryMap.put(ASSET_AU, JsbAssetEntry.class.getName());
            entryMap.put(RESERVATION, MyMakeAppointmentEntry.class.getName());
            entryMap.put(SECURITY, WealthSecurityListEntry.class.getName());
            entryMap.put(FUND_MAO, FundMaoEntry.class.getName());
        }
        return entryMap;
    }
}
