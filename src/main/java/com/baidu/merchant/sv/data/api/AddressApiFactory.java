package com.baidu.merchant.sv.data.api;

import retrofit2.Retrofit;

public final class AddressApiFactory implements b.a.a_2 {

    private final ApiModule apiModule;
    private final javax.a.a_2<Retrofit> retrofitProvider;

    public AddressApiFactory(ApiModule apiModule, javax.a.a_2<Retrofit> retrofitProvider) {
        // assert only checks when assertions are enabled; otherwise a null slips through until
        // get().
        assert(apiModule != null);
        this.apiModule = apiModule;
        assert(retrofitProvider != null);
        this.retrofitProvider = retrofitProvider;
    }

    public static b.a.a_2<AddressApi> create(ApiModule apiModule, javax.a.a_2<Retrofit> retrofitProvider) {
        return new AddressApiFactory(apiModule, retrofitProvider);
    }

    /**
     * Calls apiModule on every get(), so no instance is kept in this class.
     */
    public AddressApi get() {
        return b.a.c_2.a(
                apiModule.provideAddressApi(retrofitProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return get();
    }

}
