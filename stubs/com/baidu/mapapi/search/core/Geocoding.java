// Stand-in for the Baidu map search SDK's network lookups: runs Android's Geocoder on a background thread
// and hands the result to the main thread.
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Geocoding {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Geocoding() {
    }

    public interface Callback {
        void onAddresses(List<Address> addresses);
    }

    public static boolean fromLocation(final LatLng location, final Callback callback) {
        if (SDKInitializer.getContext() == null || location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(lookup(location, null), callback);
            }
        }).start();
        return true;
    }

    public static boolean fromName(final String name, final Callback callback) {
        if (SDKInitializer.getContext() == null || name == null || name.length() == 0) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(lookup(null, name), callback);
            }
        }).start();
        return true;
    }

    private static List<Address> lookup(LatLng location, String name) {
        try {
            Geocoder geocoder = new Geocoder(SDKInitializer.getContext(), Locale.CHINA);
            List<Address> found = location != null
                    ? geocoder.getFromLocation(location.latitude, location.longitude, 10)
                    : geocoder.getFromLocationName(name, 10);
            return found != null ? found : Collections.<Address>emptyList();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    private static void deliver(final List<Address> addresses, final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onAddresses(new ArrayList<Address>(addresses));
            }
        });
    }

    public static String line(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }
}
