/*
 * Collects device identifiers and build facts, and derives one stable device ID from them.
 * getDeviceIdMD5 concatenates the telephony or Android ID, the Android ID, the Wi-Fi MAC and the
 * Bluetooth address, and hashes the result with MD5 into 32 uppercase hex digits. The result is
 * cached in PreferenceManager, so later calls return the stored value. The telephony and Wi-Fi
 * lookups catch their exceptions and return an empty string or the Android ID. getAndroidId falls
 * back to a UUID kept in preferences when it throws. Both system managers are fetched in static
 * initializers, so App.getContext() must be usable when this class is first touched.
 */
package cn.torderix.mobile.dongfeng.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.torderix.mobile.dongfeng.App;
import cn.torderix.mobile.dongfeng.Constants;
import cn.torderix.mobile.dongfeng.preference.PreferenceManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceHelper {
    /**
     * Looked up once when the class loads and shared by every telephony getter below.
     */
    private static final TelephonyManager tm = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    private final static WifiManager wifiManager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    /**
     * Two permission overloads: one checks the application context and the other a given context.
     * Both are false for a null context.
     */
    private static boolean isCheckCallingOrSelfPermission(String permission) {
        return App.getContext() != null
                && App.getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isCheckCallingOrSelfPermission(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return 设备标识的MD5值，首次计算后缓存
     */
    public static synchronized String getDeviceIdMD5() {
        // The method is synchronized so concurrent first calls do not both compute and write the
        // cache. Once stored, the ID is returned unchanged even if the source identifiers change
        // later.
        String deviceId = PreferenceManager.INSTANCE.getString(Constants.INSTANCE.getDEVICE_ID());
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        String str = getDeviceId() + getAndroidId() + getMacAddress() + getBluetoothId();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(str.getBytes(), 0, str.length());

            byte[] md5Bytes = md.digest();

            StringBuilder hexValue = new StringBuilder();
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking turns the signed byte into 0..255. Values up to 0xf get a leading zero
                // so every byte yields two digits; for example, 0x0a becomes "0a", and the 16-byte
                // digest becomes 32 characters.
                int val = md5Bytes[i] & 0xff;
                if (val <= 0xf) {
                    // 前面一个0补全
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            deviceId = hexValue.toString().toUpperCase();
            PreferenceManager.INSTANCE.setString(Constants.INSTANCE.getDEVICE_ID(), deviceId);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, the unhashed concatenation is cached and returned instead.
            PreferenceManager.INSTANCE.setString(Constants.INSTANCE.getDEVICE_ID(), str);
            deviceId = str;
        }

        return deviceId;
    }

    public static String getDeviceId() {
        // On Android 9 (API 28) and later, the Android ID is used without touching telephony.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getAndroidId();
        }

        try {
            // The telephony ID is read only with READ_PHONE_STATE granted. A missing permission or
            // a thrown error falls through to the Android ID.
            if (tm != null && isCheckCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {//判断权限
                return tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getAndroidId();
    }

    public static String getSerialNumber() {
        String serialNumber = "";
        try {
            if (tm != null && isCheckCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {//判断权限
                // A null or empty SIM serial becomes "", as it does when the permission is
                // missing.
                serialNumber = TextUtils.isEmpty(tm.getSimSerialNumber()) ? "" : tm.getSimSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }


    public static String getDevicePhone() {
        String serialNumber = "";
        try {
            if (tm != null && isCheckCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)) {//判断权限
                serialNumber = TextUtils.isEmpty(tm.getLine1Number()) ? "" : tm.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }


    /**
     * @return 链接的wifi mac地址 *需要权限*
     */
    public static synchronized String getMacAddress() {
        try {
            if (wifiManager != null) {
                // A null or empty MAC falls through to the final "".
                String mac = wifiManager.getConnectionInfo().getMacAddress();
                // The fixed placeholder that Android 6 and later answer is treated as no address.
                if (!TextUtils.isEmpty(mac) && mac.equalsIgnoreCase("02:00:00:00:00:00")) {
                    return "";
                }
                if (!TextUtils.isEmpty(mac)) {
                    // Colons are stripped, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                    mac = mac.replace(":", "").trim();
                    return mac;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取蓝牙ID
     *
     * @return
     */
    public static synchronized String getBluetoothId() {
        try {
            // With no Bluetooth adapter, or when reading it throws, the result is "".
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                return bluetoothAdapter.getAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId() {
        String deviceId = "";
        try {
            // An empty secure value is looked up again in Settings.System under the same key. Only
            // an exception switches to the stored UUID.
            deviceId = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.System.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = getUUID();
        }
        return deviceId;
    }

    public static String getUUID() {
        // A random UUID is made on first use and kept under "uuid", so later calls return the same
        // value.
        String uuid = PreferenceManager.INSTANCE.getString("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceManager.INSTANCE.setString("uuid", uuid);
        }
        return uuid;
    }


    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 系统版本标识
     *
     * @return
     */
    public static String getID() {
        return android.os.Build.ID;
    }

    /**
     * CPU_ABI
     *
     * @return
     */
    public static String getCPU_ABI() {
        return android.os.Build.CPU_ABI;
    }

    /**
     * 硬件名称
     *
     * @return
     */
    public static String getHardware() {
        return android.os.Build.HARDWARE;
    }

    /**
     * 基板名称
     *
     * @return
     */
    public static String getBOARD() {
        return android.os.Build.BOARD;
    }

    /**
     * 生产商
     *
     * @return
     */
    public static String getMANUFACTURER() {
        return android.os.Build.MANUFACTURER;
    }

}
