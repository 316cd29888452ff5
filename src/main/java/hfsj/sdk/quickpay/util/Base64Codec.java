package hfsj.sdk.quickpay.util;

public class Base64Codec {

    /**
     * 'Readable' version of the base64 alphabet (each char has an index), e.g. "ABCDEFG..." etc.
     * Index 64 is the padding char '='.
     */
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();

    /**
     * Array describing the format of the valid base64 encoded chars.
     * For each char code below 256, this array
     * specifies both:
     * <ul>
     * <li>if the char is valid (-1 if not)
     * <li>the 6 bit value of the char (if relevant)
     * </ul>
     */
    private static byte[] decodeTable =
            new byte[256];

    /**
     * Initializes the array above.
     */
    static {
        // init to -1 in case there are unused indices
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }

        // from the base64 table, we see that legal values are
        //   A-Z => 65..90
        //   a-z => 97..122
        //   0-9 => 48..57
        //   + and / = 43 + 47
        // the '=' sign is ignored.

        // map A-Z => 000000..011001
        for (int i = 65; i <= 90; i++) {
            decodeTable[i] = (byte) (i - 65);
        }

        // map a-z => 011010..110011
        for (int i = 97; i <= 122; i++) {
            decodeTable[i] = (byte) (i + 26 - 97);
        }

        // map 0-9 => 110100..111101
        for (int i = 48; i <= 57; i++) {
            decodeTable[i] = (byte) (i + 52 - 48);
        }

        // map + and / => 111110..111111
        decodeTable[43] = 62;
        decodeTable[47] = 63;
    }

    /**
     * Encodes a string to base64.
     *
     * @param outerStr string to be encoded
     * @return encoded string.
     */
    public static String encodeString(String outerStr) {
        return new String(encode(outerStr.getBytes()));
    }

    /**
     * Decodes a base64 string.
     *
     * @param pArray base64 string to be decoded
     * @return decoded string.
     */
    public static String decodeString(String pArray) {
        return new String(decode(pArray.toCharArray()));
    }

    /**
     * Decodes a byte array from Base64 format.
     * Chars that are not valid base64 chars are skipped.
     *
     * @param data Base64 string to be decoded.
     * @return Decoded array of bytes.
     * @throws Error if the number of decoded bytes does not match the calculated length
     */
    public static byte[] decode(char[] data) {

        int tmp = data.length;
        for (int ix = 0; ix < data.length; ix++) {
            if ((data[ix] > 255) || decodeTable[data[ix]] < 0) {
                --tmp;
            }
        }

        // calculate required length:
        //  -- 3 bytes for every 4 valid base64 chars
        //  -- plus 2 bytes if there are 3 extra base64 chars,
        //     or plus 1 byte if there are two extra.     
        int rl = tmp / 4 * 3;
        if ((tmp % 4) == 3) {
            rl += 2;
        }
        if ((tmp % 4) == 2) {
            rl += 1;
        }
        byte[] ret = new byte[rl];

        int ix = 0;
        // collect the 6 bit values of the valid base64 chars
        // and emit a byte whenever 8 bits are available.

        int accum = 0;
        int shift = 0;
        int index = 0;
        for (ix = 0; ix < data.length; ix++) {
            int value = (data[ix] > 0xFF) ? -1 : decodeTable[data[ix]];

            if (value >= 0) // skip over non-B64 chars
            {
                accum = accum << 6;        // push the previous bits up
                shift += 6;                // increase the shift
                accum |= value;            // OR the new bits in
                if (shift >= 8)              // if we have a byte available..
                {
                    shift -= 8;              // decrease the shift
                    ret[index++] =              // place it in the output array
                            (byte) ((accum >> shift) & 0xff);  // by shifting the bits right
                }
            }
        }

        if (index != ret.length)
        {
            throw new Error("Miscalculated data length (wrote " + index
                    + " instead of " + ret.length + ")");
        }

        return ret;
    }

    /**
     * Encodes a byte array into Base64 format.
     * No blanks or line breaks are inserted in the output.
     *
     * @param data An array containing the data bits to be encoded.
     * @return A character array containing the Base64 encoded data.
     */
    public static char[] encode(byte[] data) {
        // 4 characters in the output array for every 3 bytes in the
        // input array.  If our input is not an even multiple of 3,
        // we pad the output with '='
        char[] out = new char[((data.length + 2) / 3) * 4];

        // ix is the index into the input array
        // ox is the index into the output array
        for (int ix = 0, ox = 0; ix < data.length; ix += 3, ox += 4) {
            boolean hasSecond = false;
            boolean hasThird = false;
            // grab up to 3 bytes of input data
            int value = (data[ix] & 0xff) << 8;
            if (ix + 1 < data.length) {
                value |= data[ix + 1] & 0xff;
                hasSecond = true;
            }
            value <<= 8;
            if (ix + 2 < data.length) {
                value |= data[ix + 2] & 0xff;
                hasThird = true;
            }

            // place the 4 6-bit segments into the output array,
            // using '=' (index 64) for missing input bytes
            out[ox + 3] = alphabet[hasThird ? (value & 0x3f) : 64];
            value >>= 6;
            out[ox + 2] = alphabet[hasSecond ? (value & 0x3f) : 64];
            value >>= 6;
            out[ox + 1] = alphabet[value & 0x3f];
            value >>= 6;
            out[ox] = alphabet[value & 0x3f];
        }

        // return the result
        return out;
    }
}
