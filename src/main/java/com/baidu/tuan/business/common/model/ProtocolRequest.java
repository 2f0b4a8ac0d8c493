package com.baidu.tuan.business.common.model;

/**
 * The answer of a protocol agreement: code and info only.
 */
public class ProtocolRequest extends BaseResponse2 {
}
