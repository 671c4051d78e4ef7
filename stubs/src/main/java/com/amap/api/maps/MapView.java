// Stand-in for the AMap 3D map SDK (the map view), not served/can't run here: the map jar ships Android-only native renderer libraries.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;

/**
 * A plain view that renders its map without tiles: a blank ground, the lines as strokes and the own
 * location as a dot, placed by Web Mercator around the camera target (the world is TILE_SIZE pixels
 * wide at zoom 0 and doubles with each zoom step; tilt and bearing are not drawn). The map counts as
 * loaded once the view is laid out with a size.
 */
public class MapView extends View {
    private static final int TILE_SIZE = 256;
    private static final float MAX_ZOOM = 20;
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loaded;
    private final Runnable notifyLoaded = new Runnable() {
        @Override
        public void run() {
            map.loaded();
        }
    };

    public MapView(Context context) {
        super(context);
    }

    /** Nothing to restore: the stand-in keeps no map state across instances. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing here; in the AMap SDK this call resumes the map's rendering and has to be
     * forwarded from the host's onResume.
     */
    public void onResume() {
    }

    /**
     * Does nothing here; in the AMap SDK this call pauses the map's rendering.
     */
    public void onPause() {
    }

    public void onDestroy() {
        removeCallbacks(notifyLoaded);
        map.destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(notifyLoaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(238, 236, 228));
        CameraPosition camera = map.camera;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (PolylineOptions line : map.polylines) {
            Path path = new Path();
            for (LatLng point : line.getPoints()) {
                float x = screenX(point, camera);
                float y = screenY(point, camera);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        if (map.myLocation != null) {
            LatLng point = new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(screenX(point, camera), screenY(point, camera),
                    6 * getResources().getDisplayMetrics().density, paint);
        }
    }

    /** The camera that shows the box, centred, within the view less the padding on each side. */
    CameraPosition fit(LatLngBounds bounds, int padding, CameraPosition current) {
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        float zoom = current.zoom;
        int width = getWidth() - 2 * padding;
        int height = getHeight() - 2 * padding;
        if (width > 0 && height > 0) {
            double scale = Math.min(width / (worldX(ne.longitude, 0) - worldX(sw.longitude, 0)),
                    height / (worldY(sw.latitude, 0) - worldY(ne.latitude, 0)));
            zoom = (float) Math.max(0, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
        }
        return new CameraPosition(center, zoom, current.tilt, current.bearing);
    }

    Bitmap drawToBitmap() {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private float screenX(LatLng point, CameraPosition camera) {
        return (float) (getWidth() / 2.0 + worldX(point.longitude, camera.zoom)
                - worldX(camera.target.longitude, camera.zoom));
    }

    private float screenY(LatLng point, CameraPosition camera) {
        return (float) (getHeight() / 2.0 + worldY(point.latitude, camera.zoom)
                - worldY(camera.target.latitude, camera.zoom));
    }

    private static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * TILE_SIZE * Math.pow(2, zoom);
    }

    private static double worldY(double latitude, float zoom) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE_SIZE * Math.pow(2, zoom);
    }
}
