/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode, deriving the key from a password and
 * carrying ciphertext as Base64 text. encrypt and decrypt each hash the password through makeKey,
 * then pass the key and the shared class IV to encryptBytes or decryptBytes. Those build a new
 * Cipher per call, so no cipher state is kept between calls. Text from encrypt can be read back
 * only by decrypt with the same password, since both sides use the same key derivation and IV.
 */
package com.lib.common.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @描述 aes加解密工具
 */
public class AesCrypt {
	private static final String HASH_ALGORITHM = "SHA-256";
	private static final String CHARSET_NAME = "UTF-8";
	private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
	private static final String LOG_TAG = "AESCrypt";
	/**
	 * Both encrypt and decrypt pass this one array. It must stay 16 bytes, the AES block size, or
	 * Cipher.init rejects it.
	 */
	private static final byte[] IV = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public static boolean verbose = false;

	/**
	 * 禁止被创建
	 */
	private AesCrypt() {
	}

	/**
	 * 加密
	 */
	public static String encrypt(String password, String plainText) throws GeneralSecurityException {
		try {
			SecretKeySpec key = makeKey(password);

			// NO_WRAP keeps the Base64 output on one line, and decrypt decodes with the same flag.
			return Base64.encodeToString(encryptBytes(key, IV, plainText.getBytes(CHARSET_NAME)), Base64.NO_WRAP);

		} catch (UnsupportedEncodingException e) {
			// Wrapping lets callers catch only GeneralSecurityException.
			throw new GeneralSecurityException(e);
		}
	}

	/**
	 * SHA-256 always yields 32 bytes, so a password of any length becomes a 256-bit AES key.
	 */
	private static SecretKeySpec makeKey(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
		byte[] bytes = password.getBytes(CHARSET_NAME);
		digest.update(bytes, 0, bytes.length);
		byte[] key = digest.digest();
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
		return secretKeySpec;
	}

	public static byte[] encryptBytes(SecretKeySpec key, byte[] iv, byte[] message) throws GeneralSecurityException {
		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
		return cipher.doFinal(message);
	}

	/**
	 * 解密
	 */
	public static String decrypt(String password, String cipherText) throws GeneralSecurityException {
		try {
			SecretKeySpec key = makeKey(password);
			// Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not
			// wrapped. A wrong password usually fails in doFinal with a padding error.
			byte[] cipherBytes = Base64.decode(cipherText, Base64.NO_WRAP);
			byte[] plainText = decryptBytes(key, IV, cipherBytes);
			return new String(plainText, CHARSET_NAME);
		} catch (UnsupportedEncodingException e) {
			throw new GeneralSecurityException(e);
		}
	}

	public static byte[] decryptBytes(SecretKeySpec key, byte[] iv, byte[] decodedCipherText) throws GeneralSecurityException {
		final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		IvParameterSpec ivSpec = new IvParameterSpec(iv);
		cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
		byte[] decryptedBytes = cipher.doFinal(decodedCipherText);
		return decryptedBytes;
	}

	/**
	 * Each byte is masked to 0..255 and split into two nibbles, so 0xAB gives "AB" and -1 gives
	 * "FF".
	 */
	private static String toHex(byte[] bytes) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		char[] hexChars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			int value = bytes[i] & 0xff;
			int pos = i * 2;
			hexChars[pos] = hexDigits[value >>> 4];
			hexChars[pos + 1] = hexDigits[value & 0xf];
		}
		return new String(hexChars);
	}

}
