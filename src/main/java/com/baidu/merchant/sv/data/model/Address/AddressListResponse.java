/*
 * Response of the address list call; the addresses sit in data.data, inside a PagedResponse
 * wrapper.
 */
package com.baidu.merchant.sv.data.model.Address;

import com.baidu.merchant.sv.base.response.ApiResponse;
import com.baidu.merchant.sv.base.response.PagedResponse;

import java.util.List;

public class AddressListResponse extends ApiResponse {

    public AddressListData data;

    public static class AddressListData extends PagedResponse {
        public List<Address> data;
    }
}
