// Stand-in for Baidu's location request options com.baidu.location.LocationClientOption (the Baidu location SDK
// needs its native service on a device). Written from its callers: activity/BaseActivity.java:165-170 and
// ui/MainInfoActivity.java:400-405 (setLocationMode(LocationMode.Hight_Accuracy), setCoorType, setScanSpan,
// setIsNeedAddress).
package com.baidu.location;

public class LocationClientOption {

    /** How positions are found; the stand-in always asks Android's LocationManager. */
    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType;
    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /** Kept, but not applied: fixes come in the LocationManager's coordinates. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between updates; below 1000 only one fix is reported per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Kept, but no address is ever found. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
