// Stand-in for the AMap 3D map SDK (a camera move), not served/can't run here: the map jar ships Android-only native renderer libraries.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;

/** Either a camera position to take, or a box to show with a padding in pixels (fitted by the map view). */
public class CameraUpdate {
    final CameraPosition position;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }
}
