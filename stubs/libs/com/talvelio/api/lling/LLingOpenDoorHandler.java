/*
 * Stand-in for the front door of the LLing open-door SDK, which no registry serves (only its GATT
 * callback, LLingBLEGattCallback, is in the tree). A lock is a device, so this is a plain
 * stand-in: it scans Bluetooth LE for a while, connects to the strongest device and lets
 * LLingBLEGattCallback write the keys (comma-joined text) and read the lock's answer. An answer
 * counts as opened; no device, no connection or no answer is reported through onOpenFaild.
 */
package com.talvelio.api.lling;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvelio.api.lling.bluetooth.BLE.LLingBLEGattCallback;
import com.talvelio.api.lling.bluetooth.BLE.OnBLEStateListener;

public class LLingOpenDoorHandler {
    public static final int RS_OD_FAILD = 2;
    public static final int RS_CONN_ERROR = 4;
    public static final int RS_CONN_NOFOUND = 5;
    private static final long SCAN_MS = 2000;
    private static final long CONNECT_MS = 5000;

    private static LLingOpenDoorHandler single;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothDevice found;
    private int foundRssi;

    private LLingOpenDoorHandler(Context context) {
        this.context = context;
    }

    public static synchronized LLingOpenDoorHandler getSingle(Context context) {
        if (single == null) single = new LLingOpenDoorHandler(context.getApplicationContext());
        return single;
    }

    public void doOpenDoor(LLingOpenDoorConfig config, final LLingOpenDoorStateListener listener) {
        listener.onRunning();
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            listener.onOpenFaild(RS_CONN_ERROR, 0, null, null, "Bluetooth is off");
            return;
        }
        final byte[] request = TextUtils.join(",", config.getKeys()).getBytes();
        found = null;
        final BluetoothAdapter.LeScanCallback scan = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (found == null || rssi > foundRssi) {
                    found = device;
                    foundRssi = rssi;
                }
            }
        };
        adapter.startLeScan(scan);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.stopLeScan(scan);
                if (found == null) {
                    listener.onOpenFaild(RS_CONN_NOFOUND, 0, null, null, "no lock found");
                } else {
                    connect(found, foundRssi, request, listener);
                }
            }
        }, SCAN_MS);
    }

    private void connect(BluetoothDevice device, final int rssi, byte[] request, final LLingOpenDoorStateListener listener) {
        final String name = device.getName();
        final String address = device.getAddress();
        listener.onFoundDevice(name, address, rssi);
        listener.onConnectting(name, address, rssi);
        final LLingBLEGattCallback callback = new LLingBLEGattCallback();
        callback.init(request, new OnBLEStateListener() {
            @Override
            public void onResult(String ignored, byte[] data) {
                listener.onOpenSuccess(name, address, rssi);
            }

            @Override
            public void onStateChange(String ignored, int state) {
                listener.onOpenFaild(RS_OD_FAILD, rssi, name, address, "no answer from the lock");
            }
        });
        device.connectGatt(context, false, callback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!callback.isConnected()) {
                    callback.setConnTimeOut(true);
                    listener.onOpenFaild(RS_CONN_ERROR, rssi, name, address, "connection timed out");
                }
            }
        }, CONNECT_MS);
    }
}
