/*
 * Picks DES or AES from config.getType(), ignoring case, and returns null for any other type.
 * Before either encryption the content may get a separator and a formatted timestamp appended.
 * Decryption returns the text with that suffix still attached.
 */
package cn.torderix.mobile.dongfeng.encryption;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 按配置类型（DES/AES）进行加解密
 */
public class XNYEncryptUtil {

    private static final String DES = "DES";

    private static final String AES = "AES";

    public static String encryptString(String content, EncryptConfig config) {
        if (DES.equalsIgnoreCase(config.getType())) {
                // DESUtil.encryptDES catches its own errors, so this branch has no try block.
                return encryptDES(content, config);

        } else if (AES.equalsIgnoreCase(config.getType())) {
                return encryptAES(content, config);
        }
        return null;
    }

    public static String decryptString(String content, EncryptConfig config) {
        if (DES.equalsIgnoreCase(config.getType())) {
                return decryptDES(content, config);

        } else if (AES.equalsIgnoreCase(config.getType())) {
                return decryptAES(content, config);
        }
        return null;
    }

    private static String encryptDES(String content, EncryptConfig config) {
        return DESUtil.encryptDES(getSecurityString(content, config), config.getKey());
    }

    private static String getSecurityString(String content, EncryptConfig config) {
        Date date = new Date();
        if(config.getTimeCount()==null){
            return content;
        }
        // The offset is milliseconds taken from now, so "60000" stamps a time one minute back,
        // formatted with config.getFormat(). A non-numeric offset or a bad pattern throws here;
        // encryptAES catches that and returns null, but encryptDES lets it propagate.
        long value = date.getTime() - Long.parseLong(config.getTimeCount());
        SimpleDateFormat f = new SimpleDateFormat(config.getFormat());
        return content + config.getSeparator() + f.format(new Date(value));
    }

    public static String encryptAES(String content, EncryptConfig config) {
        try {
            return AESUtil.encrypt(getSecurityString(content, config), config.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decryptAES(String content, EncryptConfig config) {
        try {
            return AESUtil.decrypt(content, config.getKey());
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
