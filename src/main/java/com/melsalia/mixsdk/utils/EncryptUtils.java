/*
 * Hashes text to lowercase hex with MessageDigest and reads line files that may be AES-encrypted.
 * md5 and sha both go through the private encrypt, which hashes the UTF-8 bytes and renders the
 * digest with hex. getDecryptedAesFileList reads all lines through TextFileReader. When the first
 * line passes the Base64 check, it decrypts every line with AesUtils' default key.
 */
package com.melsalia.mixsdk.utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * MD5 & SHA 加密算法工具类
 */
public class EncryptUtils {
    
	// 哈希计算
    private static String encrypt(String text, String algorithName) {
        // Null or blank text yields null instead of a hash, and a blank algorithm name falls back
        // to MD5.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        if(algorithName == null || algorithName.trim().length() == 0) {
            algorithName = "MD5";
        }
        String ret = null;
        // Any failure, such as an algorithm name the provider does not know, is printed and null
        // is returned.
        try {
            MessageDigest md = MessageDigest.getInstance(algorithName);
            md.reset();
            md.update(text.getBytes("UTF-8"));
            ret = hex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * 将文本文件内容解密后存储为列表
     * @param reader 文本文件
     * @return 内容列表
     * @throws IOException
     * @throws InvalidKeyException 
     * @throws InvalidAlgorithmParameterException 
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchAlgorithmException
     */
    public static ArrayList getDecryptedAesFileList(InputStreamReader reader) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    	// 读取所有行
        ArrayList list = TextFileReader.readLines(reader);
        
        // 解密消息
        if(list.size() > 0 && Base64.isBase64((String)list.get(0))) {
        	// Only the first line decides. Once it looks like Base64, every line is decrypted, and
        	// a line that fails to decrypt throws out of the method. trim removes the zero fill
        	// bytes left by AesUtils.encrypt.
        	for(int i = 0; i < list.size(); i++) {
        		list.set(i, AesUtils.decryptWithDefaultKey((String)list.get(i)).trim());
        	}
        	
        	return list;
        } else {
        	return list;
        }
    }
    
    private static String hex(byte[] arr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arr.length; ++i) {
            // OR-ing in 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero.
            // For example, byte 0x0A gives "10a" and then "0a".
            sb.append(Integer.toHexString(arr[i] & 0xFF | 0x100).substring(
                    1, 3));
        }
        return sb.toString();
    }

    public static String md5(String text) {
        return encrypt(text, "md5");
    }

    public static String sha(String text) {
        return encrypt(text, "sha");
    }

}
