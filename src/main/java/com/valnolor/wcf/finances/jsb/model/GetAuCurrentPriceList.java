/*
 * Holds gold price chart data: the current price, a direction code, a display flag, the lowest and
 * highest prices, and a list of time/price points. The two request methods use different operation
 * types but parse into the same class. getPrices turns the points into chart coordinates.
 */
package com.valnolor.wcf.finances.jsb.model;

import android.graphics.PointF;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 金价走势图
 */
public class GetAuCurrentPriceList implements Serializable {
    private static final long serialVersionUID = 1685478754731022746L;
    public int status;
    /** 当前金价 */
    public String auPrice;
    public String msg;
    /** 0=稳定（黑色），1=上涨(红色)，2=下跌（绿色) */
    public String direction;
    /** 0=不显示，1=显示 */
    public String isShow;
    /**
     * Numeric bounds sent by the server; getPrices does not compute or check them against the
     * points.
     */
    public double minAuPrice;
    public double maxAuPrice;
    public ArrayList<AuPirce> array;

    /**
     * Each point keeps its price as a string; getPrices parses it.
     */
    public static class AuPirce implements Serializable {
        private static final long serialVersionUID = -6436463119654915869L;
        public String time;
        public String auPrice;
    };
    public static void getAuCurrentPriceList(RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        params.put("operationType", RequestInfo.GET_AU_CURRENT_PRICE_LIST
                .getOperationType());
        requestHelper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_AU_CURRENT_PRICE_LIST.getOperationType(),
                params, new TypeToken<BaseRes<GetAuCurrentPriceList>>() {
                }.getType(), "");
    }

    /**
     * Same response type as getAuCurrentPriceList, so the caller tells the two replies apart by
     * operation type.
     */
    public static void getAuPriceList(RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        params.put("operationType",
                RequestInfo.GET_AU_PRICE_LIST.getOperationType());
        requestHelper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_AU_PRICE_LIST.getOperationType(), params,
                new TypeToken<BaseRes<GetAuCurrentPriceList>>() {
                }.getType(), "");
    }

    /**
     * Uses each point's list index as x and its parsed price as y, so ["2.5", "3.0"] becomes (0,
     * 2.5) and (1, 3.0). A null list gives an empty result. A non-numeric price throws
     * NumberFormatException, and a null price throws NullPointerException.
     */
    public static ArrayList<PointF> getPrices(ArrayList<AuPirce> auPrices) {
        ArrayList<PointF> prices = new ArrayList<PointF>();
        if (auPrices != null) {
            for (int i = 0; i < auPrices.size(); i++) {
                prices.add(new PointF(i, Float.parseFloat(auPrices.get(i).auPrice)));
            }
        }
        return prices;
    }
}
