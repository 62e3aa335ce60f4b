package com.quaveza.gamesconnect.data.remote;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the three Retrofit services. Their base URLs are read from system properties each time
 * a RestManager is constructed, so tests and local runs can point them at a server on this
 * machine; the production URLs are the defaults.
 */
public class RestManager {
    public static final String API_URL_PROPERTY = "gamesconnect.api.url";
    public static final String BASE_URL_PROPERTY = "gamesconnect.base.url";
    public static final String SAFECITY_URL_PROPERTY = "gamesconnect.safecity.url";

    private static final String DEFAULT_API_URL = "http://games-api.example/";
    private static final String DEFAULT_BASE_URL = "http://games-base.example/";
    private static final String DEFAULT_SAFECITY_URL = "http://safecity.example/";

    /** One client for all services, so its connection pool and threads are shared. */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Retrofit apiRetrofit;
    private final Retrofit baseRetrofit;
    private final Retrofit safeCityRetrofit;

    private APIService apiService;
    private BaseService baseService;
    private SafeCityService safeCityService;

    public RestManager() {
        apiRetrofit = build(System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL));
        baseRetrofit = build(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
        safeCityRetrofit = build(System.getProperty(SAFECITY_URL_PROPERTY, DEFAULT_SAFECITY_URL));
    }

    /**
     * Retrofit resolves the services' relative paths against the base URL's last "/", so one is
     * added when the setting lacks it ("http://host/api" becomes "http://host/api/").
     */
    private static Retrofit build(String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public APIService getAPIService() {
        if (apiService == null) {
            apiService = apiRetrofit.create(APIService.class);
        }
        return apiService;
    }

    public BaseService getBaseService() {
        if (baseService == null) {
            baseService = baseRetrofit.create(BaseService.class);
        }
        return baseService;
    }

    public SafeCityService getSafeCityService() {
        if (safeCityService == null) {
            safeCityService = safeCityRetrofit.create(SafeCityService.class);
        }
        return safeCityService;
    }
}
