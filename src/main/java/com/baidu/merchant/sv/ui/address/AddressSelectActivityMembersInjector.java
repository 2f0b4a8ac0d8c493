package com.baidu.merchant.sv.ui.address;

import com.baidu.merchant.sv.ui.address.address.AddressPresenter;

public final class AddressSelectActivityMembersInjector implements b.a_2<AddressSelectActivity> {
  private final javax.a.a_2<AddressPresenter> presenterProvider;

  public AddressSelectActivityMembersInjector(javax.a.a_2<AddressPresenter> provider) {
    assert provider != null;
    this.presenterProvider = provider;
  }

  public static b.a_2<AddressSelectActivity> create(javax.a.a_2<AddressPresenter> provider) {
    return new AddressSelectActivityMembersInjector(provider);
  }

  @Override
  public void a(AddressSelectActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
