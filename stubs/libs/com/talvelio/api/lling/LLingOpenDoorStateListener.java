/* Part of the stand-in for the LLing open-door SDK (see LLingOpenDoorHandler): the steps and the end of one opening. */
package com.talvelio.api.lling;

public interface LLingOpenDoorStateListener {
    void onConnectting(String name, String address, int rssi);

    void onFoundDevice(String name, String address, int rssi);

    void onOpenSuccess(String name, String address, int rssi);

    /** reason: 2 the lock refused, 3 error, 4 connection error, 5 no lock found. */
    void onOpenFaild(int reason, int rssi, String name, String address, String message);

    void onRunning();
}
