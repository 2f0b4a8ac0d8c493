/*
 * Handles a set-default result: a non-null response with code 0 completes the subscriber and calls
 * the list view's showEmpty, while any other response stops after the base onNext without
 * completing.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.data.model.Address.AddressResponse;

class SetDefaultSubscriber extends LoadPresenter.AsyncSubscriber {
  final AddressPresenter presenter;

  SetDefaultSubscriber(AddressPresenter presenter) {
    presenter.super();
    this.presenter = presenter;
  }

  public void handleSetDefaultResponse(AddressResponse response) {
    super.onNext(response);
    if (response == null || response.code != 0) {
      return;
    }
    onCompleted();
    presenter.listView.showEmpty();
  }

  @Override
  public void onCompleted() {
    super.onCompleted();
  }

  @Override
  public void onError(Throwable e) {
    super.onError(e);
  }

  @Override
  public void onNext(Object o) {
    handleSetDefaultResponse((AddressResponse) o);
  }
}
