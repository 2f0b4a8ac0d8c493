package com.baidu.tuan.business.common.model;

/**
 * The answer of a confirmation (/napi/tuan/promotion/confirm.action): code and info only.
 */
public class ConfirmResult extends BaseResponse2 {
}
