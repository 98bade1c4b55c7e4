// Stand-in for AMap's CameraUpdate (not the real library): a camera change, here a zoom level.
package com.amap.api.maps;

public class CameraUpdate {
    private final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }
}
