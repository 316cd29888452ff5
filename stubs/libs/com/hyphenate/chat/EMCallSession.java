/* Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see EMClient): one call, with the caller's extension text. */
package com.hyphenate.chat;

public class EMCallSession {
    private final String ext;

    EMCallSession(String ext) {
        this.ext = ext;
    }

    /** What the caller attached to the call (a door machine sends its machine code). */
    public String getExt() {
        return ext;
    }
}
