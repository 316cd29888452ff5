/*
 * Runs one command against nearby BLE access-control devices. openDoor, updateTime and updateCards
 * record the command, and then a scan filtered by the service UUID starts. The scan keeps only
 * devices named "HN-" plus 15 digits whose digits are among the requested IDs. checkDevice ends
 * the scan when enough matches are in or when the timer expires, then connects to the strongest
 * signal. The GATT callback writes the command string and, for card updates, streams card numbers
 * in batches. Every outcome reaches acsCallback.onCommandResult, with null on success or an error
 * message.
 */
package com.velvorix.hainiaoacs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Pattern;

public class HainiaoACS {

    private static final String TAG = HainiaoACS.class.getSimpleName();

    /**
     * The 3-character prefix is stripped before comparing, so device IDs are the 15 digits alone.
     */
    private static final Pattern DEVICE_NAME_PATTERN = Pattern.compile("^HN-\\d{15}$");
    private static final UUID UUID_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private HainiaoACSCallback acsCallback;
    private boolean isScanning;
    private List<Device> deviceList;
    private Device connectedDevice;
    /**
     * Milliseconds before the scan stops; it is read when each scan starts, so setScanTimeout
     * affects only later scans.
     */
    private long scanTimeout = 3000;
    private Timer scanTimer;
    private List<String> deviceIDList;
    private String[] cardNos;
    /**
     * Index of the next card number to send; writeCardNos advances it by up to 4 per write.
     */
    private int pos;
    private HainiaoACSCommand command;
    /**
     * Set before a planned disconnect so the disconnect callback does not report a connection
     * failure; it is volatile because scan, timer and GATT callback paths all touch it.
     */
    private volatile boolean commandDone;

