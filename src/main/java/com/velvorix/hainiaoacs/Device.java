package com.velvorix.hainiaoacs;

import android.bluetooth.BluetoothDevice;

/** A door controller found by the scan: its id (the digits of its name HN-<id>), the device and its signal. */
public class Device {

    private final String deviceID;
    private final BluetoothDevice bluetoothDevice;
    private final int rssi;

    public Device(String deviceID, BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        this.deviceID = deviceID;
        this.bluetoothDevice = bluetoothDevice;
        this.rssi = rssi;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getRssi() {
        return rssi;
    }
}
