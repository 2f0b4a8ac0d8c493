package com.baidu.tuan.business.QRCode.lib;

/**
 * State of the preview and decode loop.
 */
public enum ScanState {
    NONE,
    PREVIEW,
    SUCCESS,
    DONE
}
