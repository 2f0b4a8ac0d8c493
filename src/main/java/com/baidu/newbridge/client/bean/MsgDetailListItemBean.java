/*
 * Adds a drawable resource id, fixed at construction, to a detail row's text.
 */
package com.baidu.newbridge.client.bean;

/**
 * A detail row with an icon.
 */
public class MsgDetailListItemBean extends BaseMsgDetailListItemBean {

    private final int resId;

    public MsgDetailListItemBean(String text, int resId) {
        super(text);
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
