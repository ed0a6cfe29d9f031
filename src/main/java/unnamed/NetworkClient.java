/*
 * Builds Retrofit ApiService clients over OkHttp and supplies the common fields and device details
 * that requests carry. Each client's interceptor attaches the session cookie stored for its base
 * URL. When a reply's head code is 1800, the interceptor runs a silent sign-in request
 * synchronously, stores the returned cookies and sends the original request once more. In
 * debuggable builds it also logs the request, the raw and formatted reply and the elapsed time.
 * createBaseParams gathers the common fields, and buildRequestParams merges them with the caller's
 * fields and strips empty values.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.model.MemberSignSilence;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkClient {

    private static NetworkClient instance;
    /** Replies reach their callbacks on the main thread, where the screens update their views. */
    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
    private final String tag = NetworkClient.class.getName();

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    /**
     * Each call builds a new Retrofit instance and a new OkHttpClient; nothing is cached per base
     * URL.
     */
    public static ApiService getApi(String baseUrl) {
        return NetworkClient.getInstance().createApi(baseUrl);
    }

    private ApiService createApi(String baseUrl) {
        return createService(ApiService.class, baseUrl);
    }

    private <S> S createService(Class<S> serviceClass, String baseUrl) {
        // callbackExecutor affects only enqueued calls; a synchronous execute(), as used by the
        // cookie refresh, still runs on the calling thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createHttpClient(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
        S service = retrofit.create(serviceClass);
        return service;
    }

    private OkHttpClient createHttpClient(final String baseUrl) {

        // baseUrl is captured so that the cookie lookup and the expiry check use the client's base
        // URL rather than each request's full URL.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                long t1 = System.currentTimeMillis();

                Response response = addCookies(baseUrl, chain);
                // At most one retry: the refresh check runs only on the first response.
                if (refreshCookieIfExpired(baseUrl, chain.request().url().url().toString(), response)) {
                    response = addCookies(baseUrl, chain);
                }

                if (isDebuggable()) {
                    ResponseBody responseBody = response.body();
                    final BufferedSource source = responseBody.source();
                    // Buffers the whole body and reads clones of the buffer, so logging does not
                    // consume the body the caller reads later.
                    source.request(Long.MAX_VALUE);
                    final Buffer buffer = source.buffer();
                    Charset UTF8 = Charset.forName("UTF-8");
                    try {
                        LogUtils.logInfo("net_data_request_url", chain.request().toString());
                        LogUtils.logInfo("net_data_response_json", buffer.clone().readString(UTF8));

                        // For the yield_curve2 URL only the raw body is logged, not the formatted
                        // one.
                        if (!chain.request().url().url().toString().contains("goods/portfolio/product/yield_curve2")) {
                            LogUtils.logInfo("net_data_response", JsonFormatter.formatJson(buffer.clone().readString(UTF8)));
                        }

                        long t2 = System.currentTimeMillis();
                        LogUtils.logInfo("requestTime", "" + (t2 - t1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }
        };
        // These 35-second timeouts also apply to the silent sign-in, which gets a client built the
        // same way.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(35, TimeUnit.SECONDS)
                .readTimeout(35, TimeUnit.SECONDS)
                .writeTimeout(35, TimeUnit.SECONDS)
                .addInterceptor(interceptor);
        // In test mode only, the SSL setup is replaced; if that setup throws, the builder keeps
        // OkHttp's defaults.
        if (isTestMode()) {
            try {
                trustAllCertificates(httpClientBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return httpClientBuilder.build();
    }

    /**
     * Replaces any Cookie header with the value stored for baseUrl and sends the request on; the
     * log shows only whether a cookie exists.
     */
    private Response addCookies(String baseUrl, Interceptor.Chain chain) throws IOException {
        String sid = UserPrefs.getInstance(App.instance()).getSessionItem(baseUrl);
        LogUtils.logInfo("Cookie", baseUrl + " get : " + (TextUtils.isEmpty(sid) ? "empty" : "<hidden>"));
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.removeHeader("Cookie");
        builder.addHeader("Cookie", sid);
        return chain.proceed(builder.build());
    }

    /**
     * 检查cookie是否过期
     */
    private boolean refreshCookieIfExpired(String baseUrl, String requestUrl, Response response) {
        boolean refresh = false;
        try {
            String member = UserPrefs.getInstance(App.instance()).getCurrent();
            if (TextUtils.isEmpty(member)) {
                return false;
            }
            // Only the portal base URL is checked. The sign-in request is excluded so that its own
            // reply, which passes through an identical interceptor, cannot start another sign-in.
            if (TextUtils.isEmpty(baseUrl)
                    || TextUtils.isEmpty(requestUrl)
                    || !baseUrl.contains("wealth-portal.example")
                    || requestUrl.contains("member/sign/silence")) {
                return false;
            }
            if (TextUtils.isEmpty(UserPrefs.getInstance(App.instance()).getCurrent())) {
                return false;
            }

            ResponseBody responseBody = response.body();
            final BufferedSource source = responseBody.source();
            // As in the logging path, the body is buffered and a clone is read, so the response
            // returned by the interceptor stays readable.
            source.request(Long.MAX_VALUE);
            final Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");

            String json = buffer.clone().readString(UTF8);
            JsonConverter parser = new JsonConverter();
            BaseRes baseRes = parser.fromJson(json, BaseRes.class);
            // Head code 1800 is the expiry case checked here; any other code leaves refresh false,
            // and the first response is returned.
            if (baseRes.head.code == 1800) {
                LogUtils.logInfo(tag, json);
                LogUtils.logWarn(tag, requestUrl + " cookie过期");
                String operation = RequestInfo.MemberSignSilence.getOperationType();
                HashMap<String, String> params = createBaseParams();
                // The sid sent is the cookie stored for the service_platform URL, which can differ
                // from baseUrl.
                params.put("sid", UserPrefs.getInstance(App.instance()).getSessionItem(App.instance().getString(R.string.service_platform)));
                params.put("operationType", RequestInfo.MemberSignSilence.getOperationType());
                Call<ResponseBody> call = NetworkClient.getApi(baseUrl)
                        .postOperation(operation, buildRequestParams(operation, params));
                // Runs synchronously on the interceptor's thread, so the original call waits for
                // the whole sign-in round trip.
                retrofit2.Response<ResponseBody> retrofitResponse = call.execute();
                // The Set-Cookie values of the sign-in reply are stored under requestUrl.
                saveCookies(requestUrl, retrofitResponse.headers().toMultimap());
                String json2 = retrofitResponse.body().string();
                Type type = new TypeHolder<BaseRes<MemberSignSilence>>() {
                }.getType();
                BaseRes baseRes2 = parser.fromJson(json2, type);
                // The retry happens only when the head code equals SUCCESS and the body's success
                // field is "1". Any exception on the way, such as a parse error, leaves it false.
                refresh = (baseRes2.head.code == NetworkResultInfo.SUCCESS.getValue() && TextUtils.equals("1", ((MemberSignSilence) baseRes2.body).success));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return refresh;
    }

    private static void saveCookies(String url, Map<String, List<String>> headers) {
        if (headers == null) {
            return;
        }
        // Each Set-Cookie value is kept whole and followed by ';': ["a=1; Path=/", "b=2"] gives
        // "a=1; Path=/;b=2;".
        List<String> cookies = headers.get("set-cookie");
        String sabCookie = "";
        if (cookies != null && cookies.size() > 0) {
            for (String cookie : cookies) {
                sabCookie += cookie + ";";
            }
        }
        // When no cookies came back, the stored value is left unchanged.
        if (!TextUtils.isEmpty(sabCookie)) {
            LogUtils.logInfo("pythia cookie", "save : <hidden>");
            UserPrefs preference = UserPrefs.getInstance(App.instance());
            preference.putSessionItem(url, sabCookie);
            preference.save();
        }
    }

    /**
     * Caller fields override base fields with the same key, and operationType is set last, so it
     * wins over both.
     */
    public HashMap<String, String> buildRequestParams(String operationType, HashMap<String, String> customParams) {
        HashMap<String, String> params = createBaseParams();
        if (customParams != null && customParams.size() > 0) {
            params.putAll(customParams);
        }
        params.put("operationType", operationType);
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // 移除值为空或为"null"的参数
            if (TextUtils.isEmpty(value) || TextUtils.equals("null", value)) {
                iterator.remove();
            }
            // Every entry is logged, including ones just removed, with sid masked.
            sb.append(key).append(" : ").append("sid".equals(key) ? "<hidden>" : value).append("\n");
        }
        LogUtils.logInfo("net_data_request", sb.toString());
        return params;
    }

    /**
     * Installs an SSLContext backed by the first X509TrustManager from the default
     * TrustManagerFactory. The factory is initialised with a null KeyStore, so that manager uses
     * the platform's default certificate store. Throws if the factory offers no X509 manager.
     */
    private void trustAllCertificates(OkHttpClient.Builder httpClientBuilder) throws Exception {

        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager x509TrustManager = null;
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        if (x509TrustManager == null) {
            throw new IllegalStateException("No X509TrustManager available");
        }

        final SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[] { x509TrustManager }, new java.security.SecureRandom());

        // Create an ssl socket factory with the platform's default trust manager

        httpClientBuilder.sslSocketFactory(sslContext.getSocketFactory(),x509TrustManager);
    }

    /**
     * Any exception stops the filling, and the map returned then holds only the fields set before
     * it. reqTime is epoch milliseconds at build time, and empty MAC or IP values fall back to
     * fixed placeholders.
     */
    public HashMap<String, String> createBaseParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            params.put("appType", App.instance().getString(R.string.appType));                      /** 应用类型 */
            params.put("platformType", App.instance().getString(R.string.platformType));            /** 平台类型 */
            params.put("version", App.instance().getString(R.string.version));                      /** 版本 */
            String wlanMac = getWlanMac();
            params.put("macAddr", TextUtils.isEmpty(wlanMac) ? "02:00:00:00:00:00" : wlanMac);      /** 网口MAC */
            params.put("deviceIdentify", getDeviceId());        /** 设备识别码 */
            params.put("reqTime", String.valueOf(System.currentTimeMillis()));                      /** 请求时间:精确到毫秒 */
            params.put("locale", "zh_CN");      /** 语言 */
            params.put("channelId", getChannelId());            /** 渠道来源 */
            String clientIp = getClientIp();
            params.put("clientIp", TextUtils.isEmpty(clientIp) ? "192.168.1.1" : clientIp);         /** 客户端IP */
            params.put("platformVersion", Build.VERSION.RELEASE);                                   /** 操作系统版本 */
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取IP地址
     */
    private String getClientIp() {
        String ip = "";
        // From API 23 the wlan0 interface address is always used. Below API 23, WifiManager is
        // asked only when Wi-Fi is both connected and enabled.
        if (Build.VERSION.SDK_INT >= 23) {
            //Android系统版本不低于 6.0
            ip = getWlanIp();
        } else {
            //当前没有连接WiFi时
            if (!isWifiConnected(App.instance())) {
                ip = getWlanIp();
            } else {
                WifiManager wifiManager = (WifiManager) App.instance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    ip = intToIp(wifiInfo.getIpAddress());
                } else {
                    ip = getWlanIp();
                }
            }
        }
        return ip;
    }

    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }
    /**
     * 获取无线IP
     */
    private String getWlanIp() {
        try {
            // Only the interface named wlan0 is used, and the last address in its list is
            // returned; without one, the fixed fallback is returned.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                if (intf.getName().equals("wlan0")) {
                    List<InterfaceAddress> addrs = intf.getInterfaceAddresses();
                    if (addrs != null && addrs.size() != 0) {
                        InterfaceAddress interfaceAddress = addrs.get(addrs.size() - 1);
                        return interfaceAddress.getAddress().getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "192.168.1.1";
    }
    private boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 获取渠道号
     */
    private String getChannelId() {
        String channelId;
        int channelIdRes = App.instance().getResources().getIdentifier("channel", "string", App.instance().getPackageName());
        // getIdentifier 找不到资源时返回 0
        channelId = channelIdRes == 0 ? "1" : App.instance().getString(channelIdRes);
        return channelId;
    }

    /**
     * 获取无线网卡 wlan0 的MAC
     * @return 网络接口的MAC
     */
    private String getWlanMac() {
        String mac = "02:00:00:00:00:00";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();


                if (intf.getName().equals("wlan0")) {
                    byte[] macBytes = intf.getHardwareAddress();
                    // No hardware address on wlan0 gives the placeholder; with no wlan0 interface
                    // at all, mac keeps that same initial value.
                    if (macBytes == null || macBytes.length == 0) {
                        return "02:00:00:00:00:00";
                    }
                    StringBuilder macHexSB = new StringBuilder();
                    for (byte b : macBytes) {

                        // Each byte becomes two uppercase hex digits followed by a colon, and the
                        // last colon is removed below: {0x0A, 0xFF} gives "0A:FF".
                        macHexSB.append(String.format("%02X:", b));
                    }

                    if (macHexSB.length() > 0) {
                        macHexSB.deleteCharAt(macHexSB.length() - 1);
                    }
                    mac = macHexSB.toString();
                }

            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return mac;
    }

    public String getDeviceId() {
        boolean hasUuid = false;
        // The id is read first from uuid.txt in a folder under the app's cache directory.
        String strDevice = App.instance().getCacheDir() + App.instance().getResources().getString(R.string.uuid_path);
        String deviceId = FileUtils.readFile(strDevice, "uuid.txt");
        if (deviceId != null && !"".equals(deviceId)) {
            hasUuid = true;
        } else {
            deviceId = Settings.Secure.getString(App.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // A null id, one equal to this fixed value, or one shorter than 15 characters is replaced
        // by a random 64-bit number in hex. That number has no leading zeros, so it can be shorter
        // than 16 characters.
        if ((deviceId == null || deviceId.equals("9774d56d682e549c") || deviceId.length() < 15)) {
            SecureRandom random = new SecureRandom();
            deviceId = new BigInteger(64, random).toString(16);
        }
        // Only an id not read from the file is written back, so the file keeps the first id
        // chosen.
        if (!hasUuid) {
            FileUtils.writeFile(strDevice, deviceId, "uuid.txt");
        }
        // The "a" prefix is added on every return and is never stored in the file.
        return "a" + deviceId;
    }

    /**
     * Removes the colons and upper-cases the rest, then shifts digits up by 52 and A-F up by 5, so
     * '0' becomes 'd' and 'A' becomes 'F'. It then swaps position 0 with the last, 1 with the
     * third from last and 2 with the second from last, in that order; the order matters when
     * indexes overlap on short input.
     */
    public String encodeMac(String mac) {
        String hex = mac.toUpperCase().replace(":", "");
        char[] c = hex.toCharArray();
        int length = c.length;
        char[] r = new char[length];
        for (int i = 0; i < r.length; i++) {
            if (c[i] >= '0' && c[i] <= '9') {
                r[i] = (char) (c[i] + 52);
            } else if (c[i] >= 'A' && c[i] <= 'F') {
                r[i] = (char) (c[i] + 5);
            }
        }

        if (length >= 3) {
            char temp = r[0];
            r[0] = r[length - 1];
            r[length - 1] = temp;

            temp = r[1];
            r[1] = r[length - 3];
            r[length - 3] = temp;

            temp = r[2];
            r[2] = r[length - 2];
            r[length - 2] = temp;
        }

        return new String(r);
    }

    /**
     * 判断当前应用是否是debug状态
     */
    public boolean isDebuggable() {
        // True when the application's debuggable flag is set; this gates the body logging in the
        // interceptor.
        return (0 != (App.instance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * 正式测试模式,非release模式
     * @return true 测试模式， false 发布模式
     */
    public boolean isTestMode() {
        // Reads the boolean resource isTest; true makes createHttpClient install the custom SSL
        // setup.
        return App.instance().getResources().getBoolean(R.bool.isTest);
    }
}
