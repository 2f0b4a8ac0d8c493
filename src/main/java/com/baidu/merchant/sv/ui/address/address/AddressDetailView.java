/*
 * Callback contract for a screen that shows one address and reports when saving it has finished.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.base.Listener;
import com.baidu.merchant.sv.data.model.Address.Address;

public interface AddressDetailView extends Listener {
	void showAddress(Address address);
	void showSaveResult();
}
