/*
 * Encrypts and decrypts byte arrays, strings and files with AES. It uses the transformation in the
 * static field and a key that padKey zero-pads or cuts to keyLength bytes. The string overloads
 * encode the key and text with a charset (UTF-8 by default) and pass them to the byte-array
 * methods. The file and stream methods push data through processStream. The byte and string
 * methods print any failure and return null, while the file and stream methods throw.
 */
package com.bravivia.vyindai.utils;

import android.annotation.SuppressLint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
	/**
	 * Public and mutable, and every method reads it at call time, so changing it affects all later
	 * calls, including attempts to decrypt data written before the change.
	 */
	public static String transformation = "AES/ECB/PKCS5Padding";
	/**
	 * The size padKey produces; 16 bytes gives AES-128, and data encrypted under one length will
	 * not decrypt under another.
	 */
	public static int keyLength = 16;

	public static byte[] encrypt(String key, String clearText) {
		return encrypt(key, clearText, "UTF-8");
	}

	public static byte[] encrypt(String key, String clearText, String charSetName) {
		try {
			// The key and text use the same charset; an unknown charset name lands in the catch
			// below and yields null.
			return encrypt(key.getBytes(charSetName),
					clearText.getBytes(charSetName));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("TrulyRandom")
	public static byte[] encrypt(byte[] key, byte[] clearText) {
		try {

			// Example: key "abc" in UTF-8 is 3 bytes, which becomes a 16-byte key ending in 13
			// zero bytes, so "abc" and "abc" followed by a zero byte give the same key.
			SecretKeySpec skeySpec = new SecretKeySpec(padKey(key, keyLength),
					"AES");
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			// With PKCS5 padding the output is a multiple of 16 bytes: 5 input bytes give 16, and
			// exactly 16 input bytes give 32.
			return cipher.doFinal(clearText);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// Any cipher failure ends here with null, so callers must check for null before use.
		return null;
	}

	public static byte[] decrypt(byte[] key, byte[] encrypted) {
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(padKey(key, keyLength),
					"AES");
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// Input whose length is not a multiple of 16, or whose last block carries bad padding,
			// fails here and the method returns null.
			return cipher.doFinal(encrypted);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String decrypt(String key, byte[] encrypted) {
		return decrypt(key, encrypted, "UTF-8");
	}

	public static String decrypt(String key, byte[] encrypted, String charSetName) {
		try {
			byte[] clear = decrypt(key.getBytes(charSetName), encrypted);
			// A null from the byte-array decrypt is passed through instead of being turned into a
			// String.
			return clear == null ? null : new String(clear, charSetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 将密钥补零或截断为指定长度
	private static byte[] padKey(byte[] key, int length) {
		// A new array is all zeros, so a key shorter than length keeps zeros in its tail.
		byte[] newKey = new byte[length];

		// Copies min(key.length, length) bytes; a 20-byte key keeps only its first 16.
		System.arraycopy(key, 0, newKey, 0,
				key.length > length ? length : key.length);
		return newKey;
	}

	public static byte[] encryptFile(byte[] key, String srcFile, String encryptFile) throws Exception {

		// Returns the padded 16-byte key below, not the caller's original key bytes.
		SecretKeySpec securekey = new SecretKeySpec(padKey(key, keyLength), "AES");

		Cipher cipher = Cipher.getInstance(transformation);

		InputStream is = new FileInputStream(srcFile);
		// Opening the output stream creates the target file or truncates an existing one;
		// processStream closes both streams.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(encryptFile));

		cipher.init(Cipher.ENCRYPT_MODE, securekey);
		processStream(is, out, cipher);

		return securekey.getEncoded();
	}

	public static void decryptFile(byte[] key, String encryptedFile, String decryptedfile) throws GeneralSecurityException, IOException {

		Cipher cipher = Cipher.getInstance(transformation);
		SecretKeySpec secretKeySpec = new SecretKeySpec(padKey(key, keyLength), "AES");

		OutputStream os = new FileOutputStream(decryptedfile);

		DataInputStream is = new DataInputStream(new FileInputStream(
				encryptedFile));

		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
		processStream(is, os, cipher);
	}

	/**
	 * processStream closes the caller's stream, so it cannot be read again afterwards.
	 */
	public static void decryptStream(byte[] key, InputStream in, String decryptedfile) throws GeneralSecurityException, IOException {

		Cipher cipher = Cipher.getInstance(transformation);
		SecretKeySpec secretKeySpec = new SecretKeySpec(padKey(key, keyLength), "AES");

		OutputStream os = new FileOutputStream(decryptedfile);

		DataInputStream is = new DataInputStream(in);

		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
		processStream(is, os, cipher);
	}

	// 按块读取输入流，经cipher处理后写入输出流，最后一块调用doFinal；无论成败都关闭两个流
	private static void processStream(InputStream in, OutputStream out,
			Cipher cipher) throws IOException, GeneralSecurityException {
		try {
			int blockSize = cipher.getBlockSize();
			// This only sizes the first buffer; outBytes is replaced by the doFinal result.
			int outputSize = cipher.getOutputSize(blockSize);
			byte[] inBytes = new byte[blockSize];
			byte[] outBytes = new byte[outputSize];

			boolean more = true;
			int inLength = 0;
			while (more) {
				// A read may give less than a block before the end: fill the block until -1.
				inLength = 0;
				int n;
				while (inLength < blockSize && (n = in.read(inBytes, inLength, blockSize - inLength)) != -1)
					inLength += n;
				if (inLength == blockSize) {
					// A decrypting cipher holds back a block, so one update may give out more than
					// getOutputSize(blockSize): let it size its own output.
					byte[] part = cipher.update(inBytes, 0, blockSize);
					if (part != null)
						out.write(part);
				} else {
					more = false;
				}
			}
			// inLength holds the partial tail (0 to 15 bytes) from the last pass. Example: a
			// 40-byte input goes through update as two full blocks, then doFinal takes the 8-byte
			// tail, giving 48 bytes when encrypting.
			if (inLength > 0)
				outBytes = cipher.doFinal(inBytes, 0, inLength);
			else
				outBytes = cipher.doFinal();
			out.write(outBytes);
		} finally {
			// Runs even when the cipher throws, so both streams are closed on success and on
			// failure.
			in.close();
			out.close();
		}
	}
}
