// Stand-in for AMap's CameraUpdateFactory (not the real library): makes zoom camera updates.
package com.amap.api.maps;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
