/*
 * Common response envelope. Code 0 means success, codes 100 to 102 mark the login and password
 * cases that LoadPresenter handles itself, and msg or info carry the error text.
 */
package com.baidu.merchant.sv.base.response;

import java.io.Serializable;

public class ApiResponse implements Serializable {

    public static final int CODE_OK = 0;
    public static final int CODE_INVALID_LOGIN = 100;
    public static final int CODE_GUIDE_MODIFY_PWD = 101;
    public static final int CODE_FORCE_MODIFY_PWD = 102;

    public int code;
    public String msg;
    public String info;


}
