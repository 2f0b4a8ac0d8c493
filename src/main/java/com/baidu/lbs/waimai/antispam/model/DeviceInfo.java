/*
 * Holds a snapshot of device, network, sensor and environment values for the antispam code, filled
 * in one field per setter. Every field but messages starts at its Java default (null, 0 or false)
 * until its setter runs. messages starts as an empty list, and addMessage keeps it to a single
 * Message whose text later calls replace. Array and list setters keep the caller's own object, so
 * the caller's later writes to it show up here.
 */
package com.baidu.lbs.waimai.antispam.model;

import com.baidu.lbs.waimai.antispam.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {
  private String userAgent;
  private String deviceId;
  private String serial;
  private String hardware;
  private String board;
  /**
   * Plain int, so it reads 0 until setType is called.
   */
  private int type;
  private String fingerprint;
  private String brand;
  private String model;
  private String product;
  private String sdkVersion;
  private String mac;
  private String imei;
  private String screen;
  /**
   * width, height and density are ints that stay 0 until set.
   */
  private int width;
  private int height;
  private int density;
  private String network;
  private String carrier;
  private String language;
  private String timezone;
  private String ip;
  private String ssid;
  private String bssid;
  private boolean flagA;
  private boolean flagB;
  private boolean flagC;
  /**
   * A long time value, unlike timestamp below, which is kept as a String.
   */
  private long time;
  /**
   * The only field that starts non-null. addMessage relies on this, and no setter can replace the
   * list.
   */
  private List<Message> messages = new ArrayList<Message>();
  /**
   * Stays null until setInstalledApps runs, unlike messages.
   */
  private List<InstalledApp> installedApps;
  private String[] permissions;
  /**
   * volatile makes a newly set array visible to other threads, but writes into that array's
   * elements get no such guarantee.
   */
  private volatile float[] accelerometer;
  private volatile float[] gyroscope;
  private String extraInfo;
  /**
   * cid and lac are ints with 0 as the unset value.
   */
  private int cid;
  private int lac;
  private int otherCheatStatus;
  private String bluetoothAddress;
  private String cpuInfo;
  private String cuid;
  private String macAddress;
  private int extraCode;
  private String operator;
  private String androidId;
  private String simSerialNumber;
  private int installedAppCount;
  /**
   * A long kept apart from time and timestamp; it is 0 until setElapsedTime runs.
   */
  private long elapsedTime;
  /**
   * These sensor arrays are not volatile, unlike accelerometer and gyroscope, so values set on one
   * thread have no visibility guarantee on another.
   */
  private float[] primarySensorValues;
  private float[] secondarySensorValues;
  private String timestamp;
  private String cheatFrom;
  private String cheatInfo;
  private String appVersion;
  private String modelInfo;
  private String ipAddress;
  private boolean hasNetworkInterface;
  private boolean rooted;
  private String antiSpamVersion;
  private boolean hasAlipay;
  private String basebandVersion;
  /**
   * Kept as an array, so setKernelVersion stores the caller's array itself.
   */
  private String[] kernelVersion;
  private String defaultBluetoothAddress;

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  /**
   * Keeps the given list itself; null is accepted and leaves the field unset.
   */
  public void setInstalledApps(List<InstalledApp> installedApps) {
    this.installedApps = installedApps;
  }

  public void setFlagB(boolean flagB) {
    this.flagB = flagB;
  }

  /**
   * The caller's array is kept by reference, and the volatile field makes the new reference
   * visible across threads.
   */
  public void setAccelerometer(float[] accelerometer) {
    this.accelerometer = accelerometer;
  }

  /**
   * The caller's array is kept by reference, not copied.
   */
  public void setPermissions(String[] permissions) {
    this.permissions = permissions;
  }

  public void setDensity(int density) {
    this.density = density;
  }

  public void setUserAgent(String userAgent) {
    this.userAgent = userAgent;
  }

  public void setFlagA(boolean flagA) {
    this.flagA = flagA;
  }

  /**
   * Same as setAccelerometer: the caller's array is kept by reference through the volatile field.
   */
  public void setGyroscope(float[] gyroscope) {
    this.gyroscope = gyroscope;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setFlagC(boolean flagC) {
    this.flagC = flagC;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public void setBssid(String bssid) {
    this.bssid = bssid;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public void setFingerprint(String fingerprint) {
    this.fingerprint = fingerprint;
  }

  public void setSerial(String serial) {
    this.serial = serial;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setMac(String mac) {
    this.mac = mac;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public void setScreen(String screen) {
    this.screen = screen;
  }

  public void setNetwork(String network) {
    this.network = network;
  }

  public void setCarrier(String carrier) {
    this.carrier = carrier;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public void setHardware(String hardware) {
    this.hardware = hardware;
  }

  public void setBoard(String board) {
    this.board = board;
  }

  public void setProduct(String product) {
    this.product = product;
  }

  public void setExtraInfo(String extraInfo) {
    this.extraInfo = extraInfo;
  }

  public void setCid(int cid) {
    this.cid = cid;
  }

  public void setLac(int lac) {
    this.lac = lac;
  }

  public void setOtherCheatStatus(int otherCheatStatus) {
    this.otherCheatStatus = otherCheatStatus;
  }

  public void setBluetoothAddress(String bluetoothAddress) {
    this.bluetoothAddress = bluetoothAddress;
  }

  public void setCpuInfo(String cpuInfo) {
    this.cpuInfo = cpuInfo;
  }

  public void setCuid(String cuid) {
    this.cuid = cuid;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public void setExtraCode(int extraCode) {
    this.extraCode = extraCode;
  }

  public void setOperator(String operator) {
    this.operator = operator;
  }

  public void setAndroidId(String androidId) {
    this.androidId = androidId;
  }

  public void setSimSerialNumber(String simSerialNumber) {
    this.simSerialNumber = simSerialNumber;
  }

  public void setInstalledAppCount(int installedAppCount) {
    this.installedAppCount = installedAppCount;
  }

  public void setElapsedTime(long elapsedTime) {
    this.elapsedTime = elapsedTime;
  }

  /**
   * The caller's array is kept by reference, with no volatile visibility guarantee.
   */
  public void setPrimarySensorValues(float[] primarySensorValues) {
    this.primarySensorValues = primarySensorValues;
  }

  public void setSecondarySensorValues(float[] secondarySensorValues) {
    this.secondarySensorValues = secondarySensorValues;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public void setCheatFrom(String cheatFrom) {
    this.cheatFrom = cheatFrom;
  }

  public void setCheatInfo(String cheatInfo) {
    this.cheatInfo = cheatInfo;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setModelInfo(String modelInfo) {
    this.modelInfo = modelInfo;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public void setHasNetworkInterface(boolean hasNetworkInterface) {
    this.hasNetworkInterface = hasNetworkInterface;
  }

  public void setRooted(boolean rooted) {
    this.rooted = rooted;
  }

  public void setAntiSpamVersion(String antiSpamVersion) {
    this.antiSpamVersion = antiSpamVersion;
  }

  public void setHasAlipay(boolean hasAlipay) {
    this.hasAlipay = hasAlipay;
  }

  public void setBasebandVersion(String basebandVersion) {
    this.basebandVersion = basebandVersion;
  }

  /**
   * The caller's array is kept by reference, not copied.
   */
  public void setKernelVersion(String[] kernelVersion) {
    this.kernelVersion = kernelVersion;
  }

  public void setDefaultBluetoothAddress(String defaultBluetoothAddress) {
    this.defaultBluetoothAddress = defaultBluetoothAddress;
  }

  // Keeps a single message: the first entry is overwritten when one exists.
  public void addMessage(String msg) {
    // A first call, for example with "a", adds one Message with "a". A second call with "b"
    // rewrites that same entry to "b", so the list never grows past one entry.
    if (StringUtils.isNotEmpty(messages)) {
      messages.get(0).setMsg(msg);
    } else {
      Message message = new Message();
      message.setMsg(msg);
      messages.add(message);
    }
  }

}
