package com.baidu.merchant.sv.ui.address;

import com.baidu.merchant.sv.ui.address.address.AddressPresenter;

public final class AddressListActivityMembersInjector implements b.a_2<AddressListActivity> {
  private final javax.a.a_2<AddressPresenter> presenterProvider;

  public AddressListActivityMembersInjector(javax.a.a_2<AddressPresenter> provider) {
    assert provider != null;
    this.presenterProvider = provider;
  }

  public static b.a_2<AddressListActivity> create(javax.a.a_2<AddressPresenter> provider) {
    return new AddressListActivityMembersInjector(provider);
  }

  @Override
  public void a(AddressListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
