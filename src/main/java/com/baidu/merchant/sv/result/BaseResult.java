/*
 * Holds a message string that is set at construction and can only be read afterwards.
 */
package com.baidu.merchant.sv.result;

public class BaseResult {
    private String message;

    public BaseResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
