/*
 * Dagger factory whose get() calls ApiModule.provideHttpClient, so each call builds a new client
 * with its own interceptor; a null result is rejected.
 */
package com.baidu.merchant.sv.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {

    private final ApiModule apiModule;

    public OkHttpClientFactory(ApiModule apiModule) {
        assert(apiModule != null);
        this.apiModule = apiModule;
    }

    public static Factory<OkHttpClient> create(ApiModule apiModule) {
        return new OkHttpClientFactory(apiModule);
    }

    public OkHttpClient get() {
        return Preconditions.checkNotNull(
                apiModule.provideHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
