/*
 * Response model whose res array holds the strings that the resource handler saves as customer
 * service numbers.
 */
package com.baidu.tuan.business.app.model;

import com.baidu.tuan.business.common.model.BaseResponse2;

public class ResourceResponse2 extends BaseResponse2 {
	private static final long serialVersionUID = -2808125198691235001L;
	public String[] res;
}
