package com.welbelio.linlilinwai.udp.util;

import java.util.zip.Checksum;

/**
 *CRC校验
 */
public class CRC8 implements Checksum {

    /**
     * The polynomial is in reflected (LSB-first) form, which is why the table loop shifts right
     * and tests bit 0. The start value is 0.
     */
    private static final short CRC_INITIAL = 0;
    private static final short CRC_POLYNOM = 0x8c;
    private static final short[] crcTable = new short[256];

    static {
        int val, num;
        // Each entry is the CRC of one byte value from a zero register. For example, val 1 gives
        // 0x5e, and val 0 gives 0.
        for (val = 0; val < 256; ++val) {
            num = val;
            for (int bit_num = 0; bit_num < 8; bit_num++) {
                if ((num & 0x1) != 0) {
                    num = (num >>> 1) ^ CRC_POLYNOM;
                } else {
                    num = (num >>> 1);
                }
            }
            crcTable[val] = (short) (num);
        }
    }

    private final short init;
    private short value;

    public CRC8() {
        init = CRC_INITIAL;
        value = CRC_INITIAL;
    }

    /*
     * Return the low byte of the current CRC8 value
     * */
    public long getValue() {
        // value can hold bits above bit 7 after update, so only the low byte is the CRC.
        return value & 0xff;
    }

    /*
     * reset this object so that we can reuse it for a different
     * other input
     * */
    public void reset() {
        value = init;
    }

    /*
     * Update the CRC8 value for a single byte
     * */
    public void update(int b) {
        byte bytes[] = new byte[1];
        bytes[0] = (byte) b;
        update(bytes, 0, 1);
    }

    /*
     * Update the CRC8 value for a byte array
     * */
    public void update(byte[] bytes) {
        update(bytes, 0, bytes.length);
    }

    /*
     * Update the current CRC8 value for a byte array segment
     * */
    public void update(byte[] bytes, int offset, int len) {
        int index;
        for (int j = 0; j < len; ++j) {
            index = 0xff & (bytes[offset + j] ^ value);
            // The shift only fills bits above the low byte, and only the low byte is ever read
            // (index mask, getValue), so the effective result is crcTable[index].
            value = (short)(crcTable[index] ^ (value << 8));
        }
    }


}
