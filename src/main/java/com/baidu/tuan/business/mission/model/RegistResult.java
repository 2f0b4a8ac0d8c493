package com.baidu.tuan.business.mission.model;

import com.baidu.tuan.business.common.model.BaseResponse2;

/**
 * The answer to a task sign-up: its code and message.
 */
public class RegistResult extends BaseResponse2 {
}
