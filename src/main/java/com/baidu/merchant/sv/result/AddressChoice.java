package com.baidu.merchant.sv.result;

import com.baidu.merchant.sv.data.model.Address.Address;

/**
 * Pairs an address item with an enabled flag, both fixed at construction.
 */
public class AddressChoice {

    private Address address;
    private boolean enabled;

    public AddressChoice(Address address, boolean enabled) {
        this.address = address;
        this.enabled = enabled;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * True when the choice was made from a loaded address list, so the order screens take it.
     */
    public boolean isChanged() {
        return enabled;
    }
}
