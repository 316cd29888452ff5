package com.zenrolio.util;

/** Build switches of the lock helpers. */
public final class Constants {
    /** PacketUtils.logDebug writes to the log only when this is on. */
    public static boolean DEBUGGABLE = false;
}
