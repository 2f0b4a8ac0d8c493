// Stand-in for the Baidu location SDK's request options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    String addrType = "";
    String prodName;
    boolean openGps;
    boolean needAddress;
    int timeOut = 12000;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setOpenAutoNotifyMode() {
    }

    /**
     * Notify again after minTimeInterval ms, distanceChange metres, or a change of accuracy level.
     */
    public void setOpenAutoNotifyMode(int minTimeInterval, int distanceChange, int accuracyLevel) {
        // Only the time interval is kept here, as scanSpan, so a change of distance or accuracy
        // level triggers no new fix.
        this.scanSpan = minTimeInterval;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
