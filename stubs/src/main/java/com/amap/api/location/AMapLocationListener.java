// Stand-in for the AMap location SDK's listener (com.amap.api:location 3.8.0), replaced with its client (see AMapLocationClient).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
