package hfsj.sdk.quickpay.util;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CodecUtils {

    private static byte Char2ToByte(String c1, String c2) {
        return (byte) ((byte) (Byte.decode("0x" + c1).byteValue() << 4) | Byte.decode("0x" + c2).byteValue());
    }

    /**
     * 将字符串转为GBK16进制编码
     * @param dataStr 要转换的字符串
     * @return 16进制字符串
     */
    public static String toGbkHex(String dataStr) throws UnsupportedEncodingException {
        char[] hex = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs;
        bs = dataStr.getBytes("GBK");
        int bit;
        for (int i = 0; i < bs.length; i++) {
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(hex[bit]);
            bit = bs[i] & 0x0f;
            sb.append(hex[bit]);
        }
        return sb.toString();
    }


    /**
     * Map转换为json字符串
     *
     * @param map 要转换的Map
     * @return json字符串
     */
    public static String toJson2(Map<String, String> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * byte数组转16进制字符串(大写)
     *
     * @param bytes 要转换的byte数组
     * @return 16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        String myStr = "";
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hex = concatObjects('0', hex);
            }
            myStr = concatObjects(myStr, hex);
        }
        return myStr.toUpperCase();
    }


    /**
     * Concatenates the string forms of the given objects.
     */
    public static String concatObjects(Object... args) {
        StringBuffer sb = new StringBuffer();
        for (Object arg : args) {
            sb.append(arg);
        }
        return sb.toString();
    }


    /**
     * Converts a short into 2 bytes, high byte first.
     *
     * @param value the value to convert
     * @return byte[] of length 2
     */
    public static byte[] shortToBytes(short value) {
        int count = Short.SIZE / 8;
        byte[] result = new byte[count];
        for (int index = 0; index < count; ++index) {
            int shift = (count - index - 1) * 8;
            result[index] = (byte) (value >>> shift);
        }
        return result;
    }

    /**
     * Concatenates byte arrays, skipping null ones.
     *
     * @param byte2D the arrays to concatenate
     * @return the joined array
     */
    public static byte[] concatBytes(byte[]... byte2D) {
        int len = 0;
        for (byte[] b : byte2D) {
            if (b == null) continue;
            len += b.length;
        }
        byte[] result = new byte[len];

        int offset = 0;
        for (int index = 0; index < byte2D.length; ++index) {
            byte[] data = byte2D[index];
            if (data == null) continue;
            System.arraycopy(data, 0, result, offset, byte2D[index].length);
            offset += byte2D[index].length;
        }
        return result;
    }

    /**
     * 将16进制字符串转成byte数组
     *
     * @param hex 16进制
     * @return byte数组
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] result = new byte[length];
        for (int index = 0, i = 0; index < length; ++index) {
            int subIndex1 = i++;
            int subIndex2 = i++;
            result[index] = Char2ToByte(hex.substring(subIndex1, subIndex1 + 1), hex.substring(subIndex2, subIndex2 + 1));
        }
        return result;
    }
}
