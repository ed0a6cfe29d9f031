/*
 * Generic shape of every server reply: a typed body plus a shared Head that the base activity and
 * fragment read to route each reply.
 */
package com.valnolor.wcf.comm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 网络请求基类<br><br>
 * 此类及其子类不要修改类定义，不要混淆
 */
public class BaseRes<M> implements Serializable {
    private static final long serialVersionUID = -4310544452573526412L; // 所有
    // Res
    // 的公共部分

    // 泛型描述的Response中的body部分
    public M body;

    public Head head;

    public static class Head implements Serializable {

        private static final long serialVersionUID = -3995625450619374529L;

        public int code;

        public int subCode;

        public String msg;

        public String subMsg;

        // 注意这里是返回的服务器时间的字符串
        public String serverTime;
        public String clientRefreshToken;
        /**
         * Any non-empty value takes precedence over a success code and opens the update dialog
         * with this value as its type.
         */
        public String forced;
        /**
         * Only the first entry is read; its errMsg is shown instead of msg.
         */
        public ArrayList<ParamErrList> paramErrList;

        public static class ParamErrList implements Serializable {
            private static final long serialVersionUID = 5514648350981421636L;
            public String paramName;
            public String errMsg;
        }
    }
}
