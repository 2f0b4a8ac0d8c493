package com.baidu.newbridge.entity;

/**
 * A region visitors came from, with its count.
 */
public class AreaDetailEntity {

    public String area;

    public String count;
}
