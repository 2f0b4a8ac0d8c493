/*
 * Supplies the device location to one listener at a time, either from a fresh fix from the
 * location client or from the last fix saved in preferences. getInstance3 builds the singleton
 * with a context, and its constructor already starts a request. locate stores the listener and
 * signals onLocating. BaiduLocationListener then sets lastLocationTime and locationValid and
 * reports success or error, and release finishes with onLocationStop and drops the listener.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

public class LocationManager {

    public static final String TAG = LocationManager.class.getSimpleName();
    private static LocationManager instance = null;
    Context context;
    LocationClient client;
    long lastLocationTime;
    boolean locationValid;
    private LocationListener2 listener;

    /**
     * A null context fails at once. The first request runs before any listener is set, so its fix
     * is only saved to preferences.
     */
    private LocationManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null, "
                    + "should invoke getInstance(context) in ExApplication.java");
        }
        this.context = context;
        initClient();
        requestLocation();
    }

    /**
     * Throws rather than creating the instance, so getInstance3 must have run first.
     */
    public static LocationManager getInstance4() {
        if (instance == null) {
            throw new NullPointerException("context is null, "
                    + "should invoke getInstance(context) in ExApplication.java");
        }
        return instance;
    }

    public static LocationManager getInstance3(Context context) {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Here and in the other notify methods, listener exceptions are caught and logged, so a
     * throwing listener cannot skip the steps that follow, such as release.
     */
    void notifyError(LocationException e) {
        if (listener != null) {
            try {
                listener.onLocationError(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    void notifySuccess(LocationInfo li) {
        if (listener != null) {
            try {
                listener.onLocationSuccess(li);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sets battery-saving mode, address details and a 12 second timeout. The listener is
     * registered once here and serves every later request.
     */
    private void initClient() {
        client = new LocationClient(context); // 声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll");// 设置, 百度经纬度坐标系
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setTimeOut(12000);
        option.SetIgnoreCacheException(false);// 收集cache log
        client.setLocOption(option);
        client.registerLocationListener(new BaiduLocationListener(this));
    }


    /**
     * The client is started when needed because BaiduLocationListener stops it after each fix.
     */
    private void requestLocation() {
        if (!client.isStarted()) {
            client.start(); // 调用此方法开始定位
        }
        client.requestLocation();
    }

    /**
     * A refresh is needed when the last fix was invalid or is older than 5 minutes (300000 ms).
     * Before any fix, lastLocationTime is 0 and locationValid is false, so this returns true.
     * Example: a valid fix from 200000 ms ago is reused, but one from 301000 ms ago is not.
     */
    private boolean needsRefresh() {
        return !locationValid
                || (System.currentTimeMillis() - lastLocationTime) > 5 * 60 * 1000;
    }

    private void notifyLocationStart() {
        if (listener != null) {
            try {
                listener.onLocating();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void release() {
        if (listener != null) {
            try {
                listener.onLocationStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listener = null;
    }

    /**
     * A second call before the first finishes replaces the listener without calling onLocationStop
     * on the old one. The cached path also needs a saved location, and it ends at once with
     * success and release.
     */
    public void locate(LocationListener2 listener, boolean forceRefresh) {
        this.listener = listener;
        notifyLocationStart();
        if (forceRefresh || needsRefresh()
                || BUApplication.getPreference().getNuomiLocation() == null) {
            requestLocation();
        } else {
            notifySuccess(BUApplication.getPreference().getNuomiLocation());
            release();
        }
    }

    public LocationInfo getLastLocation() {
        return BUApplication.getPreference().getNuomiLocation();
    }

    public interface LocationListener2 {
        void onLocating();

        void onLocationError(LocationException e);

        void onLocationSuccess(LocationInfo li);

        void onLocationStop();
    }

    public static class LocationException extends RuntimeException {
        public LocationException() {
        }

        public LocationException(String msg) {
            super(msg);
        }
    }

    public static class LocationInfo implements KeepAttr, Serializable {
        public String address;
        public double latitude;
        public double longitude;
        public String cityName;
        public long locationSuccTime;
        public String districtName;
        public String provinceName;
    }
}
