/*
 * Callback contract for an address list screen: it receives a page of addresses with a more-pages
 * flag, an error, an empty result, or a request to hide loading.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.base.Listener;
import com.baidu.merchant.sv.data.model.Address.Address;

import java.util.List;

public interface AddressListView extends Listener {
	void showAddresses(List<Address> addresses, boolean hasMorePage);
	void showError();
	void hideLoading();
	void showEmpty();
}
