/*
 * Dagger factory that yields an AddressPresenter on each get by taking an AddressDataSource from
 * its provider and passing it to AddressModule.providePresenter.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.ui.address.AddressDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddressModuleProvideFactory implements Factory<AddressPresenter> {
  private final AddressModule module;

  private final Provider<AddressDataSource> addressDataSourceProvider;

  public AddressModuleProvideFactory(
      AddressModule module,
      Provider<AddressDataSource> addressDataSourceProvider) {
    // These asserts run only with assertions enabled, so otherwise null arguments are stored
    // without complaint.
    assert module != null;
    this.module = module;
    assert addressDataSourceProvider != null;
    this.addressDataSourceProvider = addressDataSourceProvider;
  }

  @Override
  public AddressPresenter get() {
    // A null from providePresenter becomes an exception with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.providePresenter(addressDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AddressPresenter> create(
      AddressModule module, Provider<AddressDataSource> addressDataSourceProvider) {
    return new AddressModuleProvideFactory(module, addressDataSourceProvider);
  }
}
