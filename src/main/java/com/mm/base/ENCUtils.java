/*
 * Encryption helpers that share one SecureRandom. They make random tokens, encrypt with RSA under
 * a built-in public key, and encrypt text with AES-GCM. The AES output is the Base64 IV followed
 * by the Base64 ciphertext. The instance from getInstance holds no state of its own.
 */
package com.mm.base;

import com.mm.mmutil.Base64;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ENCUtils {
	public static final String RSA_MODULUS = "wSUfoQxBgNxfnQbW+nnZ+3sVwtbymOCKItbcT8wOo+b0x80zkMzAJ5sDj8vFW2aI69vYQewZOhmW6ewx7zKq6HUiYpUacvyvcP4QDrKR09QkmrHJJqoRo5KLKpD0ZYBKZ3NUYBsm7vdntVzMI/0Q6Xa5SHca1KpXQnQf56fxoxc=";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final ENCUtils INSTANCE = new ENCUtils();

	public static ENCUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * Each pass appends one character from 0-9 or a-z, so the result is exactly n long. An n of
	 * zero or less gives an empty string.
	 */
	public static String random(int n) {
		StringBuilder builder = new StringBuilder();
		while (builder.length() < n) {
			builder.append(Character.forDigit(RANDOM.nextInt(36), 36));
		}
		return builder.toString();
	}

	public static byte[] RSAEncode(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		// The key is rebuilt on every call from the modulus, read as a positive number, and
		// exponent 65537. PKCS#1 padding limits data to the modulus length minus 11 bytes.
		cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
				.generatePublic(new RSAPublicKeySpec(new BigInteger(1, Base64.decode(RSA_MODULUS)), BigInteger.valueOf(65537))));
		return cipher.doFinal(data);
	}

	/** AES/GCM, key补零到16字节, iv在密文前 */
	private static Cipher aes(int mode, String key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// Arrays.copyOf also truncates, so a 20-byte key keeps only its first 16 bytes, and keys
		// that share those bytes give the same cipher.
		cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}

	public String encrypt(String text, String key) throws Exception {
		byte[] iv = new byte[12];
		RANDOM.nextBytes(iv);
		// A 12-byte IV always encodes to 16 Base64 characters with no padding. For example, "[]"
		// becomes 2 bytes plus a 16-byte tag, which is 24 characters, so 40 characters in all.
		return Base64.encode(iv) + Base64.encode(aes(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8")));
	}

	public String decrypt(String text, String key) throws Exception {
		// The split at 16 characters matches encrypt. A wrong key fails the tag check with
		// AEADBadTagException, and text shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		Cipher cipher = aes(Cipher.DECRYPT_MODE, key, Base64.decode(text.substring(0, 16)));
		return new String(cipher.doFinal(Base64.decode(text.substring(16))), "UTF-8");
	}
}
