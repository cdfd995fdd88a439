/*
 * Part of the AMap stand-in (com.amap.api.maps.Projection): a plain equirectangular projection around the
 * camera target, 256 * 2^zoom pixels for 360 degrees of longitude.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double pixelsPerDegree(float zoom) { return 256 * Math.pow(2, zoom) / 360; }

    public Point toScreenLocation(LatLng p) {
        double k = pixelsPerDegree(camera.zoom);
        double x = width / 2.0 + (p.longitude - camera.target.longitude) * k * Math.cos(Math.toRadians(camera.target.latitude));
        double y = height / 2.0 - (p.latitude - camera.target.latitude) * k;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point pt) {
        double k = pixelsPerDegree(camera.zoom);
        return new LatLng(camera.target.latitude - (pt.y - height / 2.0) / k,
                camera.target.longitude + (pt.x - width / 2.0) / (k * Math.cos(Math.toRadians(camera.target.latitude))));
    }

    /** Pixels for a distance in metres at the camera's zoom. */
    public float toScreenLength(double metres) {
        return (float) (metres / 111320 * pixelsPerDegree(camera.zoom));
    }
}
