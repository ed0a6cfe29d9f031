/*
 * Loads the province, city and region tree and flattens each level into arrays of names.
 * getPreCity sends GET_PRE_CITY with only the base map and the caller's tag. In the reply, each
 * province lists its cities and each city lists its regions, and every level carries its own code
 * plus the codes of its parents. getProvinces, getCities and getRegions copy one level's names in
 * list order, so an index into the returned array is also an index into the list passed in.
 */
package com.valnolor.wcf.insurance.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

public class GetPreCity extends BaseRes {

    private static final long serialVersionUID = 1547697496731437873L;

    public Body body;

    public static void getPreCity(NetCallback callback, String tag) {
        CallbackHolder hodler = new CallbackHolder(callback);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.GET_PRE_CITY.getOperationType());
        hodler.send(App.instance().getString(R.string.service_platform), RequestInfo.GET_PRE_CITY.getOperationType(), map, GetPreCity.class, tag);
    }

    /**
     * The output length equals the list size. An empty list gives an empty array, and a null list
     * throws NullPointerException at size(). For example, a list of two provinces gives a
     * two-element array of their provinceName values, and a null name stays null.
     */
    public static String[] getProvinces(ArrayList<Province> provinces) {
        String[] items = new String[provinces.size()];

        for (int i = 0; i < provinces.size(); i++) {
            items[i] = provinces.get(i).provinceName;
        }

        return items;
    }

    /**
     * Same copy as getProvinces, reading cityName.
     */
    public static String[] getCities(ArrayList<City> cities) {
        String[] items = new String[cities.size()];

        for (int i = 0; i < cities.size(); i++) {
            items[i] = cities.get(i).cityName;
        }

        return items;
    }

    /**
     * Same copy as getProvinces, reading regionName.
     */
    public static String[] getRegions(ArrayList<Region> regions) {
        String[] items = new String[regions.size()];

        for (int i = 0; i < regions.size(); i++) {
            items[i] = regions.get(i).regionName;
        }

        return items;
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = 4527531278585656110L;

        public ArrayList<Province> records;

    }

    public static class Province implements Serializable {

        private static final long serialVersionUID = -7573884454856906335L;

        public String code;

        public String provinceName;

        public ArrayList<City> cityList;

    }

    /**
     * A city records provinceCode, while a region records both cityCode and provinceCode.
     */
    public static class City implements Serializable {

        private static final long serialVersionUID = 5540256745509645091L;

        public String code;

        public String cityName;

        public String provinceCode;

        public ArrayList<Region> regionList;
    }

    public static class Region implements Serializable {

        private static final long serialVersionUID = -8083297403612411117L;

        public String code;

        public String regionName;

        public String cityCode;

        public String provinceCode;
    }
}
