/* Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see chat/EMClient). */
package com.hyphenate;

/** Reasons the service gives when it drops a signed-in account. */
public class EMError {
    public static final int USER_LOGIN_ANOTHER_DEVICE = 1;
    public static final int USER_REMOVED = 2;
    public static final int USER_KICKED_BY_CHANGE_PASSWORD = 3;
    public static final int USER_KICKED_BY_OTHER_DEVICE = 4;
    public static final int USER_FORBIDDEN = 5;
}
