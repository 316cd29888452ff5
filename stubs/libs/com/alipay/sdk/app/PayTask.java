/*
 * Stand-in for the Alipay SDK's PayTask (a payment channel): there is no Alipay here, so every
 * payment comes back as cancelled by the user (resultStatus "6001"), never as paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs the payment for orderInfo; the answer carries resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝不可用，订单未支付");
        return result;
    }
}
