/*
 * Helpers for Wi-Fi UDP code that turn raw address data into usable forms: the device's current
 * Wi-Fi IPv4 address as an InetAddress, a colon-separated BSSID as raw bytes, and a byte slice as
 * a dotted-decimal InetAddress. The two InetAddress methods print the stack trace and return null
 * when lookup fails, so callers must check for null.
 */
package com.welbelio.linlilinwai.udp.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class EspNetUtil {
    private static String formatIpAddress(int ipAddress) {
        String result = "";
        byte[] intToByte = intToByteArray(ipAddress);
        for (int i = intToByte.length - 1; i >= 0; i--) {
            int temp = intToByte[i] & 0xff;
            result += temp;
            if (i > 0) {
                result += ".";
            }
        }
        return result;
    }

    private static byte[] intToByteArray(int a) {
        byte[] result = new byte[4];
        for (int i = 0; i < result.length; i++) {
            // Big-endian split: index 0 takes bits 24 to 31 and index 3 takes bits 0 to 7.
            result[i] = (byte) ((a >>> ((result.length - 1 - i) * 8)) & 0xff);
        }
        return result;
    }

    public static InetAddress getLocalInetAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // This int holds the address's first octet in its lowest byte, which is why
        // formatIpAddress reverses the byte order.
        int localIp = info.getIpAddress();
        String ip = formatIpAddress(localIp);
        InetAddress localAddress = null;
        try {
            localAddress = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return localAddress;
    }

    /**
     * Each colon-separated part is read as hex, so "AA:0B" gives {(byte)0xAA, 0x0B}; the array has
     * one entry per part, and a part that is not hex throws NumberFormatException.
     */
    public static byte[] parseBssid2bytes(String bssid) {
        String[] data = bssid.split(":");
        byte[] ret = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            ret[i] = (byte) Integer.parseInt(data[i], 16);
        }
        return ret;
    }

    public static InetAddress parseInetAddr(byte[] data, int offset, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Masking with 0xFF prints bytes above 127 as 128 to 255, not as negatives.
            builder.append(Integer.toString(data[offset + i] & 0xFF));
            if (i != length - 1) {
                builder.append('.');
            }
        }
        InetAddress address = null;
        try {
            address = InetAddress.getByName(builder.toString());
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return address;
    }
}
