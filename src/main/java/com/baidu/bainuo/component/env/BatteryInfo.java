/*
 * Carries one battery reading of level, charging status and voltage, and converts it to and from
 * JSON with Gson. The output of toString can be passed back through parse to rebuild the same
 * three values.
 */
package com.baidu.bainuo.component.env;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import com.google.gson.Gson;

/**
 * 电池参数
 */
public class  BatteryInfo implements KeepAttr{

    public int batteryLevel; // 电池电量
    public int batteryStatus; // 电池充电状态
    public int batteryVoltage; // 电池电压
    
    /**
     * Returns null when json is null or when Gson throws on bad input; the exception is only
     * printed, so callers must check for null.
     */
    public static BatteryInfo parse(String json){
        BatteryInfo batteryInfo = null;
        if (json != null){
            Gson gson = new Gson();
            try{
                batteryInfo = gson.fromJson(json, BatteryInfo.class);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return batteryInfo;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setBatteryVoltage(int batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }
    
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
