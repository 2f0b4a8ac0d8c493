package com.baidu.merchant.sv.data.api;

import d.ag;

public final class OkHttpClientFactory implements b.a.a_2 {

    private final ApiModule apiModule;

    public OkHttpClientFactory(ApiModule apiModule) {
        // This assert runs only with assertions enabled.
        assert(apiModule != null);
        this.apiModule = apiModule;
    }

    public static b.a.a_2<ag> create(ApiModule apiModule) {
        return new OkHttpClientFactory(apiModule);
    }

    /**
     * Each get() runs provideHttpClient, which builds a fresh client every time.
     */
    public ag get() {
        return b.a.c_2.a(
                apiModule.provideHttpClient(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return get();
    }
}
