/*
 * Requests a fund's trend series and turns it into chart points. getFundTrendDataRes sends
 * fundCode and type with the base parameters through a CallbackHolder. The reply's Body gives
 * maxValue, minValue, type, isShow and records of date/value pairs. getPointValue then maps those
 * records to PointF values, using the record index as x and the parsed value as y, so dates do not
 * appear in the points.
 */
package com.valnolor.wcf.finances.fund.mode;

import android.graphics.PointF;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * <p>
 * 获取基金走势数据
 * </p>
 */
public class GetFundTrendDataRes extends BaseRes {

    private static final long serialVersionUID = -8914977161261692023L;

    public Body body;

    public static void getFundTrendDataRes(NetCallback callback, String fundCode, String type) {
        CallbackHolder holder = new CallbackHolder(callback);
        RequestInfo info = RequestInfo.GET_FUND_TREND_DATA;
        HashMap<String, String> param = App.instance().getBaseHashMap();
        param.put("operationType", info.getOperationType());
        param.put("fundCode", fundCode);
        param.put("type", type);
        holder.request(App.instance().getString(R.string.service_platform), info.getOperationType(), param, GetFundTrendDataRes.class, null);
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = 1879550752317516604L;
        public String maxValue;
        public String minValue;
        public String type;
        public String isShow;
        public ArrayList<KeyValue> records;
    }

    public static class KeyValue implements Serializable {
        private static final long serialVersionUID = 5600605526978600495L;
        public String date;
        public String dataValue;
    }

    /**
     * 将走势数据转换为坐标点，x为数据序号；
     * rise和percentsevendays类型的数值去掉末尾一个字符后再解析
     */
    public static ArrayList<PointF> getPointValue(String type, ArrayList<KeyValue> datas) {
        // A null list yields an empty list. Otherwise one point is added per record, in order.
        ArrayList<PointF> pointFs = new ArrayList<PointF>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                // The type test is case-sensitive, and a null or other type parses the value
                // whole. Example: for type "rise", "0.42%" at index 3 gives (3, 0.42), while a
                // one-character value such as "5" is parsed as is, giving (i, 5).
                if ("rise".equals(type) || "percentsevendays".equals(type)) {
                    String temp = datas.get(i).dataValue;
                    if (temp.length() == 1) {
                        pointFs.add(new PointF(i, Float.parseFloat(datas.get(i).dataValue)));
                    } else {
                        pointFs.add(new PointF(i, Float.parseFloat(temp.substring(0, temp.length() - 1))));
                    }
                } else {
                    // Float.parseFloat throws NumberFormatException on non-numeric text, and that
                    // exception leaves this method without a result.
                    pointFs.add(new PointF(i, Float.parseFloat(datas.get(i).dataValue)));
                }
            }
        }
        return pointFs;
    }
}
