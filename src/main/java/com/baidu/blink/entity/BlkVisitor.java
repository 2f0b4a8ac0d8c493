package com.baidu.blink.entity;

/**
 * A visitor of the contact list, with the site it came from.
 */
public class BlkVisitor extends BlkBaseUser {

    private long siteId;

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }
}
