package com.baidu.merchant.sv.data.model.order.logistics;

import java.io.Serializable;
import java.util.List;

/**
 * The delivery of an order: its status, carrier, tracking number and steps, newest first.
 */
public class LogisticsInfo implements Serializable {
    public String status;
    public String expressName;
    public String expressId;
    public List<LogisticsNode> details;
}
