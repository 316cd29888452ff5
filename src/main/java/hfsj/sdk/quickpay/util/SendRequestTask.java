package hfsj.sdk.quickpay.util;

import java.util.Map;

/**
 * Background-thread body that performs the blocking request and, when a reply comes back, posts a
 * ResponseTask to the activity's UI thread. A null reply means an error was already posted.
 */
class SendRequestTask implements Runnable{
    final QuickPayClient client;
    final Map params;

    SendRequestTask(QuickPayClient client,  Map params) {
        this.client = client;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            String responseCipher = client.request(params);// response ciphertext
            if (responseCipher != null) {
                QuickPayClient.activity.runOnUiThread(new ResponseTask(this, responseCipher));
            }
        } catch (Exception e) {
            // Exceptions that escape request, such as from JSON or Base64 encoding, are reported
            // as E1106.
            client.postError("E1106");
        }
    }
}
