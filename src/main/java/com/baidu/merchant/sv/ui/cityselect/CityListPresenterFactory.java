/*
 * Dagger factory that asks CityListModule to build a presenter from a freshly obtained fetcher on
 * every get, and rejects a null result.
 */
package com.baidu.merchant.sv.ui.cityselect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CityListPresenterFactory implements Factory<CityListPresenter> {
  private final CityListModule module;
  private final Provider<CityListFetcher> fetcherProvider;

  public CityListPresenterFactory(CityListModule module, Provider<CityListFetcher> fetcherProvider) {
    assert module != null;
    this.module = module;
    assert fetcherProvider != null;
    this.fetcherProvider = fetcherProvider;
  }

  public static Factory<CityListPresenter> create(CityListModule module, Provider<CityListFetcher> fetcherProvider) {
    return new CityListPresenterFactory(module, fetcherProvider);
  }

  @Override public CityListPresenter get() {
    // fetcherProvider.get runs first, so with CityListFetcherFactory each presenter gets its own
    // new fetcher.
    CityListPresenter provided = module.providePresenter(fetcherProvider.get());
    // A null from providePresenter is an error because that method is not marked @Nullable. The
    // NullPointerException surfaces at injection time.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
