/*
 * Creates a full-size AMap MapView inside a container and wraps the map calls the app uses: camera
 * moves, my-location display, polyline drawing and screenshots. The map object is obtained once in
 * the constructor and every other method works on it, so the host must forward lifecycle calls as
 * the constructor's comment states. takeScreenshot hands the map image straight to the callback,
 * or, when overlay views are given, to MapScreenshots to be composited with them.
 */
package com.mivobex.powertrain.location;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Map控制器
 */
public class MapController {
    private ViewGroup container;
    private MapView mapView;
    private AMap aMap;

    /**
     * Adds a full-size MapView to the container and forwards onCreate. The caller must also
     * forward resume(), pause() and destroy() from its own lifecycle.
     */
    public MapController(ViewGroup container, Bundle savedInstanceState) {
        this.container = container;

        mapView = new MapView(container.getContext());
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mapView);
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        // 设置默认定位按钮是否显示，非必需设置。
        UiSettings settings = aMap.getUiSettings();

        // The zoom and my-location buttons are hidden; zooming and centering go through the
        // methods below.
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
    }

    public void enableMyLocation(LocationSource locationSource) {
        aMap.setLocationSource(locationSource);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(2);
    }

    public void resume() {
        mapView.onResume();
    }

    public void pause() {
        mapView.onPause();
    }

    public void destroy() {
        // Clears markers and lines from the map before the view is destroyed.
        aMap.clear();
        mapView.onDestroy();
    }

    public void moveToLatLng(double latitude, double longitude, float zoom) {
        moveTo(new LatLng(latitude, longitude), zoom);
    }

    /**
     * 移动到指定坐标
     *
     * @param latLng
     * @param zoom
     */
    public void moveTo(LatLng latLng, float zoom) {
        // Tilt and bearing are set to 0, so any rotation or tilt is reset on every move;
        // moveCamera jumps to the position without animation.
        CameraPosition position = new CameraPosition(latLng, zoom, 0, 0);

        CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
        aMap.moveCamera(update);
    }

    /**
     * 缩放
     *
     * @param zoom
     */
    public void zoomTo(float zoom) {
        // Keeps the current center but goes through moveTo, so tilt and bearing are reset too.
        CameraPosition position = aMap.getCameraPosition();

        moveTo(position.target, zoom);
    }

    /**
     * The second argument to newLatLngBounds is padding in pixels around the bounds.
     */
    public void zoomToBounds(LatLngBounds bounds) {
        //留出空间
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 50);
        aMap.moveCamera(update);
    }

    /**
     * 绘制轨迹
     *
     * @param color
     * @param latLngs
     */
    public void drawRoute(int color, LatLng... latLngs) {
        List<LatLng> list = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            list.add(latLng);
        }

        drawPolyline(color, list);

        list.clear();
    }

    /**
     * 画线
     *
     * @param color
     * @param points
     */
    public void drawPolyline(int color, List<LatLng> points) {
        PolylineOptions options = new PolylineOptions()
                .width(20).geodesic(true).color(color);

        // Only a point identical to the one just added is dropped: A, A, B draws A-B, while A, B,
        // A keeps all three points.
        LatLng prePoint = null;
        for (LatLng point : points) {
            if (prePoint != null) {
                if (prePoint.latitude == point.latitude && prePoint.longitude == point.longitude) {
                    continue;
                }
            }

            prePoint = point;
            options.add(point);
        }

        // Fewer than two remaining points, such as a single point or points that are all
        // identical, draw nothing.
        if (options.getPoints().size() >= 2) {
            aMap.addPolyline(options);
        }
    }

    /**
     * 地图加载完成后的回调
     *
     * @param listener
     */
    public void setOnMapLoadedListener(AMap.OnMapLoadedListener listener) {
        aMap.setOnMapLoadedListener(listener);
    }

    /**
     * 对Map的截图,如果存在view则一起截图并合成
     *
     * @param views
     */
    public void takeScreenshot(ScreenshotCallback callback, final View... views) {
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                // Without extra views, the raw map bitmap goes to the callback directly; with
                // views, composition and the callback go through MapScreenshots.
                if (views.length > 0) {
                    MapScreenshots.captureAsync(bitmap, container, mapView, callback, views);
                } else {
                    callback.onScreenshot(bitmap);
                }
            }

            // The overload with a status is left empty; only the single-argument form delivers the
            // bitmap.
            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
            }
        });
    }
}
