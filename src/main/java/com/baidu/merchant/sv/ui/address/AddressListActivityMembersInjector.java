/*
 * Dagger members injector that sets an AddressListActivity's presenter field from the supplied
 * provider. The create method and the constructor are equivalent. injectMembers rejects a null
 * activity with NullPointerException and asks the provider on every injection.
 */
package com.baidu.merchant.sv.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.baidu.merchant.sv.ui.address.address.AddressPresenter;

public final class AddressListActivityMembersInjector implements MembersInjector<AddressListActivity> {
  private final Provider<AddressPresenter> presenterProvider;

  public AddressListActivityMembersInjector(Provider<AddressPresenter> provider) {
    // The assert only checks when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert provider != null;
    this.presenterProvider = provider;
  }

  public static MembersInjector<AddressListActivity> create(Provider<AddressPresenter> provider) {
    return new AddressListActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(AddressListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
