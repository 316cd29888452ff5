package hfsj.sdk.quickpay.util;

/**
 * Loads the native library and exposes getEncode, which QuickPayClient uses to sign requests.
 */
public class NDKUtils {
    static {
        System.loadLibrary("native-lib");
    }

    public native String getEncode(String data);
}
