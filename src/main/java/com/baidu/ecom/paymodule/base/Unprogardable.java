/*
 * Empty interface with no methods, so implementing it adds only the type.
 */
package com.baidu.ecom.paymodule.base;

public interface Unprogardable {
}
