package com.baidu.newbridge.requests;

/**
 * Page of a message book query: its number, from 0, and its size.
 */
public class PageInforEntity {

    private int page;

    private int size;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
