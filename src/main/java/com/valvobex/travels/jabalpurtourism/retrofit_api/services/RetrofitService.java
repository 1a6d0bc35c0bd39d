package com.valvobex.travels.jabalpurtourism.retrofit_api.services;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {

    // Each base URL can be pointed elsewhere (the server stand-in in runs and tests) by a system property.
    public static final String BASE_URL = System.getProperty("jabalpurtourism.base_url", "http://gps-api.example:89/api/");

    public static final String BASE_NEW_URL = System.getProperty("jabalpurtourism.base_new_url", "https://helpdesk-api.example/HelpDesk/Api/");

    // Retrofit only picks the main thread for callbacks on a VM named Dalvik; the screens touch
    // their views in the callbacks, so they are handed to the main thread on every host.
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private static Retrofit retrofit = null;
    private static Retrofit retrofitClient = null;
    private static Retrofit retrofitNewClient = null;

    public static Retrofit getRetrofitClient() {

        if (retrofitClient == null) {
            retrofitClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(getRequestHeader())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return retrofitClient;

    }

    public static Retrofit getNewRetrofitClient() {

        if (retrofitNewClient == null) {
            retrofitNewClient = new Retrofit.Builder()
                    .baseUrl(BASE_NEW_URL)
                    .client(getRequestHeader())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return retrofitNewClient;

    }

    private static OkHttpClient getRequestHeader() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1000, TimeUnit.SECONDS)
                .writeTimeout(1000, TimeUnit.SECONDS)
                .readTimeout(1000, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();

        return client;

    }


}
