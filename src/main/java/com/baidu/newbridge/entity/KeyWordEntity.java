package com.baidu.newbridge.entity;

/**
 * A search keyword that brought visitors, with its count.
 */
public class KeyWordEntity {

    public String keyWord;

    public String count;
}
