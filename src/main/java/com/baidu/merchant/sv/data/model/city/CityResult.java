/*
 * City entry extended with a message string in mMsg.
 */
package com.baidu.merchant.sv.data.model.city;

public class CityResult extends CityResponse.City {

    public String mMsg;
}
