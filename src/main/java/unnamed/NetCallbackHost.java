package unnamed;

import android.app.Activity;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs a fund-portfolio request (operationType is the path under the base url) for a Callback and
 * hands the parsed reply back to its onResponse. The host keeps itself alive until its reply has
 * arrived, because RequestHelper holds its callback only weakly.
 */
public class NetCallbackHost implements RequestHelper.RequestCallback {

    private static final Set<NetCallbackHost> PENDING = Collections.synchronizedSet(new HashSet<NetCallbackHost>());

    private final Callback callback;
    private int pendingCount;

    public interface Callback {
        /**
         * @param type operationType of the request
         * @param json the parsed reply (code 0) or null
         * @param code 0 parsed, 1 network failure, 2 unreadable reply
         * @param tag  the tag given with the request
         */
        void onResponse(String type, Object json, int code, String tag);

        Activity getBaseActivity();
    }

    /**
     * The callback of the screens that take any request of this host.
     */
    public interface NetCallback extends Callback {
    }

    public NetCallbackHost(Callback callback) {
        this.callback = callback;
    }

    public void request(String url, String method, HashMap<String, String> params, Type type, String tag) {
        synchronized (PENDING) {
            pendingCount++;
            PENDING.add(this);
        }
        new RequestHelper(this).post(url, method, params, type, tag, false);
    }

    public void send(String url, String method, HashMap<String, String> params, Type type, String tag) {
        request(url, method, params, type, tag);
    }

    public void execute(String url, String method, HashMap<String, String> params, Type type, String tag) {
        request(url, method, params, type, tag);
    }

    @Override
    public void callBack(String type, Object response, int state, String errMsg, boolean isSilent) {
        synchronized (PENDING) {
            if (--pendingCount <= 0) {
                PENDING.remove(this);
            }
        }
        if (callback != null) {
            callback.onResponse(type, response, state, errMsg);
        }
    }

    @Override
    public Activity getBaseActivity() {
        return callback == null ? null : callback.getBaseActivity();
    }
}
