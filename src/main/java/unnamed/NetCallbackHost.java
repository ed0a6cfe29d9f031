package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs a request for a Callback and hands the parsed reply back to its onResponse: at the wcf
 * gateway when url is service_platform, else at the operation's path under url (the
 * fund-portfolio service). The host keeps itself alive until its reply has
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
        // The wcf gateway takes every operation at one address; the fund-portfolio service takes
        // each operation at its own path under the base url.
        if (TextUtils.equals(url, App.instance().getString(R.string.service_platform))) {
            new RequestHelper(this).request(url, method, params, type, tag, false);
        } else {
            new RequestHelper(this).post(url, method, params, type, tag, false);
        }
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
