package cn.torderix.mobile.dongfeng.encryption;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按配置类型（DES/AES）进行加解密
 */
public class XNYEncryptUtil {

    private static final String DES = "DES";

    private static final String AES = "AES";

    public static String encryptString(String key, EncryptConfig config) {
        if (DES.equalsIgnoreCase(config.getType())) {
                return encryptDES(key, config);

        } else if (AES.equalsIgnoreCase(config.getType())) {
                return encryptAES(key, config);
        }
        return null;
    }

    public static String decryptString(String key, EncryptConfig config) {
        if (DES.equalsIgnoreCase(config.getType())) {
                return decryptDES(key, config);

        } else if (AES.equalsIgnoreCase(config.getType())) {
                return decryptAES(key, config);
        }
        return null;
    }

    private static String encryptDES(String key, EncryptConfig config) {
        return DESUtil.encryptDES(getSecurityString(key, config), config.getKey());
    }

    private static String getSecurityString(String key, EncryptConfig config) {
        Date date = new Date();
        if(config.getTimeCount()==null){
            return key;
        }
        long value = date.getTime() - Long.parseLong(config.getTimeCount());
        SimpleDateFormat f = new SimpleDateFormat(config.getFormat());
        return key + config.getSeparator() + f.format(new Date(value));
    }

    public static String encryptAES(String key, EncryptConfig config) {
        try {
            return AESUtil.encrypt(getSecurityString(key, config), config.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptAES(String key, EncryptConfig config) {
        try {
            return AESUtil.decrypt(key, config.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String decryptDES(String data, EncryptConfig config) {
        try {
            return DESUtil.decrypt(data, config.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
