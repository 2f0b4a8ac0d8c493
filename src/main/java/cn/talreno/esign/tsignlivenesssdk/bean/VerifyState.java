/*
 * Persistent verification status with its service and evidence ids; status starts at -1.
 */
package cn.talreno.esign.tsignlivenesssdk.bean;

import cn.talreno.network.util.common.StringUtils;

public class VerifyState extends PersistentBean {
    public int status = -1;
    public String serviceId;
    public String evidenceId;


    /**
     * Compares evidenceId first, then serviceId. Any difference resets status to -1 and returns
     * true, while a full match leaves status as it was.
     */
    public boolean isMismatch(String evidenceId, String serviceId) {
        if (!StringUtils.isEqual(this.evidenceId, evidenceId)) {
            status = -1;
            return true;
        } else if (!StringUtils.isEqual(this.serviceId, serviceId)) {
            status = -1;
            return true;
        }
        return false;
    }
}
