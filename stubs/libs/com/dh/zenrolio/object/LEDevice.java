/* Part of the stand-in for the ZenroLio Bluetooth lock SDK (see pub/ZenroLioPub): one lock found by the scan. */
package com.dh.zenrolio.object;

import android.bluetooth.BluetoothDevice;

/**
 * Holds one scanned lock's Bluetooth device, id and signal strength, plus a password set later.
 */
public class LEDevice {
    private final BluetoothDevice device;
    private final String deviceId;
    private final int rssi;
    private String devicePsw;

    public LEDevice(BluetoothDevice device, String deviceId, int rssi) {
        this.device = device;
        this.deviceId = deviceId;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceAddr() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public String getDevicePsw() {
        return devicePsw;
    }

    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    @Override
    public String toString() {
        return "LEDevice{" + deviceId + ", " + getDeviceAddr() + ", rssi " + rssi + "}";
    }
}
