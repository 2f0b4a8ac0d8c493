/*
 * BaseResult subtype that keeps the message passed to it unchanged.
 */
package com.baidu.merchant.sv.result;

public class ErrorResult extends BaseResult {

    public ErrorResult(String message) {
        super(message);
    }
}
