/*
 * Requests the list of fund categories and describes it. getFundTypeList sends only the base
 * parameters and operationType through a CallbackHolder, naming this class as the response type.
 * Body.records holds FundType entries, each with a code, a name, a default item code and a list of
 * SortItem options with their own codes and names.
 */
package com.valnolor.wcf.finances.fund.mode;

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
 * 获取基金类别列表
 * </p>
 */
public class GetFundTypeListRes extends BaseRes {

    private static final long serialVersionUID = 8405843128764847122L;

    public Body body;

    public static void getFundTypeList(NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);
        RequestInfo info = RequestInfo.GET_FUND_TYPE_LIST;
        HashMap<String, String> param = App.instance().getBaseHashMap();
        param.put("operationType", info.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform), info.getOperationType(), param, GetFundTypeListRes.class, "");
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = -45984359132503727L;
        public ArrayList<FundType> records;
    }


    public static class FundType implements Serializable {

        private static final long serialVersionUID = 2419582382842070871L;
        /**
         * typeCode here and itemCode in SortItem carry the same names as the typeCode and itemCode
         * parameters of SearchByFundTypeRes.searchByFundType.
         */
        public String typeCode;
        public String typeName;
        public String defItemCode;
        public ArrayList<SortItem> sortItem;
    }

    public static class SortItem implements Serializable {

        private static final long serialVersionUID = -6324365991891961808L;
        public String itemCode;
        public String itemName;
    }
}
