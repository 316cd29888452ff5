/* Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see chat/EMClient): a call cannot be made now. */
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {
    public EMServiceNotReadyException(int errorCode, String message) {
        super(errorCode, message);
    }
}
