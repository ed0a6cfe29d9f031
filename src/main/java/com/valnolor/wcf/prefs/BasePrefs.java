/*
 * Wraps one named SharedPreferences file for subclasses. The typed getters read straight from the
 * file. The typed putters stage values on a single Editor, which is created on the first put and
 * kept for the life of the object. Staged values are not visible to the getters and are not
 * persisted until save() commits them, so a caller must finish a batch of puts with save() on the
 * same instance.
 */
package com.valnolor.wcf.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好基类
 */
public class BasePrefs {
    private SharedPreferences prefs;
    /**
     * Null until the first put; after save() it is kept, so later puts keep staging on the same
     * Editor.
     */
    private SharedPreferences.Editor editor;

    /**
     * 获取一个偏好接口
     * <p>Note: name没有限制，但是应该尽量使用互联网上的唯一标示。
     *
     * @param context 上下文
     * @param name    偏好唯一标示
     */
    protected BasePrefs(Context context, String name) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        prefs = context.getSharedPreferences(name, 0);
    }

    /**
     * 获取boolean偏好
     */
    protected boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * 获取float偏好
     */
    protected float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    /**
     * 获取int偏好
     */
    protected int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * 获取long偏好
     */
    protected long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * 获取String偏好
     */
    protected String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * 保存boolean偏好
     */
    protected void putBoolean(String key, boolean value) {
        ensureEditorAvailability();
        editor.putBoolean(key, value);

    }

    /**
     * 保存float偏好
     */
    protected void putFloat(String key, float value) {
        ensureEditorAvailability();
        editor.putFloat(key, value);
    }

    /**
     * 保存int偏好
     */
    protected void putInt(String key, int value) {
        ensureEditorAvailability();
        editor.putInt(key, value);

    }

    /**
     * 保存long偏好
     */
    protected void putLong(String key, long value) {
        ensureEditorAvailability();
        editor.putLong(key, value);

    }

    /**
     * 保存Sting偏好
     */
    protected void putString(String key, String value) {
        ensureEditorAvailability();
        editor.putString(key, value);
    }

    /**
     * 提交修改的偏好
     */
    public void save() {
        // No put was ever made on this instance, so there is nothing to commit.
        if (editor != null) {
            // commit() writes synchronously; its boolean result is ignored here.
            editor.commit();
        }

    }

    private void ensureEditorAvailability() {
        if (editor == null) {
            editor = prefs.edit();
        }
    }

}
