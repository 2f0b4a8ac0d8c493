/*
 * Dagger members injector that fills CityListActivity.presenter with a presenter taken from the
 * provider at injection time. create wraps the constructor, and injectMembers throws
 * NullPointerException for a null activity before it touches the provider.
 */
package com.baidu.merchant.sv.ui.cityselect;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CityListActivityInjector implements MembersInjector<CityListActivity> {
  private final Provider<CityListPresenter> presenterProvider;

  public CityListActivityInjector(Provider<CityListPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CityListActivity> create(Provider<CityListPresenter> presenterProvider) {
    return new CityListActivityInjector(presenterProvider);
  }

  @Override public void injectMembers(CityListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so what the activity receives depends on how that provider
    // is scoped.
    instance.presenter = presenterProvider.get();
  }
}
