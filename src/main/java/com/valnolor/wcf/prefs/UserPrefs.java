/*
 * Keeps user, session and display state in the "UserPrefs" file: tokens, session and account
 * names, rates, timestamps and image URLs, each under its own key. Every setter only stages a
 * value on the inherited Editor, and every getter reads the saved file with a fallback, so a
 * caller sets values and then calls save() on the same instance. Most string getters fall back to
 * an empty string. The exceptions are the two rate fields, which fall back to "0.00", and the long
 * and Boolean getters noted below.
 */
package com.valnolor.wcf.prefs;

import android.content.Context;

public class UserPrefs extends BasePrefs {
    private static final String PREFS_NAME = "UserPrefs";
    private String OPEN_UDID = "open_udid"; // 1
    private String CACHE_CODE = "cache_code"; // 2
    private String SESSION = "session"; // 3
    private String ACTIVE_TIME = "active_time"; // 4
    private String TOKEN = "token";// 5
    private String CURRENT = "current";// 6
    private String PRIOR = "prior";// 7
    private String USER_NAME = "user_name";// 8
    private String PROFIT_RATE = "profit_rate";// 9
    private String PROFIT_RATE_TIMES = "profit_rate_times";// 10
    private String EARN_MONEY_TIME_OUT = "earn_money_time_out";
    private String IMG_SAVE = "img_save";// 11
    private String IS_SHOW_LOCK = "is_show_lock";// 12
    private String PHOTO_SVAE_IMAGE_URL = "photo_save_image_url";// 13
    private String CURRENT_TIME = "current_time";// 14
    private String BANNER = "banner"; // 15
    private String CLIENT_REFRESH_TOKEN = "CLIENT_REFRESH_TOKEN";

    private String RECOMMEND_ACTIVITY = "recommend_activity";
    private String BOOT_IMAGE = "";

    /**
     * Private, so instances come only from get(), which builds a new one per call; values staged
     * on one instance are not visible through another until saved.
     */
    private UserPrefs(Context context) {
        super(context, PREFS_NAME);
    }


    /**
     * 获取偏好参数的实例
     *
     */
    public static UserPrefs get(Context context) {
        return new UserPrefs(context);
    }


    /**
     * 设置相册图片URL
     */
    public void setPhotoSaveImageUrl(String url) {
        // Stored under "photo_save_image_url"; the spelling of the field name does not affect the
        // key.
        putString(PHOTO_SVAE_IMAGE_URL, url);
    }

    /**
     * 获取相册图片URL
     */
    public String getPhotoSaveImageUrl() {
        return getString(PHOTO_SVAE_IMAGE_URL, "");
    }


    /**
     * 设置是否保存设备
     */
    public void setImgSave(String imgSave) {
        putString(IMG_SAVE, imgSave);
    }

    /**
     * 是否保存设备
     */
    public String getImgSave() {
        return getString(IMG_SAVE, "");
    }

    /**
     * 设置CacheCode
     */
    public void setCacheCode(String cacheCode) {
        putString(CACHE_CODE, cacheCode);
    }

    /**
     * 获取CacheCode
     */
    public String getCacheCode() {
        return getString(CACHE_CODE, "");
    }

    /**
     * 设置活动时间
     */
    public void setActiveTime(Long time) {
        // Unboxes the Long, so a null argument throws NullPointerException.
        putLong(ACTIVE_TIME, time);

    }

    /**
     * 获得活动时间
     */
    public String getActiveTime() {
        // Long.MIN_VALUE marks a value that was never stored. An unset key yields "", and a stored
        // 1700 yields "1700". A stored Long.MIN_VALUE would also read back as "".
        long time = getLong(ACTIVE_TIME, Long.MIN_VALUE);
        return time == Long.MIN_VALUE ? "" : String.valueOf(time);
    }

    /**
     * 设置openudid
     */
    public void setOpenUdid(String openUdid) {
        putString(OPEN_UDID, openUdid);

    }

    /**
     * 获得openudid
     */
    public String getOpenUdid() {
        return getString(OPEN_UDID, "");
    }

    /**
     * 设置Token
     */
    public void setToken(String token) {
        putString(TOKEN, token);

    }

