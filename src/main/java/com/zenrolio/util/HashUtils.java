package com.zenrolio.util;

import java.util.zip.CRC32;

/** Short hash of the lock protocol's hex text: its CRC-32 in hex, kept to 31 bits so it parses as an int. */
public final class HashUtils {

    public static String hashHex(String hex) {
        CRC32 crc = new CRC32();
        crc.update(CipherUtils.prepareInput(hex).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        return Long.toHexString(crc.getValue() & 0x7fffffffL);
    }
}
