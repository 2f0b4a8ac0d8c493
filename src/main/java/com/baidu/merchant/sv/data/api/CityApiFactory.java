/*
 * Dagger factory that builds a CityApi on each get() call, by pulling a Retrofit from its provider
 * and passing it to ApiModule.provideCityApi.
 */
package com.baidu.merchant.sv.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CityApiFactory implements Factory<CityApi> {

    private final ApiModule apiModule;
    private final Provider<Retrofit> retrofitProvider;

    public CityApiFactory(ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
        // These asserts are skipped unless assertions are enabled, so a null is caught only on
        // first use in get().
        assert(apiModule != null);
        this.apiModule = apiModule;
        assert(retrofitProvider != null);
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<CityApi> create(ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
        return new CityApiFactory(apiModule, retrofitProvider);
    }

    public CityApi get() {
        // Fails with NullPointerException carrying this message if the module returns null.
        return Preconditions.checkNotNull(
                apiModule.provideCityApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
