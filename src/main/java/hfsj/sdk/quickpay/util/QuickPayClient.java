package hfsj.sdk.quickpay.util;

import android.app.Activity;
import android.util.Log;

import hfsj.sdk.quickpay.callback.PayCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Singleton client that signs a payment parameter map and sends it as Base64 JSON over a raw TCP
 * socket on a background thread. The reply or an error code goes to a PayCallback on the UI
 * thread. pay fills in fixed fields and the signature, then starts a SendRequestTask thread. That
 * task calls request, which encodes the map and calls sendRequest, and a non-null reply goes on to
 * ResponseTask. The activity is static and callback is one field replaced on each pay call, so
 * overlapping payments report to the latest callback. getInstance must run before pay, because pay
 * reads the activity that getInstance stores.
 */
public class QuickPayClient {
    private NDKUtils nativeUtils;

    /**
     * quickpay.address must be in host:port form. It is read once, when the class loads.
     */
    private static String serverHost = System.getProperty("quickpay.address", "203.0.113.10:19009").split(":")[0];
    private static int serverPort = Integer.parseInt(System.getProperty("quickpay.address", "203.0.113.10:19009").split(":")[1]);
    private static String merchantNo = "YOUR_MERCHANT_NO";
    private static String packageName;

    static Activity activity;
    PayCallback callback;
    static volatile QuickPayClient instance;

    private QuickPayClient() {

    }

    /**
     * Uses double-checked locking on the volatile instance. Only the first call's activity and
     * package name are kept, and later arguments are ignored.
     */
    public static QuickPayClient getInstance(Activity context, String pkName) {
        if (instance == null) {
            synchronized (QuickPayClient.class) {
                if (instance == null) {
                    instance = new QuickPayClient();
                    instance.init(context, pkName);
                }
            }
        }
        return instance;
    }

    private void init(Activity context, String pkName) {
        try {
            activity = context;
            packageName = pkName;
            nativeUtils = new NDKUtils();
            if (activity.getPackageName().equals(packageName)) {

            } else {
                // A mismatch is only logged here; pay checks again and fails with E1100.
                Log.e("hfsj.sdk.quickpay", "包名验证失败！请输入正确包名");
            }
        } catch (Exception e) {
            Log.e("hfsj.sdk.quickpay", "初始化信息失败");
        }
    }

    // Joins all parameters except "signature" as key=value pairs sorted by key and signs them natively
    private String sign(Map<String, String> paramMap) {
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.putAll(paramMap);
        StringBuffer reqBuffer = new StringBuffer();
        for (String key : treeMap.keySet()) {
            if (!"signature".equals(key)) {
                reqBuffer.append(key).append("=").append(treeMap.get(key)).append("&");
            }
        }
        String bufferStr = reqBuffer.toString();
        // Drops the trailing '&', so for example {b=2, a=1} signs as "a=1&b=2".
        bufferStr = bufferStr.substring(0, bufferStr.length() - 1);
        if (nativeUtils == null) {
            return "";
        } else {
            return nativeUtils.getEncode(bufferStr);
        }
    }

    protected void closeQuietly(Socket socket, InputStream inputStream, OutputStream outputStream) {

        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // A close failure posts E1105 in addition to any error the request has already posted.
            postError("E1105");
        }
    }

    // Hands an error to the callback on the UI thread, as ResponseTask does the response
    void postError(final String code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, ErrorMessages.messages.get(code));
            }
        });
    }

    // Sends the GBK bytes with a 2-byte length prefix; the response starts with a 4-char decimal length header
    private String sendRequest(String content) {
        Socket socket = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Each request opens a new connection. The 20-second read timeout turns a stalled read
            // into SocketTimeoutException, which is reported as E1102.
            socket = new Socket(serverHost, serverPort);
            socket.setSoTimeout(20000);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            String message = CodecUtils.toGbkHex(content);
            byte[] data = CodecUtils.hexToBytes(message);
            // The hex round trip yields the GBK bytes of content. The prefix is their count as a
            // big-endian short; for example, 300 bytes gives 0x01 0x2C. The cast keeps only the
            // low 16 bits of the count.
            byte[] sendData = CodecUtils.concatBytes(CodecUtils.shortToBytes((short) data.length), data);
            Log.e("hfsj.sdk.quickpay", "发送请求原包");
            outputStream.write(sendData);
            outputStream.flush();
            byte[] header = new byte[4];
            int headerLen = 0;
            // Loops because a single read may return fewer than four bytes. End of stream raises
            // IOException, which is reported as E1103.
            while (headerLen < 4) {
                int n = inputStream.read(header, headerLen, 4 - headerLen);
                if (n < 0) {
                    throw new IOException("stream closed");
                }
                headerLen += n;
            }
            // The header holds decimal digits, so "0128" means 128 body bytes follow. Non-digit
            // text throws NumberFormatException, which is reported as E1103.
            int size = Integer.parseInt(new String(header, "UTF-8"));
            byte[] resp = new byte[size];
            int len = inputStream.read(resp, 0, size);
            while (len < size) {
                len += inputStream.read(resp, len, size - len);
            }
            return new String(resp, "UTF-8");
        } catch (SocketTimeoutException e) {
            postError("E1102");
        } catch (Exception e) {
            postError("E1103");
        } finally {
            closeQuietly(socket, inputStream, outputStream);
        }
        // Every failure path returns null after posting an error, and SendRequestTask skips
        // ResponseTask when it gets null.
        return null;
    }

    final String request(Map<String, String> reqMap) {
        //Map to Json
        String plainJson = CodecUtils.toJson2(reqMap);
        Log.e("hfsj.sdk.quickpay", "请求明文包已组装");
        //Base64
        String reqData = Base64Codec.encodeString(plainJson);
        // Base64 output is ASCII, so the GBK conversion in sendRequest leaves it byte for byte.
        return sendRequest(reqData);
    }

    private void sendAsync(Map<String, String> reqMap) {
        new Thread(new SendRequestTask(this, reqMap)).start();
    }

    /**
     * Adds dmnum, version and specialPackage before signing so that the signature covers them.
     * Signature is written last and left out of its own input. prepareMap is changed in place.
     */
    public void pay(Map<String, String> prepareMap, PayCallback callback) {
        try {
            this.callback = callback;
            if (activity.getPackageName().equals(packageName)) {
                prepareMap.put("dmnum", merchantNo);
                prepareMap.put("version", "A100");
                prepareMap.put("specialPackage", activity.getPackageName());
                prepareMap.put("signature", sign(prepareMap));
            } else {
                // Errors here reach the callback synchronously on the calling thread, unlike
                // errors from postError.
                callback.onError("E1100", ErrorMessages.messages.get("E1100"));
                return;
            }
            // Returns at once, and the result arrives later through callback.
            sendAsync(prepareMap);
        } catch (Exception e) {
            callback.onError("E1101", ErrorMessages.messages.get("E1101"));
        }
    }
}
