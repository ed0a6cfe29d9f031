/*
 * Fetches the member profile (head icon, bound social accounts, identity card and mobile binding)
 * and keeps a local copy of it. `getMemberInfo` sends the request through a callback.
 * `getLocalData` and `saveMemberInfoData` read and write the copy in `ObjectCache`, keyed on the
 * current user's stored string from `UserPrefs`. The two cache methods use the same key rule, so
 * data saved for one user is read back only for that user. `IsRealName` names the wire values for
 * the real-name flag.
 */
package com.valnolor.wcf.safety.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.prefs.UserPrefs;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.ObjectCache;

/**
 * 获取用户信息
 *
 */
public class MemberInfo extends BaseRes implements Serializable {

    private static final long serialVersionUID = -2322211690889281027L;
    public Body body;

    /**
     * `imgYesNo` is sent as given under that key, along with the operation type, to the
     * `service_platform` address.
     */
    public static void getMemberInfo(final CallbackHolder.NetCallback mNetCallback, final String imgYesNo,
                                     final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.GET_MEMBER_INFO.getOperationType());
        parm.put("imgYesNo", imgYesNo);
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_MEMBER_INFO.getOperationType(), parm, MemberInfo.class, flowId);
    }

    /**
     * The cache key is the first 160 characters of the current user string. A 200-character value
     * uses characters 0 to 159. An empty value, or one shorter than 160 characters, skips the
     * cache and returns null.
     */
    public static MemberInfo getLocalData() {
        MemberInfo mData = null;
        final String current = UserPrefs.get(App.instance()).getCurrent();
        if (!current.equals("") && current.length() >= 160) {
            final String fileln = current.substring(0, 160);
            mData = (MemberInfo) ObjectCache.getInstance().get(fileln);
        }
        return mData;
    }

    /**
     * Null data, or a user string that is empty or shorter than 160 characters, is ignored.
     * Otherwise the same 160-character key as `getLocalData` is used, inserting on first save and
     * updating after that.
     */
    public static void saveMemberInfoData(final MemberInfo mData) {
        final String current = UserPrefs.get(App.instance()).getCurrent();
        if (mData != null && !current.equals("") && current.length() >= 160) {
            final String fileln = current.substring(0, 160);
            if (ObjectCache.getInstance().get(fileln) == null) {
                ObjectCache.getInstance().insert(fileln, mData);
            } else {
                ObjectCache.getInstance().update(fileln, mData);
            }
        }
    }

    /**
     * `YES` is `"1"` and `NO` is `"0"`, for comparing against string flags such as `yesNo`.
     */
    public static enum IsRealName {
        YES("1"), NO("0");

        public String value;

        IsRealName(String value) {
            this.value = value;
        }
    }

    public class Body implements Serializable {
        private static final long serialVersionUID = 6446577838584101479L;

        public String headIcon;// 头像
        public String wbNickName;// 新浪微博昵称
        public String weiboBinded;// 微博是否绑定
        public String weChatName;// 微信名
        public String weChatBinded;// 微信是否绑定
        public IdentityCardBindInfo identityCardBindInfo;// 身份证是否绑定
        public MobileBindInfo mobileBindInfo; // 手机号是否绑定
    }

    public class IdentityCardBindInfo implements Serializable {
        private static final long serialVersionUID = 6736669161796356784L;
        public String identityCard;
        public String realName;
        public String yesNo;
    }

    public class MobileBindInfo implements Serializable {
        private static final long serialVersionUID = -1840900230741459522L;
        public String mobile;
        public String yesNo;
    }
}
