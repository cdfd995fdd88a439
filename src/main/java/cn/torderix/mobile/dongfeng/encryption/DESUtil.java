/*
 * Encrypts text with DES in CBC mode into lowercase hex and turns such hex back into text, using
 * the key's bytes as both the DES key and the IV. encryptDES and the String decrypt catch every
 * exception, print it and return null, while the byte-level decrypt and hexToBytes throw instead.
 */
package cn.torderix.mobile.dongfeng.encryption;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES算法加密方式
 */
public class DESUtil {

	private static final String DES = "DES";

	/**
	 * 加密方式
	 */
	public static String encryptDES(String content, String key) {
		String sign = null;
		// 字符串非空判断
		if (content != null && !"".equals(content.trim())) {
			try {
				// Create cipher
				Cipher cipher = Cipher.getInstance(DES + "/CBC/PKCS5Padding");
				// Create and initialize secret key
				DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
				SecretKey secretKey = SecretKeyFactory.getInstance(DES)
						.generateSecret(desKeySpec);
				// Initialize cipher with secret key; the key bytes also serve as IV
				IvParameterSpec ivParameterSpec = new IvParameterSpec(
						key.getBytes("UTF-8"));
				// DES needs an IV of exactly 8 bytes and DESKeySpec needs at least 8, so the key
				// string must encode to exactly 8 UTF-8 bytes; otherwise an exception is thrown
				// and null is returned.
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
				// Create string
				byte[] bytes = cipher.doFinal(content.getBytes("UTF-8"));
				sign = toHexString(bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sign;
	}

	/***
	 * Parses a byte array into a hexadecimal string.
	 */
	public static String toHexString(byte[] data) {
		if (data == null)
			return null;
		StringBuilder sb = new StringBuilder();
		String char2 = null;
		for (int i = 0; i < data.length; i++) {
			// Masking with 0xff stops sign extension, so byte -1 gives "ff" rather than
			// "ffffffff". Byte 10 gives "a", which is padded below to "0a".
			char2 = Integer.toHexString(data[i] & 0xff);
			if (char2.length() < 2)
				sb.append("0");
			sb.append(char2);
		}
		return sb.toString();
	}

	public static byte[] decrypt(byte[] src, byte[] key) throws Exception {
		SecureRandom sr = new SecureRandom();
		// 从原始密匙数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);

		// 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey securekey = keyFactory.generateSecret(dks);

		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(DES + "/CBC/PKCS5Padding");

		// 用密匙初始化Cipher对象，与加密相同，密钥字节也作向量
		cipher.init(Cipher.DECRYPT_MODE, securekey, new IvParameterSpec(key), sr);

		return cipher.doFinal(src);
	}

	public final static String decrypt(String data, String password) {
		try {
			return new String(decrypt(hexToBytes(data.getBytes()), password.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] hexToBytes(final byte[] b) {
		if ((b.length % 2) != 0)
			throw new IllegalArgumentException("长度不是偶数");
		byte[] b2 = new byte[b.length / 2];
		for (int n = 0; n < b.length; n += 2) {
			String temp = new String(b, n, 2);
			// Each pair of hex digits, upper or lower case, becomes one byte: "ff" parses to 255
			// and the cast yields -1. A pair that is not hex throws NumberFormatException.
			b2[n / 2] = (byte) Integer.parseInt(temp, 16);
		}
		return b2;
	}

}
