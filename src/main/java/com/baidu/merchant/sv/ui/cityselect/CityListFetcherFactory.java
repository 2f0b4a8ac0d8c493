/*
 * Dagger factory that builds a new CityListFetcher on every get. It passes the CityApi from its
 * provider to the constructor and then runs the members injector on the new instance.
 */
package com.baidu.merchant.sv.ui.cityselect;

import com.baidu.merchant.sv.data.api.CityApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CityListFetcherFactory implements Factory<CityListFetcher> {
  private final MembersInjector<CityListFetcher> injector;
  private final Provider<CityApi> apiServiceProvider;

  public CityListFetcherFactory(MembersInjector<CityListFetcher> injector, Provider<CityApi> apiServiceProvider) {
    assert injector != null;
    this.injector = injector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static Factory<CityListFetcher> create(MembersInjector<CityListFetcher> injector, Provider<CityApi> apiServiceProvider) {
    return new CityListFetcherFactory(injector, apiServiceProvider);
  }

  @Override public CityListFetcher get() {
    // MembersInjectors.injectMembers returns the same instance after injection.
    // DaggerCityListComponent passes a no-op injector, so there only the constructor argument is
    // set.
    return MembersInjectors.injectMembers(injector, new CityListFetcher( apiServiceProvider.get()));
  }
}
