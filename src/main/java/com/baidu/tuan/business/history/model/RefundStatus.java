package com.baidu.tuan.business.history.model;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

/**
 * One step of a refund: key is apply, accept, handle or final; valid is 1 once the step is
 * reached, at time.
 */
public class RefundStatus implements KeepAttr, Serializable {
    public String key;
    public int valid;
    public long time;
}
