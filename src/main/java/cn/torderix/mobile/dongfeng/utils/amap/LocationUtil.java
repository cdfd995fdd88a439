/*
 * Keeps one shared AMap location client for one-shot positioning. startLocation stores the
 * caller's callback, builds the client on first use with LocationOption settings and the static
 * listener, then starts it. On a successful fix the listener copies coordinates and address into
 * App's static fields, calls the callback, then stops the client. destroyLocation releases the
 * client so the next start builds a new one.
 */
package cn.torderix.mobile.dongfeng.utils.amap;

import android.content.Context;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.listener.CallbackResultData;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtil {

    private static AMapLocationClient locationClient;
    private static CallbackResultData callbackData;
    /**
     * Only error code 0 counts as success; a null result or nonzero code is just logged, the
     * callback isn't called and the client keeps running.
     */
    private static AMapLocationListener locationListener = (aMapLocation) -> {
        if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
            App.latitude = aMapLocation.getLatitude();
            App.longitude = aMapLocation.getLongitude();
            App.altitude = aMapLocation.getAltitude();
            App.address = aMapLocation.getAddress();
            if(callbackData!=null){
                callbackData.data(aMapLocation);
            }
            // Stopping after the first fix makes each startLocation yield a single result while
            // the client stays allocated for reuse.
            LocationUtil.stopLocation();
            String location = Utils.getLocationStr(aMapLocation);
            App.getLoggerHelper().e("高德定位SUC:"+ location);
        } else {
            App.getLoggerHelper().e("高德定位FAI:"+ (aMapLocation == null ? "null" : aMapLocation.getErrorCode()));
        }
    };

    public static AMapLocationClient getInstance() {
        if (null == locationClient) {
            return initLocation(App.getContext(), locationListener);
        }
        return locationClient;
    }

    private static AMapLocationClient initLocation(Context context, AMapLocationListener locationListener) {
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = LocationOption.INSTANCE.getLocationOption();
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(locationListener);
        return locationClient;
    }

    public static void startLocation(CallbackResultData callback) {
        // The callback is overwritten on every start, so only the latest caller is notified.
        callbackData = callback;
        if(locationClient == null) getInstance();
        locationClient.startLocation();
    }

    public static void stopLocation() {
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    public static void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            // Clearing the field makes the next getInstance or startLocation create a fresh
            // client.
            locationClient = null;
        }
    }
}
