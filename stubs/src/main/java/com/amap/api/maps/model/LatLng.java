// Stand-in for the AMap 3D map SDK (a map point), not served/can't run here: the map jar ships Android-only native renderer libraries.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
