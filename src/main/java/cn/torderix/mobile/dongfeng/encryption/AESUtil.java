/*
 * Static pass-through to AESCipher's string methods with the caller's key. Any exception from
 * AESCipher reaches the caller unchanged.
 */
package cn.torderix.mobile.dongfeng.encryption;

/**
 * AES 类型的加解密入口：以同一个密钥加密和解密，交给 AESCipher 处理
 */
public class AESUtil {

    public static String encrypt(String content, String key) throws Exception {
        return AESCipher.aesEncryptString(content, key);
    }

    public static String decrypt(String content, String key) throws Exception {
        return AESCipher.aesDecryptString(content, key);
    }
}
