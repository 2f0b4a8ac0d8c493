/*
 * Extends User with two string ids, nuomiId and poiId, which stay null until their setters run.
 */
package com.baidu.newbridge.entity;

public class NuomiUser extends User{
    private String nuomiId;
    private String poiId;

    public String getNuomiId() {
        return nuomiId;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setNuomiId(String nuomiId) {
        this.nuomiId = nuomiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }
}
