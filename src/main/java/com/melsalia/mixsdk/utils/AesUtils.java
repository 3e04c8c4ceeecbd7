/*
 * Encrypts and decrypts strings with AES in CBC mode without cipher padding, carrying the
 * ciphertext as Base64 text. encrypt zero-fills the input bytes up to a whole number of blocks
 * itself. decrypt returns the plaintext including those fill bytes, so callers strip them
 * (EncryptUtils trims each decrypted line). The same key bytes serve as both key and IV, and the
 * two default-key methods pass defaultKey to the keyed ones.
 */
package com.melsalia.mixsdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密工具类
 *
 */
public class AesUtils {
	private static String algorithm = "AES";
	/**
	 * With NoPadding the cipher rejects input whose length is not a multiple of the block size,
	 * which is why encrypt pads by hand.
	 */
	private static String transformation = "AES/CBC/NoPadding";
	private static String defaultKey = "YOUR_AES_KEY_16B";
	
	/**
	 * 解密
	 * 
	 * @param data
	 *            要解密数据
	 * @param key
	 *            密钥
	 * @return 解密后的数据
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchPaddingException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 */
	public static String decrypt(String data, String key)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// 将Base64编码后的加密数据转换成byte[]
		byte[] bt = Base64.decode(data);
		// 新建一个AES加密实例
		Cipher cipher = Cipher.getInstance(transformation);

		// 密钥同时用作IV
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(
				"utf-8"), algorithm), new IvParameterSpec(key.getBytes("utf-8")));
		// 执行解密操作
		byte[] bout = cipher.doFinal(bt);
		// 返回结果，将解密后的byte[]转换成String类型
		return new String(bout);
	}

	/**
	 * 加密
	 * 
	 * @param data
	 *            待加密数据
	 * @param key
	 *            密钥
	 * @return 加密后的数据
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchPaddingException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws InvalidAlgorithmParameterException
	 */
	public static String encrypt(String data, String key)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		// 创建加密实例
		Cipher cipher = Cipher.getInstance(transformation);
		// 获取实例分组的大小
		int blockSize = cipher.getBlockSize();
		// 将要加密数据（只获取字节）
		byte[] databt = data.getBytes();
		// 计算数据的长度
		int datalen = databt.length;
		// 补齐到分组大小的整数倍
		if (datalen % blockSize != 0) {
			// Rounds up to the next block multiple. For example, 20 bytes with the 16-byte AES
			// block become 20 + (16 - 4) = 32; a length already on a boundary, including 0, is
			// kept as is.
			datalen = datalen + (blockSize - (datalen % blockSize));
		}
		// The new array starts zeroed, so the bytes after the copied data are 0x00 fill.
		byte[] bytes = new byte[datalen];
		// 将数据复制到一个新建的按照分组的大小的byte中做加密
		System.arraycopy(databt, 0, bytes, 0, databt.length);
		// The key's UTF-8 bytes are also the IV, so the key must encode to exactly 16 bytes: AES
		// accepts 16, 24 or 32 byte keys, but CBC needs a 16-byte IV. The data bytes above use the
		// platform default charset, not UTF-8.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(
				"utf-8"), algorithm), new IvParameterSpec(key.getBytes("utf-8")));
		// With no padding, the ciphertext is exactly as long as the zero-filled input.
		byte[] bout = cipher.doFinal(bytes);

		// 将加密结果按照base64编码

		return Base64.encode(bout);
	}
	
	/**
	 * Uses defaultKey, so the output can only be read back by decryptWithDefaultKey or by decrypt
	 * with that same key.
	 */
	public static String encryptWithDefaultKey(String data)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
	    return encrypt(data, defaultKey);
	}
	
	/**
	 * The result still carries the zero fill bytes added during encryption.
	 */
	public static String decryptWithDefaultKey(String data)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
	    return decrypt(data, defaultKey);
	}
}
