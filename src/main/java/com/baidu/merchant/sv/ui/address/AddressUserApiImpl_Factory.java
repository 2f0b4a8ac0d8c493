/*
 * Dagger factory for AddressDataSource. get builds a new instance from the AddressApi provider,
 * runs the members injector on it, and returns the result, so every get call yields a fresh
 * object. The create method and the constructor are equivalent. The asserts check the arguments
 * for null only when assertions are enabled.
 */
package com.baidu.merchant.sv.ui.address;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import com.baidu.merchant.sv.data.api.AddressApi;

public final class AddressUserApiImpl_Factory implements Factory<AddressDataSource> {

    private final MembersInjector<AddressDataSource> addressUserApiImplMembersInjector;
    private final Provider<AddressApi> addressApiProvider;

    public AddressUserApiImpl_Factory(
        MembersInjector<AddressDataSource> addressUserApiImplMembersInjector,
        Provider<AddressApi> addressApiProvider) {
        assert addressUserApiImplMembersInjector != null;
        this.addressUserApiImplMembersInjector = addressUserApiImplMembersInjector;
        assert addressApiProvider != null;
        this.addressApiProvider = addressApiProvider;
    }

    public AddressDataSource get() {
        return MembersInjectors.injectMembers(addressUserApiImplMembersInjector,
            new AddressDataSource(addressApiProvider.get()));
    }

    public static Factory<AddressDataSource> create(
        MembersInjector<AddressDataSource> addressUserApiImplMembersInjector,
        Provider<AddressApi> addressApiProvider) {
        return new AddressUserApiImpl_Factory(addressUserApiImplMembersInjector, addressApiProvider);
    }
}
