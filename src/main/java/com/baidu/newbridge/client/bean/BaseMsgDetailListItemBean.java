package com.baidu.newbridge.client.bean;

/**
 * A row of a detail list: its text.
 */
public class BaseMsgDetailListItemBean {

    private String text;

    public BaseMsgDetailListItemBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
