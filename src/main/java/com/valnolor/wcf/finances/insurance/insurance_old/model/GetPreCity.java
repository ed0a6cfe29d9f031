/*
 * Fetches the configured province, city and region tree and turns each level into a name array.
 * The reply is a list of Province entries, each holding City entries, each holding Region entries,
 * with codes linking children to parents. getProvinces, getCities and getRegions copy names in
 * list order. An index chosen in a returned array therefore points at the same entry in the source
 * list, and the next level is read from that entry.
 */
package com.valnolor.wcf.finances.insurance.insurance_old.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取配置的城市列表
 */
public class GetPreCity implements Serializable {
    private static final long serialVersionUID = 8258690591931528043L;
    public ArrayList<Province> records;

    public static class Province implements Serializable {
        private static final long serialVersionUID = -5964146404741847261L;
        public String code;
        public String provinceName;
        public ArrayList<City> cityList;
    }

    public static class City implements Serializable {
        private static final long serialVersionUID = -2164167412672874683L;
        public String cityName;
        public String code;
        /**
         * provinceCode and cityCode repeat the parent's code. The name arrays below carry no
         * codes, so codes must be read from the list entries.
         */
        public String provinceCode;
        public ArrayList<Region> regionList;
    }

    public static class Region implements Serializable {
        private static final long serialVersionUID = -4445065241343373460L;
        public String code; // 区域
        public String regionName; // 区域名
        public String cityCode; // 城市编号
        public String provinceCode; // 省份编号
    }

    /**
     * Sends only the operation type, so the tree is not filtered by any input.
     */
    public static void getPreCity(RequestHelper.RequestCallback mRequestCallback, String requestKey) {
        RequestHelper helper = new RequestHelper(mRequestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_PRE_CITY.getOperationType());

        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_PRE_CITY.getOperationType(),
                params,
                new TypeToken<BaseRes<GetPreCity>>() {}.getType(),
                requestKey
        );
    }

    /**
     * Returns an array the same length as the list. For example, two provinces give a two-element
     * array with their names at 0 and 1, and an empty list gives an empty array.
     */
    public static String[] getProvinces(ArrayList<Province> provinceList) {
        String[] provinces = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            provinces[i] = provinceList.get(i).provinceName;
        }
        return provinces;
    }

    /**
     * Uses the same index-for-index mapping as getProvinces, applied to a city list such as
     * Province.cityList.
     */
    public static String[] getCities(ArrayList<City> cities) {
        String[] cityNames = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            cityNames[i] = cities.get(i).cityName;
        }
        return cityNames;
    }

    /**
     * Uses the same mapping for regions, such as a City.regionList. A null regionName stays null
     * in the array.
     */
    public static String[] getRegions(ArrayList<Region> regionList) {
        String[] regions = new String[regionList.size()];
        for (int i = 0; i < regionList.size(); i++) {
            regions[i] = regionList.get(i).regionName;
        }
        return regions;
    }
}
