package com.valvobex.travels.jabalpurtourism.retrofit_api.services;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {

    public static final String BASE_URL = "http://gps-api.example:89/api/";

    public static final String BASE_NEW_URL = "https://helpdesk-api.example/HelpDesk/Api/";

    private static Retrofit retrofit = null;
    private static Retrofit retrofitClient = null;
    private static Retrofit retrofitNewClient = null;

    public static Retrofit getRetrofitClient() {

        if (retrofitClient == null) {
            retrofitClient = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(getRequestHeader())
                    .addConverterFactory(GsonConverterFactory.create())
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
