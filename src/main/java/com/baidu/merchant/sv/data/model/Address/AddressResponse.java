/*
 * Response carrying a single address from the save, edit or delete calls.
 */
package com.baidu.merchant.sv.data.model.Address;

import com.baidu.merchant.sv.base.response.ApiResponse;

public class AddressResponse extends ApiResponse {

    //返回的地址对象
    public Address data;

}
