/*
 * Hands out service proxies from one shared Retrofit instance. createService is synchronized, so
 * two concurrent callers never build Retrofit at the same time.
 */
package com.pelralia.coldchain.hiron.net.http.base;

import com.pelralia.coldchain.hiron.app.AppConfig;
import com.pelralia.coldchain.hiron.net.http.gson.GsonConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the services on the server named by AppConfig.baseUrl; a new address builds a new Retrofit.
 */
public class RetrofitUtil {

    private static Retrofit retrofit;

    public static synchronized <T> T createService(Class<T> service) {
        // Compares the stored base URL text with AppConfig.baseUrl; the default address already
        // ends in a slash, so it matches and does not cause a rebuild on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(AppConfig.baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
