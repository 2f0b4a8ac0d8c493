/*
 * Declares the injection entry points that fill dependencies into the address list, edit and
 * select activities, one method per screen.
 */
package com.baidu.merchant.sv.ui.address.address;

import com.baidu.merchant.sv.ui.address.AddressEditActivity;
import com.baidu.merchant.sv.ui.address.AddressListActivity;
import com.baidu.merchant.sv.ui.address.AddressSelectActivity;

public interface AddressComponent {

    void injectList(AddressListActivity activity);

    void injectEdit(AddressEditActivity activity);

    void injectSelect(AddressSelectActivity activity);

}
