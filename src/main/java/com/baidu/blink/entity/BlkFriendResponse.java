/*
 * Bundles a list of agents and a list of visitors, returned together as one serializable result.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlkFriendResponse implements Serializable {
    /**
     * 坐席列表
     */
    private List<BlkCsr> csrs;

    /**
     * 访客列表
     */
    private List<BlkVisitor> visitors;

    /**
     * Starts with two empty ArrayLists, so a fresh instance returns non-null lists that callers
     * can add to directly.
     */
    public BlkFriendResponse() {
        this.csrs = new ArrayList<BlkCsr>();
        this.visitors = new ArrayList<BlkVisitor>();
    }

    /**
     * Keeps the given lists as they are. A null argument makes the matching getter return null,
     * and later changes made through either list are visible here.
     */
    public BlkFriendResponse(List<BlkCsr> csrs, List<BlkVisitor> visitors) {
        this.csrs = csrs;
        this.visitors = visitors;
    }


    public List<BlkCsr> getCsrs() {
        return csrs;
    }

    public List<BlkVisitor> getVisitors() {
        return visitors;
    }

    public void setCsrs(List<BlkCsr> csrs) {
        this.csrs = csrs;
    }

    public void setVisitors(List<BlkVisitor> visitors) {
        this.visitors = visitors;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkFriendResponse{");
        sb.append("csrs=").append(csrs);
        sb.append(", visitors=").append(visitors);
        sb.append('}');
        return sb.toString();
    }
}
