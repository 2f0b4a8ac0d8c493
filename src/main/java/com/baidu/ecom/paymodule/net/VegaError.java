/*
 * Field-level error that Gson fills from its name, message and code.
 */
package com.baidu.ecom.paymodule.net;

import com.baidu.ecom.paymodule.base.Unprogardable;

public class VegaError implements Unprogardable {
    public String name;
    public String message;
	public int code;
}
