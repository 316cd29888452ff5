package hfsj.sdk.quickpay.util;

import android.util.Log;

/**
 * Runs on the UI thread with the server's Base64 reply, decodes it with the platform default
 * charset and passes the text to onCompleted of the client's current callback.
 */
class ResponseTask implements Runnable {

    final String responseCipher;
    final SendRequestTask task;

    ResponseTask(SendRequestTask task, String responseCipher) {
        this.task = task;
        this.responseCipher = responseCipher;
    }

    @Override
    public void run() {
        Log.e("hfsj.sdk.quickpay", "收到响应密文包");
        //Base64
        String plainStr = Base64Codec.decodeString(responseCipher);
        Log.e("hfsj.sdk.quickpay", "响应明文包已解码");
        task.client.callback.onCompleted(plainStr);
    }
}
