/*
 * Sends a pre-check request and drops its reply, because the callback's callBack body is empty.
 * The request is sent through sendSilently to the URL the caller supplies.
 */
package unnamed;

import android.app.Activity;

import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.network.RequestInfo;

import java.util.HashMap;

/**
 * 预检查
 * 
 *
 */
public class PreYingmiChecker {
	
	/**
	 * 发送预检查请求，不处理返回结果
	 * @param params 附加的请求参数
	 * @param request_url 请求地址
	 */
	public static void requestPreYingmiCheck(HashMap<String, String> params, String request_url) {
		RequestHelper helper = new RequestHelper(new RequestHelper.RequestCallback() {
			
			@Override
			public Activity getBaseActivity() {
				return currentActivity();
			}

			@Override
			public void callBack(String url, Object body, int tag, String mess,
					boolean isSuccess) {
			}

			public BaseActivity currentActivity() {
				
				return null;
			}
		});
		// A fresh map leaves the caller's params unchanged. Because putAll runs after the
		// operation type is set, a caller key named operationType replaces it.
		HashMap<String, String> _params = new HashMap<String, String>();
		_params.put("operationType", RequestInfo.PRE_YINGMI_CHECK.getOperationType());
		_params.putAll(params);
		helper.sendSilently(request_url, _params);
	}

}
