// Stand-in for AMap's AMapLocationListener (not the real library): receives location reports.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
