package com.baidu.merchant.sv.data.model.order.refund;

import java.io.Serializable;

/**
 * A refund step: status 1 reached (time is when), 0 pending (time is the expected time).
 */
public class MoneyTrackNode implements Serializable {
    public int status;
    public String time;
    public String title;
}
