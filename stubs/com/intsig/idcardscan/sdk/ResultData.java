// Stand-in for the ID-card OCR SDK's result bean.
package com.intsig.idcardscan.sdk;

public class ResultData {
    private String id;
    private String name;
    private String sex;
    private String national;
    private String birthday;
    private String address;
    private String validity;
    private boolean front;
    private String oriImagePath;
    private String trimImagePath;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNational() {
        return national;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getValidity() {
        return validity;
    }

    public boolean isFront() {
        return front;
    }

    public String getOriImagePath() {
        return oriImagePath;
    }

    public String getTrimImagePath() {
        return trimImagePath;
    }
}
