/* Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see chat/EMClient): a refusal with its error code. */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
