package com.baidu.nuomivoicerecognition.android;

/**
 * Product ids and defaults of the recognition service.
 */
final class Constants {
    /** Chinese, one sentence (search) */
    static final int productID = 1536;
    static final int PRODUCT_ID_OPEN_SDK_SEARCH = 1536;
    /** Chinese, dictation (input) */
    static final int PRODUCT_ID_OPEN_SDK_INPUT = 1537;
    static final int PROTOCOL_VERSION_INPUT = 1;
    /** The recognition server, the same setting as EventManagerDec's. */
    static final String sInputUrl = System.getProperty("nuomispeech.server-url", "http://vop.baidu.com/echo.fcgi");
}
