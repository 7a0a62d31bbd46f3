/*
 * Scrambles strings by XOR with a password and carries the result as text through TextCodec.
 * decrypt undoes encrypt by decoding first and then applying the same XOR. Failures are logged and
 * return null.
 */
package com.lib.common.utils;

import com.to.base.common.Logger;

public class XorCrypto {

	private static final String LOG_TAG = "CrypUtils";

	public XorCrypto() {
	}

	/**
	 * 加密
	 */
	public static String encrypt(String src, String password) {
		try {
			byte[] bSrc = src.getBytes("utf-8");
			byte[] bPwd = password.getBytes("utf-8");
			byte[] bRet = xorWithKey(bSrc, bPwd);
			return TextCodec.encode(bRet);
		} catch (Exception e) {
			Logger.error(LOG_TAG, "加密错误", e.getMessage());
		}

		return null;
	}

	public static byte[] xorBytes(byte[] src, byte pwd) {
		byte[] bRet = new byte[src.length];
		for (int i = 0; i < src.length; i++) {
			bRet[i] = (byte) (src[i] ^ pwd);
		}

		return bRet;
	}

	/**
	 * Each pass XORs the whole array with one key byte, so the net effect is a single XOR with all
	 * key bytes combined. For example, key "ab" gives 0x61 ^ 0x62 = 0x03 for every byte.
	 */
	public static byte[] xorWithKey(byte[] bSrc, byte[] bPwd) {
		byte[] bRet = bSrc;
		for (int i = 0; i < bPwd.length; i++) {
			bRet = xorBytes(bRet, bPwd[i]);
		}

		return bRet;
	}

	/**
	 * 解密
	 */
	public static String decrypt(String src, String password) {
		try {
			byte[] bSrc = TextCodec.decode(src);
			byte[] bPwd = password.getBytes("utf-8");
			byte[] bRet = xorWithKey(bSrc, bPwd);
			return new String(bRet, "utf-8");
		} catch (Exception e) {
			Logger.error(LOG_TAG, "解密错误", e.getMessage());
		}

		return null;
	}
}
