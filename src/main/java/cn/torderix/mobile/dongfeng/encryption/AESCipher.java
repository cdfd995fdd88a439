/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using the caller's password bytes
 * directly as the key. The string methods turn text into UTF-8 bytes, run the byte methods, and
 * carry ciphertext as Base64 text. Both byte methods share cipherOperation and differ only in the
 * mode flag.
 */
package cn.torderix.mobile.dongfeng.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 针对AES算法进行加密处理
 */
public class AESCipher {

    /**
     * Its 16 UTF-8 bytes are the CBC initialization vector on every call, matching the AES block
     * size, so no IV travels with the ciphertext.
     */
    private static final String IV_STRING = "A-16-Byte-String";

	private static final String charset = "UTF-8";

	/** 加密字符串 */

	public static String aesEncryptString(String value, String password)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException{
		byte[] cleartext = value.getBytes(charset);
		cleartext = aesEncryptBytes(cleartext, password.getBytes(charset));
		// Base64.DEFAULT wraps long lines and ends with a newline. For example, a 5-byte value
		// pads to one 16-byte block, which is 24 Base64 characters.
		return Base64.encodeToString(cleartext, Base64.DEFAULT);
	}

	/** 解密字符串 */

	public static String aesDecryptString(String encrypted, String password)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException{
		byte[] encryptedBytes = android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT);

		byte[] cleared = aesDecryptBytes(encryptedBytes, password.getBytes(charset));

		return new String(cleared, charset);
	}

	/** Encrypts the given bytes and returns ciphertext bytes */

	public static byte[] aesEncryptBytes(byte[] cleartext, byte[] password) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException{
		return cipherOperation(cleartext, password, Cipher.ENCRYPT_MODE);
	}

	/** Decrypts the given bytes and returns cleartext bytes */

	public static byte[] aesDecryptBytes(byte[] ciphertext, byte[] password) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException{
		return cipherOperation(ciphertext, password, Cipher.DECRYPT_MODE);
	}

	private static byte[] cipherOperation(byte[] input, byte[] password, int encryptMode)
			throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException{
		// The password bytes become the key unchanged, with no hashing, so they must be 16, 24 or
		// 32 bytes long or cipher.init throws InvalidKeyException.
		SecretKey key = new SecretKeySpec(password, "AES");

		byte[] iv = IV_STRING.getBytes(charset);

	    AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		cipher.init(encryptMode, key, paramSpec);

		// Encryption pads up to the next multiple of 16, so 16 bytes in gives 32 out; decryption
		// needs a multiple of 16 and strips the padding.
		return cipher.doFinal(input);
	}


}
