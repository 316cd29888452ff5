/*
 * Computes an MD5 digest of a string encoded in the given charset, or in the platform default when
 * the charset is null or empty, and returns it as lowercase hex; any failure returns null.
 */
package com.welbelio.linlilinwai.ui.fee;

import java.security.MessageDigest;

/**
 * MD5 摘要（微信支付签名用），返回小写十六进制
 */
public class MD5Util {

    public static String MD5Encode(String origin, String charsetName) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = charsetName == null || charsetName.isEmpty()
                    ? origin.getBytes() : origin.getBytes(charsetName);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(bytes)) {
                // Masking with 0xff turns each signed byte into 0..255, so every byte gives
                // exactly two hex digits, e.g. -1 becomes "ff", and the result is always 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
