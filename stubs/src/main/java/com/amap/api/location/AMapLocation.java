// Stand-in for the AMap location SDK's fix (com.amap.api:location 3.8.0), replaced with its client (see AMapLocationClient).
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/** A device fix as the stand-in client delivers it: always a success; satellites from the fix's extras. */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * Always returns 0 in this stub, unlike the AMap SDK, which gives a non-zero code when
     * positioning fails.
     */
    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }

    public String getErrorInfo() {
        return "success";
    }

    public int getSatellites() {
        Bundle extras = getExtras();
        return extras == null ? 0 : extras.getInt("satellites");
    }
}
