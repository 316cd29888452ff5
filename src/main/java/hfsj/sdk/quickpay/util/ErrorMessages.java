package hfsj.sdk.quickpay.util;

import java.util.HashMap;

/**
 * Holds the one shared instance of the error-code message table.
 */
public class ErrorMessages {
    public static HashMap<String, String> messages = new ErrorMessageMap();
}
