// Stand-in for the AMap 3D map SDK (where the map's own location comes from), not served/can't run here: the map jar ships Android-only native renderer libraries.
package com.amap.api.maps;

import android.location.Location;

/** The map activates the source when its location layer is turned on; the source then reports fixes to the listener. */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
