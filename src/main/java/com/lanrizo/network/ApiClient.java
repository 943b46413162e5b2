/*
 * Builds and caches two Retrofit services over the same base URL, each on its own OkHttp client
 * that adds the stored user token as a "token" header on every request. getInstance must run
 * first, since it sets the shared context that the header interceptors, the 401 handler and the
 * logout step all read at request time. Only the client from createApiService checks responses for
 * a 401, either as the HTTP code or as a JSON "status" field. On a 401 it cancels calls on both
 * clients and logs out when the context is a MainActivity.
 */
package com.lanrizo.network;

import android.content.Context;
import android.util.Log;

import com.lanrizo.app.MainActivity;
import com.lanrizo.util.PrefsHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public final class ApiClient {
    /**
     * Read only when a service is first built, so changing it afterwards does not redirect
     * services that are already cached.
     */
    public static String baseUrl = "https://api.example/";
    public static ApiClient instance;
    /**
     * Overwritten on every getInstance call; the interceptors read it per request, so they use
     * whichever context was passed last.
     */
    private static Context appContext;
    private ApiService facebookService;
    private ApiService appsflyerService;
    /**
     * Kept so cancelAllRequests can reach both dispatchers; each stays null until its create
     * method has run.
     */
    private OkHttpClient facebookClient;
    private OkHttpClient appsflyerClient;


    private ApiClient() {

    }

    /**
     * Creates the singleton lazily but replaces the stored context on each call, even when the
     * instance already exists.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        appContext = context;
        return instance;
    }

    /**
     * The OkHttpClient stored in facebookClient and the ApiService are built on the first call
     * and then reused.
     */
    public ApiService createApiService() {
        if (facebookService != null) {
            return facebookService;
        }
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS).addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws java.io.IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("token", PrefsHelper.getString(appContext, "userToken"))
                                .build());
                    }
                });
        // Added after the header interceptor, so it runs innermost and sees the response to the
        // request that already carries the token.
        builder.interceptors().add(new UnauthorizedInterceptor());
        builder.cache(null);
        facebookClient = builder.build();
        // baseUrl is captured at this point, and responses are parsed with the LoganSquare
        // converter.
        Retrofit retrofit = new Retrofit.Builder()
                .client(facebookClient)
                 .addConverterFactory(com.github.aurae.retrofit2.LoganSquareConverterFactory.create())
                .baseUrl(baseUrl)
                .build();

        if (facebookService == null) {
            facebookService = retrofit.create(ApiService.class);
        }

        return facebookService;
    }
    private static boolean isFacebookHost(String hostname, SSLSession session) {

        Log.d("hostNameVerifierHttps", hostname + " " + session.isValid());
        if (hostname.equals("graph.facebook.com")) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isAppsflyerHost(String hostname, SSLSession session) {
        Log.d("hostNameVerifierHttps", hostname + " " + session.isValid());
        if (hostname.equals("inapps.appsflyer.com")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same setup as createApiService but without UnauthorizedInterceptor, so 401 answers on this
     * client trigger nothing here, though cancelAllRequests still cancels its calls.
     */
    public ApiService createApiServiceWithToken() {
        if (appsflyerService != null) {
            return appsflyerService;
        }

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Requests read the stored token on each call, so a token saved later is still sent.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS).addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws java.io.IOException {
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("token", PrefsHelper.getString(appContext, "userToken"))
                                .build());
                    }
                });

        builder.cache(null);

        appsflyerClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(appsflyerClient)
                .addConverterFactory(com.github.aurae.retrofit2.LoganSquareConverterFactory.create())
                .baseUrl(baseUrl)
                .build();

        if (appsflyerService == null) {
            appsflyerService = retrofit.create(ApiService.class);
        }
        return appsflyerService;
    }


    // Cancels pending calls and logs the user out on a 401 answer, except for the token registration call.
    final class UnauthorizedInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();
            Response response = chain.proceed(originalRequest);

            // Matches anywhere in the full URL, query included, so a tag query value of
            // add_customer_token exempts the call.
            boolean isTokenRequest = originalRequest.url().toString().contains("add_customer_token");

            if (!isTokenRequest && response.code() == 401) {
                Context context = appContext;
                cancelAllRequests();
            }
            // A response body can be read only once, so it is buffered here and rebuilt below;
            // without the rebuild the caller would receive an already consumed body.
            String responseString = response.body().string();
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // A body that is not a JSON object, or that lacks status, throws JSONException and
                // passes through unchanged. A response with both HTTP 401 and status 401 can run
                // cancelAllRequests twice.
                if (!isTokenRequest && jsonObject.getInt("status") == 401) {
                    // With no stored token a status of 401 is ignored, so a user who is already
                    // logged out is not logged out again.
                    if (!PrefsHelper.getString(appContext, "userToken").isEmpty()) {
                        Context context = appContext;
                        cancelAllRequests();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ResponseBody body = ResponseBody.create(response.body().contentType(), responseString);
            return response.newBuilder().body(body).build();
        }


        /**
         * Cancels queued and running calls on both clients; logout happens only when the stored
         * context is a MainActivity, so any other context just gets the cancellation.
         */
        private void cancelAllRequests() {
            if (facebookClient != null) {
                facebookClient.dispatcher().cancelAll();
            }

            if (appsflyerClient != null) {
                appsflyerClient.dispatcher().cancelAll();
            }

            if (appContext instanceof MainActivity) {
                ((MainActivity) appContext).logout(null, null);
            }
        }
    }
}
