package com.baidu.tuan.core.locationservice;

/**
 * The device's location and the city it is in. status(): 0 stopped, 1 locating, 2 located,
 * -1 failed.
 */
public interface LocationService {
    boolean start();

    void stop();

    boolean refresh();

    int status();

    boolean hasLocation();

    BDLocation location();

    /**
     * The last location, kept across runs.
     */
    BDLocation lastLocation();

    String address();

    double getLatitude();

    double getLongitude();

    void addListener(LocationListener listener);

    void removeListener(LocationListener listener);

    void addLonLatListener(LonLatListener listener);

    void removeLonLatListener(LonLatListener listener);
}
