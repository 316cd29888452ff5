/* Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see chat/EMClient). */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
