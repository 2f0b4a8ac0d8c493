/*
 * Describes one online-visitor row. It passes name, IP and time to BaseListItemBean and adds a
 * public head string, a numeric status and a mobile flag that starts false.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.client.bean.BaseListItemBean;

/**
 * 在线访客实体类
 */
public class OnLineVisitorEnty extends BaseListItemBean {

    private static final long serialVersionUID = 1L;

    public String head;

    private int isStatus;
    
    private boolean isMobile;

    public OnLineVisitorEnty(String name, String ip, String time) {
        super(name, ip, time);
    }

    public int getIsStatus() {
        return isStatus;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setIsStatus(int isStatus) {
        this.isStatus = isStatus;
    }

    public void setMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

}
