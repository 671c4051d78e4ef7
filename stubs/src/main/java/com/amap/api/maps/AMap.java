// Stand-in for the AMap 3D map SDK (the map behind a MapView), not served/can't run here: the map jar ships Android-only native renderer libraries.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the camera, the lines and the own location that its MapView draws. Turning the location layer
 * on activates the location source; its fixes are drawn as a dot (the location type is kept, not acted on).
 */
public class AMap {
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    final List<PolylineOptions> polylines = new ArrayList<>();
    Location myLocation;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType;
    private OnMapLoadedListener onMapLoadedListener;
    private final LocationSource.OnLocationChangedListener locationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    view.invalidate();
                }
            };

    AMap(MapView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            camera = update.position;
        } else if (update.bounds.southwest != null) {
            camera = view.fit(update.bounds, update.padding, camera);
        }
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled && locationSource != null) {
            locationSource.activate(locationListener);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) {
                locationSource.activate(locationListener);
            } else {
                locationSource.deactivate();
            }
        }
        if (!enabled) {
            myLocation = null;
            view.invalidate();
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /** Removes the lines. */
    public void clear() {
        polylines.clear();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    /** The listener hears once, when the view is first laid out with a size. */
    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    /** Answers on the main looper with the view drawn into a bitmap; null while the view has no size. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapScreenShot(view.drawToBitmap());
            }
        });
    }

    void loaded() {
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
        setMyLocationEnabled(false);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }
}
