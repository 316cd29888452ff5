/*
 * Turns a string into the lowercase hexadecimal MD5 of its UTF-8 bytes: 16 digest bytes become 32
 * characters.
 */
package com.welbelio.linlilinwai.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of the pay passwords before they are sent. */
public class Md5Security {

    public static String md5Encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // b & 0xff turns a negative byte such as -1 into 255, which prints as "ff", so every
            // byte gives exactly two digits.
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
