/*
 * One delivery step in LogisticsInfo.details: its text and its time.
 */
package com.baidu.merchant.sv.data.model.order.logistics;

import java.io.Serializable;

public class LogisticsNode implements Serializable {
    public String descrip;
    public String time;
}
