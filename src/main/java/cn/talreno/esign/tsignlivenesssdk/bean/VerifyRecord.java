/*
 * Mutable, Serializable holder for one verification: the token, service and evidence ids, name, ID
 * number, file paths, validity and next provider. Every field starts null and is filled only
 * through its setter.
 */
package cn.talreno.esign.tsignlivenesssdk.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing
 * fields makes previously serialized records unreadable.
 */
public class VerifyRecord implements Serializable {
    private String token;
    private String serviceId;
    private String evidenceId;
    private String name;
    private String idNo;
    private String filePath;
    private String backIdCardPath;
    private String validity;
    /**
     * Kept as a plain String name rather than a ProviderType.
     */
    private String nextProvider;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getEvidenceId() {
        return evidenceId;
    }

    public void setEvidenceId(String evidenceId) {
        this.evidenceId = evidenceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBackIdCardPath() {
        return backIdCardPath;
    }

    public void setBackIdCardPath(String backIdCardPath) {
        this.backIdCardPath = backIdCardPath;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getNextProvider() {
        return nextProvider;
    }

    public void setNextProvider(String nextProvider) {
        this.nextProvider = nextProvider;
    }
}
