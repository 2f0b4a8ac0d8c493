/*
 * Records when and on which device another login displaced this one, with a notify flag that
 * starts true.
 */
package com.baidu.newbridge.entity;

public class MutiLoginInfo {

    public String time;//顶替登录时间
    public String device;//登录中设备
    public boolean shouldNotify = true;
}
