/*
 * Adds no fields, so a parsed reply holds only what BaseResponse2 defines.
 */
package com.baidu.tuan.business.mine.model;

import com.baidu.tuan.business.common.model.BaseResponse2;

public class EmptyResponse extends BaseResponse2  {
    public EmptyResponse() {
    }
}
