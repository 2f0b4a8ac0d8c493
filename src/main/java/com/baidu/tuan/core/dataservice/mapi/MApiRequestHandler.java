/*
 * Binds RequestHandler to MApiRequest and MApiResponse, so callbacks need no casts.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.RequestHandler;

public interface MApiRequestHandler extends RequestHandler<MApiRequest, MApiResponse> {
}
