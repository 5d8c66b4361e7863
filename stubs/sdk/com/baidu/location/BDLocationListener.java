// Stand-in for Baidu's location callback com.baidu.location.BDLocationListener (the Baidu location SDK needs its
// native service on a device). Written from its callers: activity/BaseActivity.java and ui/MainInfoActivity.java
// implement onReceiveLocation(BDLocation).
package com.baidu.location;

public interface BDLocationListener {
    /** A position fix, delivered on the main thread. */
    void onReceiveLocation(BDLocation location);
}
