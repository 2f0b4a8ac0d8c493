/*
 * Result with a code, a position and a data string. Its message is always "Success", and the
 * one-argument form sets position to -1 and data to empty.
 */
package com.baidu.merchant.sv.result;

public class CodedResult extends BaseResult {

    public int code;
    public int position;
    public String data;

    public CodedResult(int code) {
        super("Success");
        this.code = code;
        this.position = -1;
        this.data = "";
    }

    public CodedResult(int code, int position, String data) {
        super("Success");
        this.code = code;
        this.position = position;
        this.data = data;
    }
}
