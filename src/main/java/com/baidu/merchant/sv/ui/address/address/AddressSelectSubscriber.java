/*
 * Receives one page of addresses for the select screen and passes the rows to selectView with the
 * refresh flag. A bad response is skipped without an error, and onCompleted runs either way. A
 * failed request shows a retry through AddressOnClickListener.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.merchant.sv.data.model.Address.AddressListResponse;

class AddressSelectSubscriber extends LoadPresenter.PageSubscriber {
  final AddressPresenter presenter;

  final boolean refresh;

  AddressSelectSubscriber(AddressPresenter presenter, boolean refresh) {
    presenter.super();
    this.presenter = presenter;
    this.refresh = refresh;
  }

  public void handleSelectResponse(AddressListResponse response) {
    super.onNext(response);
    if (response != null && response.data != null && response.code == 0) {
      presenter.totalPage = response.data.totalPage;
      // A single page means nothing more to load, so the select view is told loading is complete
      // at once.
      if (1 == presenter.totalPage) {
        presenter.selectView.onLoadComplete();
      }
      presenter.selectView.showAddresses(response.data.data, refresh);
    }
    onCompleted();
  }

  @Override
  public void onCompleted() {
    super.onCompleted();
  }

  @Override
  public void onError(Throwable e) {
    super.onError(e);
    if (presenter.pageView != null)
      presenter.pageView.showError("系统繁忙，请您稍后重试", new AddressOnClickListener(this));
  }

  @Override
  public void onNext(Object o) {
    handleSelectResponse((AddressListResponse) o);
  }
}
