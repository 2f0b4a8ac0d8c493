/*
 * Extends BlkBaseUser with a list of session ids, and transObject builds one from a BlkCsr.
 */
package com.baidu.blink.entity;

import java.util.List;

public class BlkCsrStatus extends BlkBaseUser {

    /**
     * sessioinIds, 会话id
     */
    private List<String> sessioinIds;

    public BlkCsrStatus() {

    }

    /**
     * Copies only account, device, eid and nickname. Status stays BLK_STAT_INVALID, and
     * sessioinIds stays null until setSessioinIds runs. A null csr throws NullPointerException.
     */
    public static BlkCsrStatus transObject(BlkCsr csr) {

        BlkCsrStatus csrStatus = new BlkCsrStatus();
        csrStatus.setAccount(csr.getAccount());
        csrStatus.setDevice(csr.getDevice());
        csrStatus.setEid(csr.getEid());
        csrStatus.setNickname(csr.getNickname());
        return csrStatus;
    }

    public List<String> getSessioinIds() {
        return sessioinIds;
    }

    public void setSessioinIds(List<String> sessioinIds) {
        this.sessioinIds = sessioinIds;

    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkCsrStatus{");
        sb.append(super.toString()).append("\n");
        sb.append("sessioinIds=").append(sessioinIds);
        sb.append('}');
        return sb.toString();
    }
}
