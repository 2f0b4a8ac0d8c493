package com.baidu.merchant.sv.data.model.order.refund;

import java.io.Serializable;
import java.util.List;

/**
 * A refund's progress: the amount (fen), the step reached and each step.
 */
public class MoneyTrackInfo implements Serializable {
    public long refundMoney;
    public int step;
    public List<MoneyTrackNode> detail;
}
