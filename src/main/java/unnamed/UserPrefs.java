/*
 * A singleton over the preference store "UserSPUtils" that holds profile values, lock flags and
 * session data. Plain values use fixed keys through PreferenceStore's put and get methods. Session
 * cookies are kept as one JSON object under "session", keyed by the third '/'-separated segment of
 * a request key. Per-user items such as the fingerprint and the risk level live in a JSON object
 * stored under the first 160 characters of the current value, each serialized with JsonParser.
 * Those items therefore follow whichever current value is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valnolor.wcf.comm.App;

import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 用户偏好设置业务类
 *
 */
public class UserPrefs extends PreferenceStore {

    /**
     * Created on the first getInstance call, which keeps that caller's context. Contexts passed in
     * later calls are ignored.
     */
    private static UserPrefs instance;
    private String openUuidKey = "openUUid";//开放平台唯一标示
    private String sessionKey = "session";
    private String currentKey = "current";
    private String isOpenLockKey = "isOpenLock";//是否开启手势密码
    private String isShowLockKey = "isShowLock";//是否显示手势密码
    private String headIconKey = "headIcon";//图像
    private String currentTimeKey = "currentTime";//当前系统时间
    private String memberIdKey = "memberId";//会员ID
    private String leaveNumKey = "leaveNum";//手势密码剩余输入次数
    private String fingerprintKey = "fingerprint";//手势密码
    private String serverTimeKey = "serverTime";//服务器时间
    private String mobileKey = "mobile";//手机号码
    private String realNameKey = "realName";//真实姓名
    private String rebalanceWithFingerprintKey = "isRebalanceWithFingerprint";//解绑定的时候指纹验证提示
    private String cancelRebalanceWithFingerprintKey = "isCancleRebalanceWithFingerprint";//取消绑定的时候指纹验证提示
    private String hasRiskLevelKey = "hasRiskLevel";
    private String hasShumiNoticeKey = "hasShumiNotice";

