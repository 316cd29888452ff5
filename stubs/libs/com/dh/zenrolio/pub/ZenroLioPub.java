/*
 * Stand-in for the ZenroLio Bluetooth lock SDK, which no registry serves. A lock is a device, so this
 * is a plain stand-in: scanDevice reports every named Bluetooth LE device (its name is the lock id)
 * to the registered callbacks; oneKeyOpenDevice connects, writes the open frame that
 * com.zenrolio.util.PacketUtils builds from the password and the current time
 * (buildFrameWithPrefix) to the first writable characteristic of the lock's last service, reports
 * the write as openCloseDeviceCallBack and disconnects.
 */
package com.dh.zenrolio.pub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dh.zenrolio.imp.OneKeyInterface;
import com.dh.zenrolio.imp.ZenroLioPubCallBackBase;
import com.dh.zenrolio.object.LEDevice;
import com.zenrolio.util.PacketUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one shared instance. bleInit must run first, since scanDevice and oneKeyOpenDevice return
 * ERR_BLE_OFF while the adapter it sets is null. Each scanDevice call restarts the timeout, after
 * which stopScanDevice ends the scan and tells every callback. Results go to the callbacks in the
 * list, which addResultCallBack fills without duplicates. The GATT callback tracks whether the
 * connection was made, so a drop before connecting is reported as a failed connection. setLockMode
 * keeps only the mode, which goes into the open frame.
 */
public class ZenroLioPub implements OneKeyInterface {
    public static final int ERR_NO_BLE = -4;
    public static final int ERR_BLE_OFF = -5;

    private static ZenroLioPub instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ZenroLioPubCallBackBase> callbacks = new CopyOnWriteArrayList<>();
    private BluetoothAdapter adapter;
    private int lockMode;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device.getName() == null) return;
            LEDevice found = new LEDevice(device, device.getName(), rssi);
            for (ZenroLioPubCallBackBase c : callbacks) c.scanDeviceCallBack(found, 0, 0);
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            stopScanDevice();
        }
    };

    private ZenroLioPub(Context context) {
        this.context = context;
    }

    public static synchronized OneKeyInterface bleLockInit(Context context) {
        if (instance == null) instance = new ZenroLioPub(context.getApplicationContext());
        return instance;
    }

    /** 0 when Bluetooth LE is ready, ERR_NO_BLE without it, ERR_BLE_OFF when it is switched off. */
    public int bleInit(Context context) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return ERR_NO_BLE;
        }
        return adapter.isEnabled() ? 0 : ERR_BLE_OFF;
    }

    public void setLockMode(int mode, String password, boolean save) {
        lockMode = mode;
    }

    public int scanDevice(int timeoutMs) {
        if (adapter == null || !adapter.isEnabled()) return ERR_BLE_OFF;
        if (!scanning) {
            scanning = adapter.startLeScan(scanCallback);
        }
        handler.removeCallbacks(stopScan);
        handler.postDelayed(stopScan, timeoutMs);
        return scanning ? 0 : -1;
    }

    public void stopScanDevice() {
        handler.removeCallbacks(stopScan);
        if (!scanning) return;
        scanning = false;
        adapter.stopLeScan(scanCallback);
        for (ZenroLioPubCallBackBase c : callbacks) c.scanDeviceEndCallBack(0);
    }

    public void addResultCallBack(ZenroLioPubCallBackBase callBack) {
        if (callBack != null && !callbacks.contains(callBack)) callbacks.add(callBack);
    }

    public void removeResultCallBack(ZenroLioPubCallBackBase callBack) {
        callbacks.remove(callBack);
    }

    @Override
    public int oneKeyOpenDevice(LEDevice device, final String deviceId, String password) {
        if (adapter == null || !adapter.isEnabled()) return ERR_BLE_OFF;
        final byte[] frame = PacketUtils.hexToBytes(PacketUtils.buildFrameWithPrefix(password == null ? "" : password, lockMode));
        for (ZenroLioPubCallBackBase c : callbacks) c.connectingDeviceCallBack(0);
        device.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
            private boolean connected;

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connected = true;
                    for (ZenroLioPubCallBackBase c : callbacks) c.connectDeviceCallBack(0, 0);
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (!connected) {
                        for (ZenroLioPubCallBackBase c : callbacks) c.connectDeviceCallBack(-1, status);
                    }
                    gatt.close();
                    for (ZenroLioPubCallBackBase c : callbacks) c.disconnectDeviceCallBack(connected ? 0 : -1, status);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                for (ZenroLioPubCallBackBase c : callbacks) c.servicefoundCallBack(status == BluetoothGatt.GATT_SUCCESS ? 0 : -1, status);
                List<BluetoothGattService> services = gatt.getServices();
                BluetoothGattCharacteristic target = null;
                if (status == BluetoothGatt.GATT_SUCCESS && !services.isEmpty()) {
                    for (BluetoothGattCharacteristic ch : services.get(services.size() - 1).getCharacteristics()) {
                        if ((ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                            target = ch;
                            break;
                        }
                    }
                }
                if (target == null || !target.setValue(frame) || !gatt.writeCharacteristic(target)) {
                    for (ZenroLioPubCallBackBase c : callbacks) c.openCloseDeviceCallBack(-1, -1, deviceId);
                    gatt.disconnect();
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                int result = status == BluetoothGatt.GATT_SUCCESS ? 0 : -1;
                for (ZenroLioPubCallBackBase c : callbacks) c.openCloseDeviceCallBack(result, -1, deviceId);
                gatt.disconnect();
            }
        });
        return 0;
    }
}
