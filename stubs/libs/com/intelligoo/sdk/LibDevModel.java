/*
 * Stand-in for the Intelligoo Bluetooth door-reader SDK, which no registry serves. A reader is a
 * device, so this is a plain stand-in: scanDevice scans Bluetooth LE for the given time and reports
 * every named device (its name is the reader's serial); openDoor connects to the reader's MAC and
 * writes the key (serial, card, e-key and validity as text) to the first writable characteristic
 * of its last service; the write's outcome is the result (0 opened, negative codes otherwise).
 */
package com.intelligoo.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LibDevModel {
    public static final int ERR_BLE_OFF = -1;
    public static final int ERR_PARAM = -2;
    public static final int ERR_CONNECT = -3;
    public static final int ERR_WRITE = -4;

    public String devSn;
    public String devMac;
    public int devType;
    public String eKey;
    public String startDate;
    public String endDate;
    public int openType;
    public int privilege;
    public int useCount;
    public int verified;
    public String cardno;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static int scanDevice(Context context, boolean atOnce, int timeoutMs, final ScanCallback callback) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return ERR_BLE_OFF;
        final ArrayList<String> sns = new ArrayList<>();
        final ArrayList<Integer> rssis = new ArrayList<>();
        final BluetoothAdapter.LeScanCallback scan = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String sn = device.getName();
                if (sn == null || sns.contains(sn)) return;
                sns.add(sn);
                rssis.add(rssi);
                callback.onScanResultAtOnce(sn, rssi);
            }
        };
        if (!adapter.startLeScan(scan)) return ERR_BLE_OFF;
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.stopLeScan(scan);
                callback.onScanResult(sns, rssis);
            }
        }, timeoutMs);
        return 0;
    }

    public static int openDoor(Context context, LibDevModel model, final LibInterface.ManagerCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.setResult(ERR_BLE_OFF, new Bundle());
            return ERR_BLE_OFF;
        }
        if (model.devMac == null || !BluetoothAdapter.checkBluetoothAddress(model.devMac.toUpperCase())) {
            callback.setResult(ERR_PARAM, new Bundle());
            return ERR_PARAM;
        }
        final byte[] key = (model.devSn + "|" + model.cardno + "|" + model.eKey + "|" + model.startDate + "|" + model.endDate).getBytes();
        adapter.getRemoteDevice(model.devMac.toUpperCase()).connectGatt(context, false, new BluetoothGattCallback() {
            private int result = ERR_CONNECT;

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close();
                    callback.setResult(result, new Bundle());
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                result = ERR_WRITE;
                List<BluetoothGattService> services = gatt.getServices();
                if (status == BluetoothGatt.GATT_SUCCESS && !services.isEmpty()) {
                    for (BluetoothGattCharacteristic ch : services.get(services.size() - 1).getCharacteristics()) {
                        if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                                && ch.setValue(key) && gatt.writeCharacteristic(ch)) {
                            return;
                        }
                    }
                }
                gatt.disconnect();
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                result = status == BluetoothGatt.GATT_SUCCESS ? 0 : ERR_WRITE;
                gatt.disconnect();
            }
        });
        return 0;
    }
}
