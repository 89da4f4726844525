/*
 * Encrypts strings with a Cipher built in the constructor and the fixed key and IV fields, and
 * offers static helpers for hex output and space padding. encrypt pads the text with
 * padToBlockSize before running the cipher, and callers can pass the returned bytes to bytesToHex
 * for a printable form.
 */
package com.obvono.lib;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class AesCipher {

	private Cipher cipher;
	/**
	 * 16 ASCII characters give the 16-byte IV that CBC mode needs for AES.
	 */
	private String ivString = "fedcba9876543210";
	/**
	 * getBytes on 16 ASCII characters yields a 16-byte key, so the cipher runs as AES-128.
	 */
	private String keyString = "YOUR_AES_KEY_16B";
	private IvParameterSpec ivSpec = new IvParameterSpec(ivString.getBytes());
	private SecretKeySpec keySpec = new SecretKeySpec(keyString.getBytes(), "AES");

	public AesCipher() {
		try {
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
	}

	public AesCipher(String algorithm) {
		try {
			cipher = Cipher.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(algorithm, e);
		} catch (NoSuchPaddingException e) {
			throw new IllegalArgumentException(algorithm, e);
		}
	}

	/**
	 * Produces lowercase hex with two digits per byte: 0x0A gives "0a", and -1 masks to 0xFF and
	 * gives "ff". A null array returns null and an empty one returns "".
	 */
	public static String bytesToHex(byte[] buf) {
		if (buf == null) return null;
		String bytesHex = "";
		for (byte b : buf) {
			if ((b & 0xFF) < 0x10) {
				bytesHex += "0" + Integer.toHexString(b & 0xFF);
			} else {
				bytesHex += Integer.toHexString(b & 0xFF);
			}
		}
		return bytesHex;
	}

	// Pads with spaces up to the next multiple of 16; a full block is added when already aligned.
	public static String padToBlockSize(String data) {
		int blockSize = 16;
		int gap = blockSize - (data.length() % blockSize);
		for (int i = 0; i < gap; i++) {
			data += " ";
		}
		return data;
	}

	@SneakyThrows
	public byte[] encrypt(String plainText) {
		if (plainText == null || plainText.length() == 0) {
			throw new Exception("Empty string");
		}
		// The cipher is re-initialised on every call. Any failure is rethrown with only the
		// "[encrypt] " prefix and the message, so the original cause is not attached.
		try {
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
			// Three ASCII characters pad to 16 bytes, and PKCS5 then adds a full block, giving 32
			// bytes of output.
			return cipher.doFinal(padToBlockSize(plainText).getBytes());
		} catch (Exception e) {
			throw new Exception("[encrypt] " + e.getMessage());
		}
	}
}
