package com.zenrolio.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digest of the lock protocol's hex seeds: prepareInput turns hex text into its bytes, encrypt gives the 32-digit MD5 hex. */
public final class CipherUtils {

    /** The bytes the hex text stands for, one char per byte; text that is not hex is kept as it is. */
    public static String prepareInput(String hex) {
        String clean = hex.replace(" ", "");
        if (clean.length() % 2 != 0 || !clean.matches("[0-9a-fA-F]*")) {
            return hex;
        }
        return new String(PacketUtils.hexToBytes(clean), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    public static String encrypt(String input) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return PacketUtils.bytesToHex(md5.digest(input.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
