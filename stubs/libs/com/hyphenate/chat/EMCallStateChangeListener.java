/* Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see EMClient): hears the states of the current call. */
package com.hyphenate.chat;

public interface EMCallStateChangeListener {

    enum CallState {IDLE, RINGING, CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED, NETWORK_UNSTABLE, NETWORK_NORMAL}

    enum CallError {ERROR_NONE, REJECTED}

    void onCallStateChanged(CallState callState, CallError error);
}