    private UserPrefs(Context context) {
        super(context, "UserSPUtils");
    }

    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    /**
     * Parses jsonString, scans its keys for an exact match with item, and deserializes that entry
     * with JsonParser. It returns null when no key matches, and also on any exception, such as
     * invalid JSON, after printing the stack trace.
     */
    public <T> T getFromJson(String item, String jsonString, Type typeOfT) {
        T object = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()){
                String key = iterator.next();

                if(TextUtils.equals(key, item)) {
                    // putToJson stores each item as a JSON string, so the entry is read as a
                    // string and parsed a second time.
                    object = new JsonParser().fromJson(jsonObject.getString(key), typeOfT);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * A read-modify-write cycle: it loads the folder's JSON or starts an empty object, sets item
     * to value serialized by JsonParser, and stores the whole object back. If the stored JSON is
     * invalid, the exception is caught and nothing is written.
     */
    public void putToJson(String folder, String item, Object value) {
        String folderValue = getString(folder, "");
        JSONObject jsonObject = null;
        try {
            if(TextUtils.isEmpty(folderValue)){
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(folderValue);
            }
            jsonObject.put(item, new JsonParser().toJson(value));
            putString(folder, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no current value is stored. Otherwise the entry named by the first 160
     * characters of the current value is searched as JSON, as putSessionValue wrote it. A current value shorter than 160 characters throws
     * StringIndexOutOfBoundsException, which is not caught here.
     */
    public <T> T getSessionValue(String key, Type typeOfT){
        String session = getInstance(App.instance()).getCurrent();
        if(TextUtils.isEmpty(session)) return null;
        // The default "{}" makes a missing folder parse as an empty object, so the result is null
        // and not an exception.
        return getFromJson(key, getString(session.substring(0, 160), "{}"), typeOfT);
    }

    public void putSessionValue(String key, Object value){
        String session = getInstance(App.instance()).getCurrent();
        if(TextUtils.isEmpty(session)) return;
        // Uses the same 160-character prefix as getSessionValue, so a write here is found by a
        // read with the same current value. With no current value nothing is stored.
        putToJson(session.substring(0, 160), key, value);
    }

    public void setHeadIcon(String headIcon) {
        putString(headIconKey, headIcon);
    }

    public String getHeadIcon() {
        return getString(headIconKey, "");
    }

    public void setOpenUuid(String uuid) {
        putString(openUuidKey, uuid);
    }

    public String getOpenUuid() {
        return getString(openUuidKey, "");
    }

    /**
     * Drops every stored session cookie and writes at once.
     */
    public void clearSession() {
        putString(sessionKey, null);
        commit2();
    }

    /**
     * The key is reduced to its third '/' segment. Both "a/b/c/d" and "a//c" give "c". A key with
     * fewer than three segments throws ArrayIndexOutOfBoundsException, which is not caught. An
     * empty key clears the whole session entry. If the stored JSON is invalid, the catch block
     * stores a new object holding only this item, and earlier items are lost.
     */
    public void putSessionItem(String key, String value){
        if(TextUtils.isEmpty(key)) {
            putString(sessionKey, null);
            return;
        }
        try {
            key = key.split("/")[2];
            String current = getInstance(App.instance()).getString(sessionKey, "");
            JSONObject jsonObject = null;
            if(TextUtils.isEmpty(current)){
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(current);
            }
            jsonObject.put(key, value);
            putString(sessionKey, jsonObject.toString());
        } catch (JSONException e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            putString(sessionKey, jsonObject.toString());
        }

    }

    /**
     * Uses the same third-segment reduction as putSessionItem. It returns "" for an empty key,
     * when there is no match, or on a JSON error. A JSON error also clears the stored session.
     */
    public String getSessionItem(String key){
        String resultJson = "";

        try {
            if(!TextUtils.isEmpty(key)) {
                key = key.split("/")[2];
                //获取sessionId的保存字符串
                String sessionContent = getInstance(App.instance())
                        .getString(sessionKey, "");
                JSONObject jsonObject = null;
                //判断是否有sessionId
                if (TextUtils.isEmpty(sessionContent)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(sessionContent);
                }
                Iterator<String> iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    String jsonKey = iterator.next();

                    if (key.equals(jsonKey)) {
                        resultJson = jsonObject.getString(jsonKey);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.logInfo("JSONException", e.toString());
            putString(sessionKey, null);
        }

        return resultJson;
    }

    /**
     * Stores the value. A non-empty value also resets the open-lock flag by comparing its
     * characters 320 to 480 with PasswordEncryptor.encrypt("1"). A value shorter than 480
     * characters throws StringIndexOutOfBoundsException.
     */
    public void setCurrent(String current) {
        putString(currentKey, current);
        if (!TextUtils.isEmpty(current)) {
            boolean result = TextUtils.equals(PasswordEncryptor.encrypt("1"), current.substring(320, 480));
            setOpenLock(result);
        }
    }

    public String getCurrent() {
        return getString(currentKey, "");
    }

    public void setOpenLock(Boolean isOpenLock) {
        putBoolean(isOpenLockKey, isOpenLock);
    }

    public Boolean getOpenLock() {
        return getBoolean(isOpenLockKey, false);
    }

    public void setShowLock(Boolean isShowLock) {
        putBoolean(isShowLockKey, isShowLock);
    }

    public Boolean getShowLock() {
        return getBoolean(isShowLockKey, false);
    }

    public void setRebalanceWithFingerprint(Boolean isWithFingerprint) {
        putBoolean(rebalanceWithFingerprintKey, isWithFingerprint);
    }

    public Boolean getRebalanceWithFingerprint() {
        return getBoolean(rebalanceWithFingerprintKey, false);
    }

    public void setCancelRebalanceWithFingerprint(Boolean isWithFingerprint) {
        putBoolean(cancelRebalanceWithFingerprintKey, isWithFingerprint);
    }

    public Boolean getCancelRebalanceWithFingerprint() {
        return getBoolean(cancelRebalanceWithFingerprintKey, false);
    }

    /**
     * 设置退出时间
     * @param currentTime
     */

    public void setCurrentTime(long currentTime) {
        putLong(currentTimeKey, currentTime);
    }

    /**
     * 获取退出时间
     * @return
     */
    public long getCurrentTime() {
        // With nothing stored, the current time is returned, so a read before any set gives "now".
        return getLong(currentTimeKey, System.currentTimeMillis());
    }


    public String getMemberId() {
        return getString(memberIdKey, "");
    }


    public void setMemberId(String memberId) {
        putString(memberIdKey, memberId);
    }
    /* 设置输入次数 */

    public void setLeaveNum(int leaveNum) {
        putInt(leaveNumKey, leaveNum);
    }
    /* 获取输入次数 */

    public int getLeaveNum() {
        // Defaults to 5 when no count has been stored.
        return getInt(leaveNumKey, 5);
    }

    /**
     * Returns null unless the session JSON holds an item under fingerprintKey, as setFingerprint
     * writes it.
     */
    public String getFingerprint() {
        return getSessionValue(fingerprintKey, String.class);
    }

    public void setFingerprint(String fingerprint) {
        // Stored per current value, so setting a different current value hides this fingerprint
        // until that value is set again.
        putSessionValue(fingerprintKey, fingerprint);
    }

    public void setServerTime(String systemTime) {
        putString(serverTimeKey, systemTime);
    }

    public String getMobile() {
        return getString(mobileKey, "");
    }

    public void setMobile(String mobile) {
        putString(mobileKey, mobile);
    }

    public String getRealName() {
        return getString(realNameKey, "");
    }

    public void setRealName(String real_name) {
        putString(realNameKey, real_name);
    }

    /**
     * Same lookup as getFingerprint: the item under hasRiskLevelKey in the session JSON.
     */
    public String getHasRiskLevel() {
        return getSessionValue(hasRiskLevelKey, String.class);
    }

    public void setHasRiskLevel(String hasRiskLevel) {
        // Stored in the same per-current-value JSON as the fingerprint.
        putSessionValue(hasRiskLevelKey, hasRiskLevel);
    }

    public void setHasShumiNotice(Boolean hasShumi) {
        putBoolean(hasShumiNoticeKey, hasShumi);
    }

    public Boolean getHasShumiNotice() {
        return getBoolean(hasShumiNoticeKey,false);
    }

}
