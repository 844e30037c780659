package com.valsatro.library.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsatro.library.util.EnvConfig;
import com.valsatro.library.util.UserPrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the MallService on EnvConfig's API base and turns request beans into its form fields.
 * Every request carries the signed-in user's token in the "token" header.
 */
public class RetrofitHelper {

    private static RetrofitHelper instance;

    private Context context;
    private final Gson gson = new Gson();
    private MallService apiService;
    private String apiBaseUrl;

    private RetrofitHelper(Context context) {
        this.context = context;
    }

    public static synchronized RetrofitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitHelper(context.getApplicationContext());
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * The service for the current base URL; a new one is built when the base has changed.
     */
    public synchronized MallService getApiService() {
        String baseUrl = EnvConfig.getApiBaseUrl();
        if (apiService == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String token = new UserPrefs(context).getToken();
                            if (!TextUtils.isEmpty(token)) {
                                request = request.newBuilder().header("token", token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MallService.class);
            apiBaseUrl = baseUrl;
        }
        return apiService;
    }

    /**
     * One form field per non-null top-level member of the request: text for strings, numbers and
     * booleans, JSON text for nested objects and lists.
     */
    public Map<String, String> buildParams(Object request) {
        Map<String, String> params = new HashMap<>();
        JsonObject json = gson.toJsonTree(request).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return params;
    }
}
