/*
 * Fetches the fund category list and holds it as records, a list of FundType entries. Each
 * FundType has a code, a name, a default sort code and its own list of SortItem code/name pairs.
 * getFundTypeList sends only the base parameters plus the operation type through Downloads.request
 * with an empty tag and true.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class GetFundTypeListRes implements Serializable {

    private static final long serialVersionUID = 9168838498466442205L;

    public ArrayList<FundType> records;// 基金数据

    /**
     * 获取基金分类列表信息
     */

    public static void getFundTypeList(Downloads.DownloadCallback listener) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.GET_FUND_TYPE_LIST.getOperationType());
        request.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_FUND_TYPE_LIST.getOperationType(), map, new TypeToken<BaseRes<GetFundTypeListRes>>() {
        }.getType(), "", true);
    }

    public static class SortItem implements Serializable {
        private static final long serialVersionUID = -5982007671975728328L;
        public String itemCode;// String 排序代码
        public String itemName;// String 排序名称

    }

    public static class FundType implements Serializable {

        private static final long serialVersionUID = 7432040002443133153L;
        public String typeCode;// String 分类代码
        public String typeName;// String 分类名称
        /**
         * Stored as a plain code string, not a SortItem reference, so finding the matching item
         * means searching sortItem by itemCode.
         */
        public String defItemCode;// String 默认排序代码
        public ArrayList<SortItem> sortItem;// 排序项

    }
}
