package com.baidu.tuan.core.accountservice;

/**
 * The passport's answer to a portrait upload.
 */
public class PortraitResult {
    public final int code;
    public final String msg;

    public PortraitResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
