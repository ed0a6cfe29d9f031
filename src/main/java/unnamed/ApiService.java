/*
 * Declares the Retrofit endpoints. Each one posts its field map as already-encoded form fields and
 * returns the raw response body. NetworkClient builds these services per base URL.
 */
package unnamed;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {
    /**
     * 业务接口 API
     */
    @FormUrlEncoded
    @POST("{operationType}")
    Call<ResponseBody> postOperation(@Path(value = "operationType", encoded = true) String operationType,
                                     @FieldMap(encoded = true) Map<String, String> params);

    /**
     * WCF PAY API
     */
    @FormUrlEncoded
    @POST("mobile-wcfapp/wcfpay")
    Call<ResponseBody> postWcfPay(@FieldMap(encoded = true) Map<String, String> params);

    /**
     * The leading slash resolves against the host, so any path in the base URL is dropped.
     */
    @FormUrlEncoded
    @POST("/")
    Call<ResponseBody> postRoot(@FieldMap(encoded = true) Map<String, String> params);
}
