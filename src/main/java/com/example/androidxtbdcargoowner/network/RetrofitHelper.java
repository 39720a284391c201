/*
 * Builds a single shared Retrofit client on Constants.BASE_URL, with 15-second connect and read
 * timeouts and RxJava call adapters. getInstance creates it lazily on the first call. getServer
 * turns it into a RetrofitService proxy, so every request in the app goes through the same OkHttp
 * client and converters.
 */
package com.example.androidxtbdcargoowner.network;

import android.content.Context;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.example.androidxtbdcargoowner.ui.service.RetrofitService;
import com.example.androidxtbdcargoowner.utils.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit of the app, on Constants.BASE_URL. String bodies go out as they are (getMapData
 * has already encrypted them); beans and maps are JSON through fastjson.
 */
public class RetrofitHelper {

    private static RetrofitHelper instance;
    private final Retrofit mRetrofit;

    private RetrofitHelper(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * The method is synchronized so that two threads making the first call together cannot each
     * build a client. Every later call returns the same instance.
     */
    public static synchronized RetrofitHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RetrofitHelper(context.getApplicationContext());
        }
        return instance;
    }

    public RetrofitService getServer() {
        // This makes a new proxy on each call, but all proxies share the one Retrofit and its
        // OkHttp client.
        return mRetrofit.create(RetrofitService.class);
    }
}
