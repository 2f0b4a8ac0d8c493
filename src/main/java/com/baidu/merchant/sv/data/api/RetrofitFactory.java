package com.baidu.merchant.sv.data.api;

import d.ag;

import retrofit2.Retrofit;

/**
 * The client from okHttpClientProvider feeds provideRetrofit, whose result feeds the API
 * factories.
 */
public final class RetrofitFactory implements b.a.a_2 {

    private final ApiModule apiModule;
    private final javax.a.a_2<ag> okHttpClientProvider;

    public RetrofitFactory(ApiModule apiModule, javax.a.a_2<ag> okHttpClientProvider) {
        assert(apiModule != null);
        this.apiModule = apiModule;
        assert(okHttpClientProvider != null);
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static b.a.a_2<Retrofit> create(ApiModule apiModule, javax.a.a_2<ag> okHttpClientProvider) {
        return new RetrofitFactory(apiModule, okHttpClientProvider);
    }

    /**
     * Each get() builds a new Retrofit, since provideRetrofit constructs one per call.
     */
    public Retrofit get() {
        return b.a.c_2.a(
                apiModule.provideRetrofit(okHttpClientProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return get();
    }
}
