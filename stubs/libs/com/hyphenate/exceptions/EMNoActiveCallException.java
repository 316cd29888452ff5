/* Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see chat/EMClient): there is no call to act on. */
package com.hyphenate.exceptions;

public class EMNoActiveCallException extends HyphenateException {
    public EMNoActiveCallException(String message) {
        super(803, message);
    }
}
