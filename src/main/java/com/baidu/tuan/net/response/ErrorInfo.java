/*
 * Pairs a numeric code with a message; toString appends the code in parentheses, so code -1 gives
 * "<message> (-1)".
 */
package com.baidu.tuan.net.response;

public class ErrorInfo {

    private int code;
    private String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public String toString() {
        return this.message + " (" + this.code + ")";
    }
}
