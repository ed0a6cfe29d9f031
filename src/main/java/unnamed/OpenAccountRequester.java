/*
 * Sends the account-opening request. It starts from the shared base parameters and adds the
 * OPEN_ACCOUNT operation type. It then sends the request through RequestHelper.get2 to the address
 * in the service_platform string resource, with replies typed as BaseRes and delivered to the
 * caller's callback.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.util.HashMap;

/**
 * 开通账户
 * 
 */
public class OpenAccountRequester {

	public static void requestOpenAccount(RequestHelper.RequestCallback callback) {
		RequestHelper helper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.OPEN_ACCOUNT.getOperationType());
		helper.get2(App.instance().getString(R.string.service_platform), RequestInfo.OPEN_ACCOUNT.getOperationType(), params, new TypeToken<BaseRes>() {
		}.getType(), "");
	}

}
