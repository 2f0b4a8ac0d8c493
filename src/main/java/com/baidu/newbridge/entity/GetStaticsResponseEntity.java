/*
 * Holds statistics counts as strings, plus keyword and area breakdown arrays.
 */
package com.baidu.newbridge.entity;

public class GetStaticsResponseEntity {

	public String bookCount;

	public String pvCount;

	public String uvCount;

	public String chatCount;

	public KeyWordEntity[] keyWordDetail;

	public AreaDetailEntity[] areaDetail;

}
