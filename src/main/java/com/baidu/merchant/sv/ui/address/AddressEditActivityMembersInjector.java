/*
 * Dagger members injector that sets an AddressEditActivity's presenter field from the supplied
 * provider. The create method and the constructor are equivalent. injectMembers rejects a null
 * activity with NullPointerException and asks the provider on every injection.
 */
package com.baidu.merchant.sv.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.baidu.merchant.sv.ui.address.address.AddressPresenter;

public final class AddressEditActivityMembersInjector implements MembersInjector<AddressEditActivity> {
  private final Provider<AddressPresenter> presenterProvider;

  public AddressEditActivityMembersInjector(Provider<AddressPresenter> provider) {
    // The assert only checks when assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert provider != null;
    this.presenterProvider = provider;
  }

  public static MembersInjector<AddressEditActivity> create(Provider<AddressPresenter> provider) {
    return new AddressEditActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(AddressEditActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
