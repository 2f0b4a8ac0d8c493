// Stand-in for the Baidu location SDK's client: hands the request to Android's own LocationManager (last
// known fix of the GPS or network provider) and delivers the result on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started && option.scanSpan >= 1000) {
            // the SDK's periodic mode: a fix at once, then one every scanSpan ms until stop
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started && requestLocation() == 0) {
                        handler.postDelayed(this, option.scanSpan);
                    }
                }
            });
        }
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            // An unstarted client gives 6 here, while the SDK reports an unstarted service as 1
            // and keeps 6 for requests made too close together.
            return 6;
        }
        final BDLocation result = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(result);
                }
            }
        });
        return 0;
    }

    public int requestOfflineLocation() {
        return requestLocation();
    }

    private BDLocation locate() {
        BDLocation bd = new BDLocation();
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            String[] providers = option.openGps
                    ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[] {LocationManager.NETWORK_PROVIDER};
            for (String p : providers) {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            if (best == null) {
                bd.setLocType(BDLocation.TypeCriteriaException);
            } else {
                bd.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                        ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                // Android's own coordinates are passed on unconverted, whatever coorType the
                // option names (gcj02 by default), whereas the SDK returns the requested
                // coordinate type.
                bd.setLatitude(best.getLatitude());
                bd.setLongitude(best.getLongitude());
                bd.setRadius(best.getAccuracy());
            }
        } catch (SecurityException e) {
            bd.setLocType(BDLocation.TypeCriteriaException);
        }
        return bd;
    }
}
