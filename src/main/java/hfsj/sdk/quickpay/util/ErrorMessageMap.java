/*
 * Fixed table from SDK error codes to Chinese messages, filled in by the constructor. E1105 and
 * E1106 share the same text.
 */
package hfsj.sdk.quickpay.util;

import java.util.HashMap;

final class ErrorMessageMap extends HashMap<String, String> {
    ErrorMessageMap() {
        put("E1100", "包名验证失败");
        put("E1101", "组装参数错误");
        put("E1102", "连接超时");
        put("E1103", "网络请求错误");
        put("E1104", "接口响应错误");
        put("E1105", "SDK内部错误");
        put("E1106", "SDK内部错误");
    }
}
