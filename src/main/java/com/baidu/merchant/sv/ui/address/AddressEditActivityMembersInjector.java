package com.baidu.merchant.sv.ui.address;

import com.baidu.merchant.sv.ui.address.address.AddressPresenter;

public final class AddressEditActivityMembersInjector implements b.a_2<AddressEditActivity> {
  private final javax.a.a_2<AddressPresenter> presenterProvider;

  public AddressEditActivityMembersInjector(javax.a.a_2<AddressPresenter> provider) {
    assert provider != null;
    this.presenterProvider = provider;
  }

  public static b.a_2<AddressEditActivity> create(javax.a.a_2<AddressPresenter> provider) {
    return new AddressEditActivityMembersInjector(provider);
  }

  @Override
  public void a(AddressEditActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
