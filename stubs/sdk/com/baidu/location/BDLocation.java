// Stand-in for Baidu's location fix com.baidu.location.BDLocation (the Baidu location SDK needs its native service
// on a device). Written from its callers: activity/BaseActivity.java:178-182 and ui/MainInfoActivity.java:827-833
// read getLatitude, getLongitude, getAddrStr, getProvince and getCity.
package com.baidu.location;

import android.location.Location;

/** A fix taken from Android's LocationManager: coordinates as it holds them, and no address. */
public class BDLocation {

    private final double latitude;
    private final double longitude;

    BDLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Always null: the stand-in does no reverse geocoding. */
    public String getAddrStr() {
        return null;
    }

    /** Always null: the stand-in does no reverse geocoding. */
    public String getProvince() {
        return null;
    }

    /** Always null: the stand-in does no reverse geocoding. */
    public String getCity() {
        return null;
    }
}
