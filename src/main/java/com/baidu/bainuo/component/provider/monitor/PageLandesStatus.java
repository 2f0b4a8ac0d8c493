package com.baidu.bainuo.component.provider.monitor;

/**
 * How a page load ended, as reported to statistics ("errortype").
 */
public enum PageLandesStatus {
    PAGE_LANDED_SUC(0),
    PAGE_ERROR_UNKNOWN(1),
    PAGE_ERROR_BUSINESS(2),
    PAGE_ERROR_TIMEOUT(3),
    PAGE_ERROR_TIMEOUT_NO_HTTP(4);

    private final int status;

    PageLandesStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
