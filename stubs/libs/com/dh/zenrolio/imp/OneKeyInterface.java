/* Part of the stand-in for the ZenroLio Bluetooth lock SDK (see pub/ZenroLioPub): open a lock in one step. */
package com.dh.zenrolio.imp;

import com.dh.zenrolio.object.LEDevice;

public interface OneKeyInterface {
    /** Connects to the lock, sends the open frame for the password and disconnects; 0 when started. */
    int oneKeyOpenDevice(LEDevice device, String deviceId, String password);
}
