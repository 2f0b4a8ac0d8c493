package com.baidu.newbridge.utils;

import java.util.UUID;

/**
 * Names of files that the chat uploads.
 */
public class CommonUtil {

    /** A new unique name, without dashes. */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
