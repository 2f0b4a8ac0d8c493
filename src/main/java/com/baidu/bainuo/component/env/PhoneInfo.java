/*
 * Holds one snapshot of device state as public fields with plain getters and setters: time,
 * location, installed apps, hardware, network, sensor, SIM, audio and battery values. Nothing is
 * computed or checked here. Each setter stores its argument and each getter returns the stored
 * field, so the values are whatever the filling code supplied. Unset numeric fields stay 0 and
 * unset references stay null.
 */
package com.baidu.bainuo.component.env;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.util.List;

/**
 * 时空数据
 */
public class PhoneInfo implements KeepAttr{
	
	/**
	 * The time and the coordinates are stored as strings, so their format comes from whoever fills
	 * them and is not checked here.
	 */
	public String timeStamp; // 时间戳
	public String loc_lng; // 经度
	public String loc_lat; // 纬度
	/**
	 * An int kept apart from apkInfos; nothing ties its value to the list's size.
	 */
	public int userApp; // 安装app
	public String cuid; 
	/**
	 * Each entry carries only an app name.
	 */
	public List<ApkInfo> apkInfos; // Apk列表
	public String cpuHardware; // CPU产品型号
	public long startupTime; // 开机时间
	public String gycroscopeInfo; // 陀螺仪信息
	public String wifiMac; // 已连上wifi路由器mac
	public String wifiName; // 已连上wifi路由器名
	public int networkStatus; // 网络状态
	public int basetationLAC; // 基站区域码
	public int basetationCELL; // 基站ID
	/**
	 * The two samples are separate arrays; nothing here requires them to have the same length.
	 */
	public float[] accelerometerData1; // 加速度第一次数据
	public float[] accelerometerData2; // 加速度第二次数据
	public String simIccid; // sim iccid
	public int systemVolume; // 系统音量
	public String macAddr; // 手机配置macAddr
	public String bluetoothAddr; // 蓝牙地址
	/**
	 * Has the same name and int type as BatteryInfo's voltage field, but nothing here copies it
	 * across, so it must be set explicitly.
	 */
	public int batteryVoltage; //电池电压
	public String versionName;
	public String operatorName; // 运营商名称
	/**
	 * A free-form string; no format is imposed here.
	 */
	public String screen;

	/**
	 * Returns the stored array itself, so changes the caller makes show up in this object.
	 */
	public float[] getAccelerometerData1() {
		return accelerometerData1;
	}

	public float[] getAccelerometerData2() {
		return accelerometerData2;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries changes this
	 * object's list.
	 */
	public List<ApkInfo> getApkInfos() {
		return apkInfos;
	}

	public int getBasetationCELL() {
		return basetationCELL;
	}

	public int getBasetationLAC() {
		return basetationLAC;
	}
	
    public int getBatteryVoltage() {
        return batteryVoltage;
    }

 	public String getBluetoothAddr() {
 		return bluetoothAddr;
	}

	public String getCpuHardware() {
		return cpuHardware;
	}

	public String getCuid() {
		return cuid;
	}

	public String getGycroscopeInfo() {
		return gycroscopeInfo;
	}

    public String getLoc_lat() {
        return loc_lat;
    }

	public String getLoc_lng() {
		return loc_lng;
	}

	public String getMacAddr() {
		return macAddr;
	}

    public int getNetworkStatus() {
        return networkStatus;
    }
    
    public String getOperatorName() {
        return operatorName;
    }
    
    public String getScreen() {
        return screen;
    }
    
    public String getSimIccid() {
        return simIccid;
    }

    public long getStartupTime() {
        return startupTime;
    }
    
    public int getSystemVolume() {
        return systemVolume;
    }
    

    public String getTimeStamp() {
        return timeStamp;
    }
    

    public int getUserApp() {
        return userApp;
    }
    
    public String getVersionName() {
        return versionName;
    }
    

    public String getWifiMac() {
        return wifiMac;
    }
    
    public String getWifiName() {
        return wifiName;
    }
    
    /**
     * Keeps the caller's array reference, so later changes to that array also change this object.
     */
    public void setAccelerometerData1(float[] accelerometerData1) {
        this.accelerometerData1 = accelerometerData1;
    }
    
    public void setAccelerometerData2(float[] accelerometerData2) {
        this.accelerometerData2 = accelerometerData2;
    }
    
    /**
     * Stores the list reference as given, and it may be null.
     */
    public void setApkInfos(List<ApkInfo> apkInfos) {
        this.apkInfos = apkInfos;
    }
    
    public void setBasetationCELL(int basetationCELL) {
        this.basetationCELL = basetationCELL;
    }

    public void setBasetationLAC(int basetationLAC) {
        this.basetationLAC = basetationLAC;
    }
    
    public void setBatteryVoltage(int batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }
    
    public void setBluetoothAddr(String bluetoothAddr) {
        this.bluetoothAddr = bluetoothAddr;
    }
    
    public void setCpuHardware(String cpuHardware) {
        this.cpuHardware = cpuHardware;
    }
    
    public void setCuid(String cuid) {
        this.cuid = cuid;
    }
    
    public void setGycroscopeInfo(String gycroscopeInfo) {
        this.gycroscopeInfo = gycroscopeInfo;
    }
    
    public void setLoc_lat(String loc_lat) {
        this.loc_lat = loc_lat;
    }
    
    public void setLoc_lng(String loc_lng) {
        this.loc_lng = loc_lng;
    }
    
    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }
    
    public void setNetworkStatus(int networkStatus) {
        this.networkStatus = networkStatus;
    }
    
    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
    
    public void setScreen(String screen) {
        this.screen = screen;
    }
    
    public void setSimIccid(String simIccid) {
        this.simIccid = simIccid;
    }
    
    public void setStartupTime(long startupTime) {
        this.startupTime = startupTime;
    }
    
    public void setSystemVolume(int systemVolume) {
        this.systemVolume = systemVolume;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUserApp(int userApp) {
        this.userApp = userApp;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }
    
    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
