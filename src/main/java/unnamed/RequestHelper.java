/*
 * Sends requests through Retrofit, parses each response body into the requested type and reports
 * the result to a callback. The callback and its activity are held only through weak references.
 * request and post build their parameters the same way and differ only in which API method they
 * call. Both end in enqueueCall, which saves any Set-Cookie values under the URL, parses the body
 * and passes the outcome to dispatchResult. The reported state is 0 for a parsed response, 2 when
 * handling or parsing fails, and 1 when the call itself fails.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 基于 Retrofit 框架的  Network 请求类
 */
public class RequestHelper {

    /**
     * Weak references let the callback and its activity be garbage-collected while a call is still
     * running. If a reference has been cleared, the result is dropped and only a log line is
     * written.
     */
    private WeakReference<Downloads.DownloadCallback> callbackRef;
    private WeakReference<Activity> activityRef;

    /**
     * callBack receives, in order: the method name, the parsed result or null, the state code, the
     * caller's userData, and the silent flag.
     */
    public interface RequestCallback extends Downloads.DownloadCallback {
        void callBack(String type, Object response, int state, String errMsg, boolean isSilent);
        Activity getBaseActivity();
    }

    /**
     * 构造
     *
     * @param cbk 回调
     */
    public RequestHelper(Downloads.DownloadCallback cbk) {
        // The activity is captured only once, here. If the callback has no activity at this point,
        // activityRef stays null and dispatchResult skips its finishing check.
        callbackRef = new WeakReference<>(cbk);
        if (cbk != null && cbk.getBaseActivity() != null) {
            activityRef = new WeakReference<>(cbk.getBaseActivity());
        }
    }

    /**
     * 执行一个get请求
     *
     * @param url    url
     * @param method 操作名字
     * @param param  参数
     * @param cls    返回类型
     */
    public void get2(final String url,
                     final String method,
                     HashMap<String, String> param,
                     final Type cls,
                     final String args) {
        // Delegates to request with isSilent false, so it issues the same API call as request.
        request(url, method, param, cls, args, false);
    }

    /**
     * 请求带param
     *
     * @param url      base url
     * @param method   方法
     * @param param    参数
     * @param cls      对象
     * @param userData 可以携带的数据
     * @param isSilent 是否静默
     */
    public void request(final String url,
                        final String method,
                        HashMap<String, String> param,
                        final Type cls,
                        final String userData,
                        final boolean isSilent) {
        // The URL selects the API instance. Here the method name goes only into the built
        // parameters, whereas post also passes it to the API call itself.
        Call<ResponseBody> call = NetworkClient.getApi(url).postWcfPay(NetworkClient.getInstance().buildRequestParams(method, param));
        enqueueCall(url, method, cls, userData, isSilent, call);
    }

    /**
     * post请求
     */
    public void post(final String url,
                     final String method,
                     HashMap<String, String> param,
                     final Type cls,
                     final String userData,
                     final boolean isSilent) {
        Call<ResponseBody> call = NetworkClient.getApi(url).postOperation(method, NetworkClient.getInstance().buildRequestParams(method, param));
        enqueueCall(url, method, cls, userData, isSilent, call);
    }

    private void enqueueCall(final String url, final String method, final Type cls,
                             final String userData, final boolean isSilent, Call<ResponseBody> call) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.logInfo("request", "operationType: "+method);
                try {
                    Map<String, List<String>> headerMap = response.headers().toMultimap();
                    // toMultimap lower-cases header names, so "set-cookie" matches any casing.
                    // Multiple cookies are joined with ";", so "a=1" and "b=2" give "a=1;b=2;".
                    List<String> headerCookies = headerMap.get("set-cookie");

                    String cookieStr = "";
                    if (headerCookies != null && headerCookies.size() > 0) {
                        for (String item : headerCookies) {
                            cookieStr += item + ";";
                        }
                    }
                    LogUtils.logInfo("cookie", url + " save : " + cookieStr);

                    // Cookies are stored under the request URL, and only when at least one
                    // arrived. A response without Set-Cookie leaves the previously saved value in
                    // place.
                    if (!TextUtils.isEmpty(cookieStr)) {
                        UserPrefs app = UserPrefs.getInstance(App.instance());
                        app.putSessionItem(url, cookieStr);
                        app.commit();
                    }

                    // A missing body, a parse error, or a cls that does not produce a BaseRes all
                    // throw here and are reported below as state 2.
                    BaseRes retObj = (BaseRes) new JsonParser().parse(response.body().string(), cls);
                    dispatchResult(method, retObj, 0, userData, isSilent);
                } catch (Exception e) {
                    LogUtils.logError("onResponse", "数据解析异常 " + method);
                    e.printStackTrace();
                    // 异常状態
                    dispatchResult(method, null, 2, userData, isSilent);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.logError("onResponse", "请求失败 " + method);
                t.printStackTrace();
                // 网络异常
                dispatchResult(method, null, 1, userData, isSilent);
            }
        });
    }


    /**
     * 静默
     *
     * @param url     url
     * @param params 参数
     */
    public void sendSilently(String url, HashMap<String, String> params) {
        // Adds a trailing slash when it is missing, so "api" becomes "api/" and "api/" stays
        // unchanged.
        url = url.endsWith("/") ? url : url + "/";
        Call call = NetworkClient.getApi(url).postRoot(NetworkClient.getInstance().buildRequestParams("", params));

        // 异步回调
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    private void dispatchResult(String method, Object response, int state, String userData, boolean isSilent) {
        if (callbackRef == null || callbackRef.get() == null) {
            LogUtils.logInfo("Network", method + " callBack is null");
        } else {
            // The result is delivered when no activity was captured, or when the captured activity
            // is still alive and not finishing. A collected or finishing activity causes the
            // result to be dropped.
            if (activityRef == null || (activityRef.get() != null && !activityRef.get().isFinishing())) {
                callbackRef.get().callBack(method, response, state, userData, isSilent);
            } else {
                LogUtils.logInfo("Network", activityRef.getClass() + " activity is null or Finished");
            }
        }
    }
}
