package unnamed;

import android.app.Activity;

/**
 * The request helper under the name the model classes of the account, fund and fund-cat screens
 * use: request/get2 go to the wcf gateway, post to an operation path.
 */
public class Downloads extends RequestHelper {

    /**
     * Receives every result of a request; RequestHelper.RequestCallback is one of these.
     */
    public interface DownloadCallback {
        void callBack(String type, Object response, int state, String errMsg, boolean isSilent);

        Activity getBaseActivity();
    }

    public Downloads(DownloadCallback callback) {
        super(callback);
    }
}
