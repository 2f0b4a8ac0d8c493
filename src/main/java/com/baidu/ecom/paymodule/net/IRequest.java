/*
 * Marker interface for request types; it declares no methods of its own.
 */
package com.baidu.ecom.paymodule.net;

import com.baidu.ecom.paymodule.base.Unprogardable;

public interface IRequest extends Unprogardable {

}
