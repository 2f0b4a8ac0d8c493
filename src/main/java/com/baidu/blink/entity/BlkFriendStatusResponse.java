/*
 * Bundles agent statuses, as BlkCsrStatus, and visitor statuses, as BlkVisitorStatus, in one
 * serializable result.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlkFriendStatusResponse implements Serializable {

    /**
     * 坐席列表
     */
    private List<BlkCsrStatus> csrsStatList;

    /**
     * 访客列表
     */
    private List<BlkVisitorStatus> vsStatList;

    /**
     * Both lists start empty and mutable, so the getters on a fresh instance return non-null lists
     * until a setter replaces them.
     */
    public BlkFriendStatusResponse() {
        csrsStatList = new ArrayList<BlkCsrStatus>();
        vsStatList = new ArrayList<BlkVisitorStatus>();
    }

    /**
     * Stores both references unchanged, so the caller and this object share the lists, and changes
     * made through either reference are seen by both.
     */
    public BlkFriendStatusResponse(List<BlkCsrStatus> csrsStatList, List<BlkVisitorStatus> vsStatList) {

        this.csrsStatList = csrsStatList;
        this.vsStatList = vsStatList;
    }

    public List<BlkCsrStatus> getCsrsStatList() {
        return csrsStatList;
    }

    public List<BlkVisitorStatus> getVsStatList() {
        return vsStatList;
    }

    public void setCsrsStatList(List<BlkCsrStatus> csrsStatList) {
        this.csrsStatList = csrsStatList;
    }

    public void setVsStatList(List<BlkVisitorStatus> vsStatList) {
        this.vsStatList = vsStatList;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkFriendStatusResponse{");
        sb.append("csrsStatList=").append(csrsStatList);
        sb.append(", vsStatList=").append(vsStatList);
        sb.append('}');
        return sb.toString();
    }
}
