/*
 * Holds a fixed relative path to a JavaScript file as a shared constant.
 */
package com.baidu.bainuo.component.common;

public class Constant {
    public static final String PATH_JSCODE = "bnjs/jsb.js";
}
