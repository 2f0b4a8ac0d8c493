/*
 * Holds the sri value from parsed rules in one static field shared across the process.
 */
package com.baidu.schema.bridge;

public class RequestData {

    public static String sri;

}
