/*
 * Sends a buy-amount check to the platform service by adding the operation type, category, product
 * and amount to the shared base parameters. A RequestHelper sends the request and reports the
 * result, parsed as a BaseRes, to the given callback.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.util.HashMap;

public class BuyAmountChecker {

    public static void checkBuyAmount(RequestHelper.RequestCallback requestCallback, String categoryId, String productId, String balance, String tag) {
        RequestHelper helper = new RequestHelper(requestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.CHECK_BUY_AMOUNT.getOperationType());
        params.put("categoryId", categoryId);
        params.put("productId", productId);
        // The balance argument is sent under the key "amount".
        params.put("amount", balance);
        // The operation type goes both into the params and into the request call itself. The tag
        // and the final true are passed to RequestHelper.request unchanged.
        helper.request(App.instance().getString(R.string.service_platform), RequestInfo.CHECK_BUY_AMOUNT.getOperationType(),
                params, new TypeToken<BaseRes>() {
                }.getType(), tag, true);
    }

}
