/*
 * Dagger factory that sits between OkHttpClientFactory and the service factories. Each get() pulls
 * a client from its provider, passes it to ApiModule.provideRetrofit and returns the result after
 * a null check.
 */
package com.baidu.merchant.sv.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {

    private final ApiModule apiModule;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RetrofitFactory(ApiModule apiModule, Provider<OkHttpClient> okHttpClientProvider) {
        assert(apiModule != null);
        this.apiModule = apiModule;
        assert(okHttpClientProvider != null);
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static Factory<Retrofit> create(ApiModule apiModule, Provider<OkHttpClient> okHttpClientProvider) {
        return new RetrofitFactory(apiModule, okHttpClientProvider);
    }

    public Retrofit get() {
        // The client provider is read here rather than in the constructor, so no client is built
        // until a Retrofit is requested.
        return Preconditions.checkNotNull(
                apiModule.provideRetrofit(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
