/*
 * Marker interface for requests; it adds nothing to IRequest.
 */
package com.baidu.ecom.paymodule.net;

public interface IDrRequest extends IRequest {

}
