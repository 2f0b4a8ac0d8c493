package com.baidu.tuan.business.deal;

/**
 * bmapi callIds of the deal operations that are confirmed by SMS.
 */
public final class DealCallIds {

    public static final String SEND_SMS = "yy.deal.sendSms";
    public static final String DEAL_COUNT = "yy.deal.dealCount";

    private DealCallIds() {
    }

    /**
     * The callId that submits an operation of the given list type, or null for an unknown type.
     */
    public static String getCallId(String type) {
        if ("confirmDeal".equals(type) || "confirmModifiedDeal".equals(type)) {
            return "yy.deal.confirm";
        } else if ("extendDeal".equals(type)) {
            return "yy.deal.extend";
        } else if ("reSaleDeal".equals(type)) {
            return "yy.deal.reSale";
        }
        return null;
    }
}
