package com.baidu.merchant.sv.event;

/**
 * Posted when the merchant has opened a service, so the service list marks it as open.
 */
public class ServiceOpenedEvent {
    public final long industryId;

    public ServiceOpenedEvent(long industryId) {
        this.industryId = industryId;
    }
}
