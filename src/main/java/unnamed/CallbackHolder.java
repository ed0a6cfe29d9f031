package unnamed;

import android.app.Activity;

import com.valnolor.wcf.comm.BaseActivity;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs a wcf request for a NetCallback (a screen, a tab view or a background job) and hands the
 * parsed reply back to it. The holder keeps itself alive until its reply has arrived, because
 * RequestHelper holds its callback only weakly.
 */
public class CallbackHolder implements RequestHelper.RequestCallback {

    private static final Set<CallbackHolder> PENDING = Collections.synchronizedSet(new HashSet<CallbackHolder>());

    private final NetCallback netCallback;
    private int pendingCount;

    public interface NetCallback {
        /**
         * @param type      operationType of the request
         * @param response  the parsed reply (state 0) or null
         * @param state     0 parsed, 1 network failure, 2 unreadable reply
         * @param msg       the tag given with the request
         */
        void callBack(String type, Object response, int state, String msg);

        BaseActivity getHostActivity();
    }

    public CallbackHolder(NetCallback netCallback) {
        this.netCallback = netCallback;
    }

    /**
     * Posts method with params to the gateway at url; the reply is parsed into type.
     */
    public void request(String url, String method, HashMap<String, String> params, Type type, String tag) {
        synchronized (PENDING) {
            pendingCount++;
            PENDING.add(this);
        }
        new RequestHelper(this).request(url, method, params, type, tag, false);
    }

    public void send(String url, String method, HashMap<String, String> params, Type type, String tag) {
        request(url, method, params, type, tag);
    }

    public void sendRequest(String url, String method, HashMap<String, String> params, Type type, String tag) {
        request(url, method, params, type, tag);
    }

    @Override
    public void callBack(String type, Object response, int state, String errMsg, boolean isSilent) {
        synchronized (PENDING) {
            if (--pendingCount <= 0) {
                PENDING.remove(this);
            }
        }
        if (netCallback != null) {
            netCallback.callBack(type, response, state, errMsg);
        }
    }

    @Override
    public Activity getBaseActivity() {
        return netCallback == null ? null : netCallback.getHostActivity();
    }
}
