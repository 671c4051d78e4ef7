// Stand-in for the AMap 3D map SDK (map controls), not served/can't run here: the map jar ships Android-only native renderer libraries.
package com.amap.api.maps;

/** Kept only: the stand-in map view draws no controls. */
public class UiSettings {
    private boolean zoomControlsEnabled = true;
    private boolean myLocationButtonEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
