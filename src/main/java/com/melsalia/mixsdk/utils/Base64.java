/*
 * Wrapper over java.util.Base64 using the standard alphabet. decode trims surrounding whitespace
 * first, and isBase64 returns true only for non-blank text that decode accepts.
 */
package com.melsalia.mixsdk.utils;

/**
 * Base64 编解码（JDK 实现）
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getDecoder().decode(data.trim());
    }

    public static boolean isBase64(String data) {
        if (data == null || data.trim().length() == 0) {
            return false;
        }
        try {
            decode(data);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