    private LeScanCallback leScanCallback = new LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Results can still arrive after stopLeScan, so isScanning is checked here and again
            // under the lock before a device is added.
            if (!isScanning) {
                return;
            }
            String deviceName = device.getName();
            if (deviceName == null) {
                return;
            }
            if (DEVICE_NAME_PATTERN.matcher(deviceName).matches()) {
                deviceName = deviceName.substring(3);
                // Repeated advertisements from one device each add another entry.
                if (deviceIDList.contains(deviceName)) {
                    synchronized (HainiaoACS.this) {
                        if (isScanning) {
                            deviceList.add(new Device(deviceName, device, rssi, scanRecord));
                            checkDevice(false);
                        }
                    }
                }
            }
        }

    };

    private BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {

        private BluetoothGatt gatt;
        private BluetoothGattCharacteristic characteristic;

        // Marks the command finished, turns notification off and disconnects one second later on a
        // one-shot timer, then clears the per-command device state. Because commandDone is already
        // true, the resulting disconnect only closes the GATT.
        private void cancelConnection() {
            commandDone = true;
            if (characteristic != null) {
                gatt.setCharacteristicNotification(characteristic, false);
            }
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    timer.cancel();
                    gatt.disconnect();
                    deviceList = null;
                    deviceIDList = null;
                    connectedDevice = null;
                }
            }, 1000);
        }

        // Maps a hex digit to its value, for example 'B' to 11; any other character gives -1.
        private byte charToByte(char c) {
            return (byte) "0123456789ABCDEF".indexOf(c);
        }

        // Each pair of hex digits becomes one byte, high digit first: "1A2B" gives 0x1A and 0x2B.
        // An odd trailing digit is ignored, and null or empty input returns null.
        private byte[] hexStringToBytes(String hexString) {
            if (hexString == null || hexString.equals("")) {
                return null;
            }
            hexString = hexString.toUpperCase();
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
            }
            return d;
        }

        // Joins up to four card numbers from pos onward and writes them as hex-decoded bytes, so
        // 10 cards go out as 4, 4 and 2.
        private void writeCardNos() {
            System.out.println(pos);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, l = Math.min(cardNos.length - pos, 4); i < l; ++i) {
                stringBuilder.append(cardNos[pos++]);
            }
            characteristic.setValue(hexStringToBytes(stringBuilder.toString()));
            gatt.writeCharacteristic(characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // The device sends "continue" as a notification to ask for the next batch.
            if (Arrays.equals(characteristic.getValue(), "continue".getBytes())) {
                writeCardNos();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (command == HainiaoACSCommand.UpdateICCards) {
                    // After every 64 cards, which is 16 writes of 4, sending pauses until a
                    // "continue" notification arrives. After the header write pos is 0, so the
                    // first batch also waits for it. Once pos reaches the end, success is reported
                    // below, and with no cards the header alone completes the command.
                    if (pos < cardNos.length) {
                        if (pos % 64 == 0) {
                            return;
                        }
                        writeCardNos();
                        return;
                    }
                } else {
                    // Open-door and time commands finish on their first successful write.
                    acsCallback.onCommandResult(command, null);
                    cancelConnection();
                    return;
                }
            } else {
                Log.w(TAG, "onCharacteristicWrite received " + status);
            }
            // A failed write in any command reports an error message, while a finished card update
            // reports null.
            acsCallback.onCommandResult(command, status != BluetoothGatt.GATT_SUCCESS ? "写数据失败" : null);
            cancelConnection();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The GATT and characteristic are kept per connection; clearing characteristic
                // lets onServicesDiscovered act once for this link.
                this.gatt = gatt;
                characteristic = null;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Every disconnect closes the GATT, and only an unplanned one reports a connection
                // failure and clears the device state.
                gatt.close();
                if (!commandDone) {
                    commandDone = true;
                    acsCallback.onCommandResult(command, "连接设备失败");
                    deviceList = null;
                    deviceIDList = null;
                    connectedDevice = null;
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A repeated discovery callback after the characteristic is set is ignored.
            if (characteristic != null) {
                return;
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "onServicesDiscovered received " + status);
                acsCallback.onCommandResult(command, "发现服务失败");
                cancelConnection();
                return;
            }
            characteristic = gatt.getService(UUID_SERVICE).getCharacteristic(UUID_CHARACTERISTIC);
            gatt.setCharacteristicNotification(characteristic, true);
            // The first write is the command itself: "open", "uptime" followed by local time as
            // yyMMddHHmmss, or "upcards[" with the card count and "]", such as "upcards[10]".
            characteristic.setValue(command == HainiaoACSCommand.OpenDoor ? "open" : (command == HainiaoACSCommand.UpdateTime ? ("uptime" + new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date())) : ("upcards[" + cardNos.length + "]")));
            gatt.writeCharacteristic(characteristic);
        }

    };

    /**
     * Runs under the instance lock from the scan callback and the scan timer. Normally it waits
     * until the list is at least as long as the requested ID list, and ignore forces a decision
     * with what was found. It then stops the scan and sorts by RSSI from high to low, so -40 comes
     * before -70, and connects to the first.
     */
    private void checkDevice(boolean ignore) {
        if (deviceList.size() >= deviceIDList.size() || ignore) {
            isScanning = false;
            scanTimer.cancel();
            scanTimer = null;
            bluetoothAdapter.stopLeScan(leScanCallback);

            Collections.sort(deviceList, new Comparator<Device>() {

                @Override
                public int compare(Device device1, Device device2) {
                    int rssi1 = device1.getRssi();
                    int rssi2 = device2.getRssi();
                    return rssi1 < rssi2 ? 1 : (rssi1 == rssi2 ? 0 : -1);
                }

            });
            connectedDevice = deviceList.get(0);
            commandDone = false;
            connectedDevice.getBluetoothDevice().connectGatt(context, false, bluetoothGattCallback);
        }
    }

    private synchronized void scanDevice(String[] deviceIDs) {
        // A request made while a scan is running is dropped with no callback.
        if (isScanning) {
            return;
        }
        isScanning = true;
        deviceIDList = Arrays.asList(deviceIDs);
        deviceList = new ArrayList<Device>();
        bluetoothAdapter.startLeScan(new UUID[] { UUID_SERVICE }, leScanCallback);
        scanTimer = new Timer();
        // On timeout with at least one match, it connects to the best of them; with none, it stops
        // and reports a scan timeout.
        scanTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                synchronized (HainiaoACS.this) {
                    if (!isScanning) {
                        return;
                    }
                    if (deviceList.size() > 0) {
                        checkDevice(true);
                    } else {
                        isScanning = false;
                        scanTimer.cancel();
                        scanTimer = null;
                        bluetoothAdapter.stopLeScan(leScanCallback);
                        acsCallback.onCommandResult(command, "扫描设备超时");
                    }
                }
            }

        }, scanTimeout);
    }

    public HainiaoACS(Context context, HainiaoACSCallback acsCallback) {
        this.context = context;
        this.acsCallback = acsCallback;
        // onInit reports Ready only with BLE support, a BluetoothManager and an enabled adapter;
        // otherwise it reports Error and bluetoothAdapter may stay null, so no command should be
        // issued.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.w(TAG, "BLE is not supported");
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
                acsCallback.onInit(bluetoothAdapter.isEnabled() ? HainiaoACSState.Ready : HainiaoACSState.Error);
                return;
            }
        }
        acsCallback.onInit(HainiaoACSState.Error);
    }

    public Device getConnectedDevice() {
        return connectedDevice;
    }

    public void openDoor(String[] deviceIDs) {
        command = HainiaoACSCommand.OpenDoor;
        scanDevice(deviceIDs);
    }

    public void setScanTimeout(long timeout) {
        scanTimeout = timeout;
    }

    public void updateCards(String[] deviceIDs, String[] cardNos) {
        command = HainiaoACSCommand.UpdateICCards;
        // The card list is copied before sorting, so the caller's array is untouched and cards go
        // out in ascending string order.
        this.cardNos = cardNos.clone();
        pos = 0;
        Arrays.sort(this.cardNos);
        scanDevice(deviceIDs);
    }

    public void updateTime(String[] deviceIDs) {
        command = HainiaoACSCommand.UpdateTime;
        scanDevice(deviceIDs);
    }

}
