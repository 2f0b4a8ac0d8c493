/*
 * Dagger factory that yields an AddressApi on each get() call, by taking a Retrofit from its
 * provider and handing it to ApiModule.provideAddressApi.
 */
package com.baidu.merchant.sv.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AddressApiFactory implements Factory<AddressApi> {

    private final ApiModule apiModule;
    private final Provider<Retrofit> retrofitProvider;

    public AddressApiFactory(ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
        // assert runs only when assertions are enabled; otherwise a null here shows up only when
        // get() dereferences it.
        assert(apiModule != null);
        this.apiModule = apiModule;
        assert(retrofitProvider != null);
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<AddressApi> create(ApiModule apiModule, Provider<Retrofit> retrofitProvider) {
        return new AddressApiFactory(apiModule, retrofitProvider);
    }

    public AddressApi get() {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(
                apiModule.provideAddressApi(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
