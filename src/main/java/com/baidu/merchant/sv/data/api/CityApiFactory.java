package com.baidu.merchant.sv.data.api;

import retrofit2.Retrofit;

public final class CityApiFactory implements b.a.a_2 {

    private final ApiModule apiModule;
    private final javax.a.a_2<Retrofit> retrofitProvider;

    public CityApiFactory(ApiModule apiModule, javax.a.a_2<Retrofit> retrofitProvider) {
        // These asserts are skipped unless assertions are enabled, so a null fails only later in
        // get().
        assert(apiModule != null);
        this.apiModule = apiModule;
        assert(retrofitProvider != null);
        this.retrofitProvider = retrofitProvider;
    }

    public static b.a.a_2<CityApi> create(ApiModule apiModule, javax.a.a_2<Retrofit> retrofitProvider) {
        return new CityApiFactory(apiModule, retrofitProvider);
    }

    /**
     * Nothing is cached here; each get() calls apiModule again.
     */
    public CityApi get() {
        return b.a.c_2.a(
                apiModule.provideCityApi(retrofitProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return get();
    }

}
