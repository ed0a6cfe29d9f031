package unnamed;

import com.valnolor.wcf.comm.BaseRes;

/**
 * Acts on the reply of a CHECK_CAN_BUY request of a product page.
 */
public interface CheckCanBuyCallback {
    /**
     * @param response the CheckCanBuyRes reply
     * @param tag      the request's tag: "isFrist" for the check made when the page opens
     */
    void handleResponse(BaseRes response, String tag);

    /**
     * The check is sent again (after the login); the page waits for its reply.
     */
    void onRecheck();
}
