/*
 * Builds the network stack in dependency order. provideHttpClient makes the OkHttp client, and
 * provideRetrofit wraps it with a base URL, Gson conversion and RxJava call adapting.
 * provideAddressApi and provideCityApi then create service proxies from that Retrofit. The factory
 * classes in this package call these methods.
 */
package com.baidu.merchant.sv.data.api;

import android.content.Context;

import com.baidu.tuan.net.config.SslSocketFactoryProvider;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.pridevik.core.Logger;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModule {

    private Context context;

    public ApiModule(Context context) {
        this.context = context;
    }

    public OkHttpClient provideHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, write and read each give up after 15 seconds.
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.sslSocketFactory(SslSocketFactoryProvider.getInstance().getSocketFactory());
        // AddressApi names its host; the setting "sv.shop-url" (default that host) says where it is
        final HttpUrl shop = HttpUrl.parse(System.getProperty("sv.shop-url", "https://shop.example"));
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            if ("shop.example".equals(request.url().host())) {
                request = request.newBuilder().url(request.url().newBuilder().scheme(shop.scheme())
                        .host(shop.host()).port(shop.port()).build()).build();
            }
            return chain.proceed(request);
        });
        Logger.log("******* debug:" + false);
        return builder.build();
    }

    public Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // Absolute endpoint URLs ignore this base. CityApi's path starts with a slash, so it
        // replaces any path in the base and keeps only the base's scheme, host and port.
        return new Retrofit.Builder().baseUrl(ApiUrlProvider.getInstance().getApiUrl(false))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public AddressApi provideAddressApi(Retrofit retrofit) {
        return retrofit.create(AddressApi.class);
    }

    public CityApi provideCityApi(Retrofit retrofit) {
        return retrofit.create(CityApi.class);
    }
}
