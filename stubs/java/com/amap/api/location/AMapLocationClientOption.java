/* Part of the AMap stand-in (com.amap.api.location.AMapLocationClientOption): the options the app sets. */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationProtocol { HTTP, HTTPS }

    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean gpsFirst, needAddress = true, onceLocation, onceLocationLatest, sensorEnable, wifiScan = true,
            locationCacheEnable = true;
    private long httpTimeOut = 30000, interval = 2000;

    /**
     * Only stores the protocol in a static field shared by every option object; the AMap SDK uses
     * it to choose HTTP or HTTPS for its location requests.
     */
    public static void setLocationProtocol(AMapLocationProtocol p) { protocol = p; }

    public AMapLocationMode getLocationMode() { return locationMode; }

    public void setLocationMode(AMapLocationMode m) { locationMode = m; }

    public boolean isGpsFirst() { return gpsFirst; }

    public void setGpsFirst(boolean b) { gpsFirst = b; }

    public long getHttpTimeOut() { return httpTimeOut; }

    public void setHttpTimeOut(long t) { httpTimeOut = t; }

    public long getInterval() { return interval; }

    public void setInterval(long i) { interval = i; }

    public boolean isNeedAddress() { return needAddress; }

    public void setNeedAddress(boolean b) { needAddress = b; }

    public boolean isOnceLocation() { return onceLocation; }

    public void setOnceLocation(boolean b) { onceLocation = b; }

    public boolean isOnceLocationLatest() { return onceLocationLatest; }

    public void setOnceLocationLatest(boolean b) { onceLocationLatest = b; }

    public boolean isSensorEnable() { return sensorEnable; }

    public void setSensorEnable(boolean b) { sensorEnable = b; }

    public boolean isWifiScan() { return wifiScan; }

    public void setWifiScan(boolean b) { wifiScan = b; }

    public boolean isLocationCacheEnable() { return locationCacheEnable; }

    public void setLocationCacheEnable(boolean b) { locationCacheEnable = b; }
}