    /**
     * 获得Token
     */
    public String getToken() {
        return getString(TOKEN, "");
    }

    /**
     * 设置Session
     */
    public void setSession(String session) {
        putString(SESSION, session);

    }

    /**
     * 获得Session
     */
    public String getSession() {
        return getString(SESSION, "");
    }

    /**
     * 当前
     */
    public void setCurrent(String current) {
        putString(CURRENT, current);
        // Both null and "" skip the copy into PRIOR, so PRIOR keeps the last non-empty value. For
        // example, setCurrent("a") then setCurrent("") leaves PRIOR at "a". The two puts share one
        // Editor, so a single save() writes both.
        if (current != null && !"".equals(current)) {
            setPrior(current);
        }
    }

    /**
     * 获取当前
     */
    public String getCurrent() {
        return getString(CURRENT, "");
    }

    /**
     * 用户名
     */
    public void setUserName(String userName) {
        putString(USER_NAME, userName);
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return getString(USER_NAME, "");
    }

    /**
     * 利率
     */
    public void setProfitRate(String profitRate) {

        putString(PROFIT_RATE, profitRate);
    }

    /**
     * 利率
     */
    public String getProfitRate() {
        // Unset rates read as the string "0.00" rather than empty, and getProfitRateTimes does the
        // same.
        return getString(PROFIT_RATE, "0.00");
    }

    /**
     * 利率
     */
    public void setProfitRateTimes(String profitRate) {
        putString(PROFIT_RATE_TIMES, profitRate);
    }

    /**
     * 利率
     */
    public String getProfitRateTimes() {
        return getString(PROFIT_RATE_TIMES, "0.00");
    }

    /**
     * 设置赚钱超时时间
     */
    public void setEarnMoneyTimeOut(long timeOut) {
        putLong(EARN_MONEY_TIME_OUT, timeOut);
    }

    /**
     * 获取赚钱超时时间
     */
    public long getEarnMoneyTimeOut() {
        // Returns 0 when no timeout has been stored.
        return getLong(EARN_MONEY_TIME_OUT, 0L);
    }

    /**
     * 上一次
     */
    public void setPrior(String prior) {
        putString(PRIOR, prior);
    }

    /**
     * 获得上一次
     */
    public String getPrior() {
        return getString(PRIOR, "");
    }

    /**
     * 设置手势锁是否展示
     */
    public void setIsShowLock(Boolean isShowLock) {
        // Unboxes the Boolean, so null throws NullPointerException.
        putBoolean(IS_SHOW_LOCK, isShowLock);
    }

    /**
     * 获取手势锁是否展示
     */
    public Boolean getIsShowLock() {
        // The primitive result is boxed, so callers never get null here.
        return getBoolean(IS_SHOW_LOCK, false);
    }

    /**
     * 设置当前时间
     */
    public void setCurrentTime(long time) {
        putLong(CURRENT_TIME, time);
    }

    /**
     * 获取当前时间，未设置时为系统当前时间
     */
    public long getCurrentTime() {
        // With no stored value, the fallback is read at call time, so two calls on an unset key
        // can return different values.
        return getLong(CURRENT_TIME, System.currentTimeMillis());
    }

    public void setBanner(String banner) {
        putString(BANNER, banner);

    }

    /**
     * 获得Banner
     */
    public String getBanner() {
        return getString(BANNER, "");
    }

    public void setClientRefreshToken(String clientRefreshToken) {
        putString(CLIENT_REFRESH_TOKEN, clientRefreshToken);
    }

    /**
     * 获得ClientRefreshToken
     */
    public String getClientRefreshToken() {
        return getString(CLIENT_REFRESH_TOKEN, "");
    }

    /**
     * 获取推荐图片
     */
    public String getRecommendActivity() {
        return getString(RECOMMEND_ACTIVITY, "");
    }

    /**
     * 设置推荐图片
     */
    public void setRecommendActivity(String recommendActivity) {
        putString(RECOMMEND_ACTIVITY, recommendActivity);
    }

    public String getBootImage() {
        return getString(BOOT_IMAGE, "");
    }

    public void setBootImage(String bootImage) {
        putString(BOOT_IMAGE, bootImage);
    }
}
