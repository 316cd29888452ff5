/* Part of the stand-in for the LLing open-door SDK (see LLingOpenDoorHandler): what LLingBLEGattCallback reports. */
package com.talvelio.api.lling.bluetooth.BLE;

public interface OnBLEStateListener {
    /** The lock answered the written request with data. */
    void onResult(String address, byte[] data);

    /** The connection ended without an answer (state 7). */
    void onStateChange(String address, int state);
}
