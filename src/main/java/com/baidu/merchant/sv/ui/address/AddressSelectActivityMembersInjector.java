/*
 * Dagger members injector that sets an AddressSelectActivity's presenter field from the supplied
 * provider. The create method and the constructor are equivalent. injectMembers rejects a null
 * activity with NullPointerException and asks the provider on every injection.
 */
package com.baidu.merchant.sv.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.baidu.merchant.sv.ui.address.address.AddressPresenter;

public final class AddressSelectActivityMembersInjector implements MembersInjector<AddressSelectActivity> {
  private final Provider<AddressPresenter> presenterProvider;

  public AddressSelectActivityMembersInjector(Provider<AddressPresenter> provider) {
    // The assert only checks when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert provider != null;
    this.presenterProvider = provider;
  }

  public static MembersInjector<AddressSelectActivity> create(Provider<AddressPresenter> provider) {
    return new AddressSelectActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(AddressSelectActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
