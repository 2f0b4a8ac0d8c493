package com.baidu.tuan.business.mission.model;

import com.baidu.tuan.business.common.model.BaseResponse2;

/**
 * The answer to the store account check that a branch account's task detail waits for: code 0
 * lets the detail load, any other code carries the reason in its message.
 */
public class CheckResult extends BaseResponse2 {
}
