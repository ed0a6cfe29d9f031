package unnamed;

import android.content.Context;

/**
 * Small string settings of the launcher, such as whether the tutorial has been seen
 * ("isFirstOpen").
 */
public class KeyValueStore extends PreferenceStore {

    private static KeyValueStore instance;

    private KeyValueStore(Context context) {
        super(context.getApplicationContext(), "KeyValueStore");
    }

    public static synchronized KeyValueStore getInstance(Context context) {
        if (instance == null) {
            instance = new KeyValueStore(context);
        }
        return instance;
    }

    /**
     * Stores value under key and writes at once.
     */
    public void put(String key, String value) {
        putString(key, value);
        commit2();
    }

    /**
     * The value under key, or "" when none.
     */
    public String get(String key) {
        return getString(key, "");
    }
}
