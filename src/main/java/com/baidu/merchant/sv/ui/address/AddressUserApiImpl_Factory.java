package com.baidu.merchant.sv.ui.address;

import com.baidu.merchant.sv.data.api.AddressApi;

public final class AddressUserApiImpl_Factory implements b.a.a_2 {

    private final b.a_2<AddressDataSource> addressUserApiImplMembersInjector;
    private final javax.a.a_2<AddressApi> addressApiProvider;

    public AddressUserApiImpl_Factory(
        b.a_2<AddressDataSource> addressUserApiImplMembersInjector,
        javax.a.a_2<AddressApi> addressApiProvider) {
        assert addressUserApiImplMembersInjector != null;
        this.addressUserApiImplMembersInjector = addressUserApiImplMembersInjector;
        assert addressApiProvider != null;
        this.addressApiProvider = addressApiProvider;
    }

    public AddressDataSource get() {
        return b.a.b_2.a(addressUserApiImplMembersInjector,
            new AddressDataSource(addressApiProvider.b()));
    }

    @Override
    public Object b() {
        return get();
    }

    public static b.a.a_2<AddressDataSource> create(
        b.a_2<AddressDataSource> addressUserApiImplMembersInjector,
        javax.a.a_2<AddressApi> addressApiProvider) {
        return new AddressUserApiImpl_Factory(addressUserApiImplMembersInjector, addressApiProvider);
    }
}
