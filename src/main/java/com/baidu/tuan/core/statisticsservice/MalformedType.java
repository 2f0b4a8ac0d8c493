package com.baidu.tuan.core.statisticsservice;

/**
 * Kinds of malformed data reported through StatisticsService.onMalformedLog.
 */
public enum MalformedType {
    DATA_PARSE_ERRO("data_parse_error");

    private final String value;

    MalformedType(String value) {
        this.value = value;
    }

    /**
     * The name sent as the log's action extension.
     */
    public String value() {
        return value;
    }
}
