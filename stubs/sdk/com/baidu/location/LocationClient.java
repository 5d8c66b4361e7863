// Stand-in for Baidu's location client com.baidu.location.LocationClient (the Baidu location SDK needs its native
// service on a device). Written from its callers: activity/BaseActivity.java:83-93,170,192,197 and
// ui/MainInfoActivity.java:141-149,405,838 (constructor, registerLocationListener, setLocOption, start, stop).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports the position that Android's LocationManager holds, with no address. Until a position is set there (as a
 * Robolectric test or run can do) no listener is called. start() reports the newest last-known fix once and, with a
 * scan span of 1000 ms or more, each later fix of an enabled provider until stop(). Without the location permission
 * nothing is reported.
 */
public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private Runnable pendingFirstFix;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = locationManager();
        if (manager == null) {
            return;
        }
        final Location last = newestLastKnown(manager);
        if (last != null) {
            pendingFirstFix = new Runnable() {
                @Override
                public void run() {
                    pendingFirstFix = null;
                    deliver(last);
                }
            };
            mainHandler.post(pendingFirstFix);
        }
        if (option.scanSpan >= 1000) {
            for (String provider : providers(manager)) {
                try {
                    if (manager.isProviderEnabled(provider)) {
                        manager.requestLocationUpdates(provider, option.scanSpan, 0f, updates, Looper.getMainLooper());
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider: no updates from it
                }
            }
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (pendingFirstFix != null) {
            mainHandler.removeCallbacks(pendingFirstFix);
            pendingFirstFix = null;
        }
        LocationManager manager = locationManager();
        if (manager != null) {
            try {
                manager.removeUpdates(updates);
            } catch (SecurityException e) {
                // nothing was registered
            }
        }
    }

    private void deliver(Location location) {
        if (!started || location == null) {
            return;
        }
        BDLocation fix = new BDLocation(location);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static List<String> providers(LocationManager manager) {
        try {
            return manager.getAllProviders();
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }

    private static Location newestLastKnown(LocationManager manager) {
        Location best = null;
        for (String provider : providers(manager)) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider
            }
        }
        return best;
    }
}
