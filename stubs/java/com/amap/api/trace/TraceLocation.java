/* Part of the AMap stand-in (com.amap.api.trace.TraceLocation): one recorded point of a trip. */
package com.amap.api.trace;

public class TraceLocation {
    private double latitude, longitude;
    private float bearing, speed;
    private long time;

    public double getLatitude() { return latitude; }

    public void setLatitude(double v) { latitude = v; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double v) { longitude = v; }

    public float getBearing() { return bearing; }

    public void setBearing(float v) { bearing = v; }

    public float getSpeed() { return speed; }

    public void setSpeed(float v) { speed = v; }

    public long getTime() { return time; }

    public void setTime(long v) { time = v; }
}
