package com.baidu.newbridge.requests;

/**
 * Time range of a message book query, as "yyyy-MM-dd HH:mm:ss" texts.
 */
public class TimeSaveEntity {

    private String begin;

    private String end;

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }
}
