/*
 * Gives subclasses typed reads and buffered writes on one named SharedPreferences file. Reads go
 * straight to the stored values, while every put goes into a single Editor created on first use
 * and kept for the object's life, so puts stay invisible to reads until commit2, commit or save
 * writes them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对SharedPreferences的封装
 */
public class PreferenceStore {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    // classes extending PreferenceStore must provide a name for their preference file
    protected PreferenceStore(Context context, String fileName) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(fileName, 0);
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    protected int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    protected long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    protected String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        ensureEditor();
        editor.putBoolean(key, value);
    }

    protected void putInt(String key, int value) {
        ensureEditor();
        editor.putInt(key, value);
    }

    protected void putLong(String key, long value) {
        ensureEditor();
        editor.putLong(key, value);
    }

    protected void putString(String key, String value) {
        ensureEditor();
        editor.putString(key, value);
    }

    public void commit2() {
        if (editor != null) {
            // commit writes synchronously and its boolean result is dropped; with no put or clear
            // since construction there is no editor and nothing happens.
            editor.commit();
        }
    }

    /**
     * Writes the pending puts, like commit2.
     */
    public void commit() {
        commit2();
    }

    public void save() {
        commit2();
    }

    public void clear() {
        ensureEditor();
        if (editor != null) {
            // Clear and commit run together here; puts already pending on this editor still land,
            // because the editor applies its clear before its puts.
            editor.clear().commit();
        }
    }

    private void ensureEditor() {
        if (editor == null) {
            editor = prefs.edit();
        }
    }
}
