/*
 * Drives one BLE request-and-response exchange as a GATT callback. init splits the request into
 * 20-byte packs. Once the link is up, service discovery picks the last service and writes the
 * first pack, and each write callback sends the next one. When all packs are acknowledged, the
 * read characteristic is read. A read-over timer guards each step: when it fires it issues a read
 * and re-arms itself for 6 s. The disconnect callback reports either the stored response or a
 * failure state, so init must run before connecting.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.SystemClock;

import com.talvelio.api.lling.utils.LLingLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LLingBLEGattCallback extends BluetoothGattCallback {
    
    /**
     * Consumed from the front: writePacks sends index 0 and then removes it, so the list holds
     * only packs not yet sent.
     */
    private List<byte[]> writePacks = null; // 需要写入的包
    
    private BluetoothGattService gattService = null;
    
    private BluetoothGattCharacteristic writeGattCharacteristic = null; // 需要写入的Characteristic
    private BluetoothGattCharacteristic readGattCharacteristic = null; // 需要读出的Characteristic
    
    /**
     * Set only by a successful onCharacteristicRead and cleared by init; on disconnect, non-null
     * means success and is handed to onResult.
     */
    private byte[] readData = null; // 数据的响应
    
    /**
     * The timer and task are replaced as a pair under this object's lock, and readOverTask's
     * identity lets a firing task check that it is still current.
     */
    private Timer readOverTimer = null; // 读取失败定时器
    private TimerTask readOverTask = null;
    
    /**
     * Set from outside through setConnTimeOut; when true, a new connection is marked connected but
     * service discovery is skipped.
     */
    private boolean isConnTimeOut = false;
    private boolean isConnected = false;
    private OnBLEStateListener stateListener = null;
    
    /**
     * Write acknowledgements still expected: init sets it to the pack count and every
     * onCharacteristicWrite decrements it, so the read starts only when it reaches exactly zero.
     */
    private int packsLeft = 0;
    
    /**
     * Splits data into consecutive chunks of packSize bytes, with the last one shorter when the
     * length isn't a multiple; 45 bytes with size 20 give 20, 20 and 5. Null data or a
     * non-positive size returns null, and empty data gives an empty list. The inner loop advances
     * i, which is why the outer loop has no increment.
     */
    private List<byte[]> getPackages(byte[] data, int packSize) {
        if (data == null || packSize <= 0) {
            return null;
        }
        List<byte[]> packList = new ArrayList<byte[]>();
        int size = data.length;
        for (int i = 0; i < size;) {
            int len = i + packSize;
            byte[] pack = null;
            if (len <= size) {
                pack = new byte[packSize];
            } else {
                pack = new byte[size - i];
            }
            for (int j = 0, l = pack.length; j < l; j++) {
                pack[j] = data[i++];
            }
            packList.add(pack);
        }

        return packList;
    }
    
    /**
     * The first characteristic of the chosen service is the one read; the result is null when no
     * service was chosen or it has no characteristics.
     */
    private BluetoothGattCharacteristic getReadCharacteristic() {
        if (gattService == null) {
            return null;
        }
        List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = gattService.getCharacteristics();// 服务下面的特征
        if (bluetoothGattCharacteristics != null) {
            if (bluetoothGattCharacteristics.size() == 0) {
                return null;
            }
            return bluetoothGattCharacteristics.get(0);
        }
        return null;
    }
    
    /**
     * 获取写的特征：一个服务下面有两个特征时，第一个用来读，第二个用来写。
     * 
     * @return BluetoothGattCharacteristic对象
     */
    private BluetoothGattCharacteristic getWriteCharacteristic() {
        if (gattService == null) {
            return null;
        }
        List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = gattService.getCharacteristics();// 服务下面的特征
        if (bluetoothGattCharacteristics != null) {
            if (bluetoothGattCharacteristics.size() == 0) {
                return null;
            }
            for (BluetoothGattCharacteristic s : bluetoothGattCharacteristics) {
                LLingLog.d("getWriteCharacteristic s.uuid1=:" + s.getUuid());
            }
            
            BluetoothGattCharacteristic writeCharacteristic;
            // With a single characteristic, the same one serves for both reading and writing.
            writeCharacteristic = bluetoothGattCharacteristics.size() > 1 ? bluetoothGattCharacteristics.get(1) : bluetoothGattCharacteristics.get(0);
            // The default write type asks for a response, which is what produces one
            // onCharacteristicWrite per pack.
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            LLingLog.d("使用的写的UUID为" + writeCharacteristic.getUuid());
            return writeCharacteristic;
        }
        return null;
    }
    
    /**
     * 开启等待读取结果
     * 
     * @param bluetoothGatt
     *            BluetoothGatt
     * @param delayMs
     *            设定的毫秒数
     */
    private synchronized void startReadOverTimer(BluetoothGatt bluetoothGatt, long delayMs) {
        // The old timer is cancelled first so at most one is pending, and a new Timer is built
        // because a cancelled Timer cannot schedule again.
        stopReadOverTimer();// 开始先停止
        
        readOverTimer = new Timer("TIMER_BLE_READ_TIMEOUT");
        readOverTask = new ReadOverTask(bluetoothGatt);
        
        readOverTimer.schedule(readOverTask, delayMs);// 没有周期性
    }
    
    /**
     * 停止读取定时器
     */
    private synchronized void stopReadOverTimer() {
        // Both fields are set together in startReadOverTimer, so a non-null timer implies a
        // non-null task.
        if (readOverTimer != null) {
            
            readOverTimer.purge();
            readOverTimer.cancel();
            readOverTimer = null;
            
            readOverTask.cancel();
            readOverTask = null;
        }
    }
    
    /**
     * 实现写操作
     * 
     * @param bluetoothGatt
     *            BluetoothGatt
     * @param byteData
     *            待写入的数据
     * @return 是否写入成功
     */
    private boolean writeByteData(BluetoothGatt bluetoothGatt, byte[] byteData) {
        LLingLog.d("writeByteData size:" + byteData.length);
        if (writeGattCharacteristic != null) {
            // Notification is enabled on the write characteristic before each write. The result is
            // false when no write characteristic was found or the stack refused the write.
            bluetoothGatt.setCharacteristicNotification(writeGattCharacteristic, true);
            writeGattCharacteristic.setValue(byteData);
            return bluetoothGatt.writeCharacteristic(writeGattCharacteristic);
        }
        return false;
    }
    
    /**
     * 写入分包数据包
     * 
     * @param bluetoothGatt
     *            BluetoothGatt
     */
    private void writePacks(BluetoothGatt bluetoothGatt) {
        // Sends at most one pack: after a 50 ms pause the head is written and then removed,
        // whether or not the write was accepted.
        LLingLog.d("writePacks");
        if (writePacks.size() > 0) {
            SystemClock.sleep(50);
            if (writeByteData(bluetoothGatt, writePacks.get(0))) {
                LLingLog.d("writeByteData success");
            }else{
                LLingLog.d("writeByteData faild");
            }
            writePacks.remove(0);
        }
    }
    
    /** 类初始化 */
    public void init(byte[] data, OnBLEStateListener listener) {
        // data must be non-null, because getPackages returns null for it and size() is called on
        // the result.
        this.writePacks = getPackages(data, 20);
        this.stateListener = listener;
        packsLeft = writePacks.size();
        // Clearing the old response keeps a reused callback from reporting a previous run's data.
        if (readData != null) {
            readData = null;
        }
    }

    public boolean isConnTimeOut() {
        return isConnTimeOut;
    }

    /**
     * Set true on the first connected state and never reset in this class.
     */
    public boolean isConnected() {
        return isConnected;
    }

    /** 读操作定时器类 */
    private class ReadOverTask extends TimerTask {
        private BluetoothGatt bluetoothGatt = null;

        ReadOverTask(BluetoothGatt gatt) {
            bluetoothGatt = gatt;
        }

        /**
         * Runs when a write or read step got no callback in time. It reads the read
         * characteristic, looking it up if none was chosen yet, and enables its notification. It
         * then re-arms itself for 6 s, repeating until a read or write callback stops the timer.
         */
        @Override
        public void run() {
            synchronized (LLingBLEGattCallback.this) {
                // The identity check skips a task that was replaced or cancelled after being
                // dequeued but before it got the lock.
                if (bluetoothGatt != null && readOverTask == this) {
                    LLingLog.d("开始读取");
                    if (readGattCharacteristic == null) {
                        readGattCharacteristic = getReadCharacteristic();
                    }
                    bluetoothGatt.readCharacteristic(readGattCharacteristic);
                    bluetoothGatt.setCharacteristicNotification(readGattCharacteristic, true);
                    
                    startReadOverTimer(bluetoothGatt, 6000);
                }
            }
        }
    }

    /**
     * Notifications are enabled but their values are not used; the response is taken only from
     * reads.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
    }
    
    /**
     * 读取成功时，走这里。 读的回调，读到的内容是在 characteristic.getValue()中
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        LLingLog.d("onCharacteristicRead");
        // Any read result ends the exchange by disconnecting; only a successful one stores the
        // value that the disconnect callback reports.
        stopReadOverTimer();
        if (status != BluetoothGatt.GATT_SUCCESS) {
            gatt.disconnect();
            return;
        }
        readData = characteristic.getValue();
        LLingLog.d("onCharacteristicRead.返回读出的值:" + readData.length);
        for (byte b : readData) {
            LLingLog.d("recv:" + Integer.toHexString(b & 0x000000FF));
        }
        gatt.disconnect();
    }
    
    /** 此方法要注意：BLE在写数据的时候需要分包传输，每一包是20个字节。 */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        LLingLog.d("onCharacteristicWrite.status=" + status);

        byte[] value = characteristic.getValue();
        for (byte b : value) {
            LLingLog.d("Write:" + Integer.toHexString(b & 0x000000FF));
        }
        // Each acknowledgement counts one pack whatever its status. With 3 packs, init sets
        // packsLeft to 3 and onServicesDiscovered writes the first. The next two writes come from
        // here, and the third acknowledgement leaves the list empty with packsLeft at 0, which
        // starts the read. Each write gets a 2 s timer, so a missing acknowledgement falls back to
        // ReadOverTask.
        stopReadOverTimer();
        packsLeft--;
        if (writePacks.size() > 0) {
            // 不为空，继续写
            writePacks(gatt);
            startReadOverTimer(gatt, 2000);
        } else if (packsLeft == 0) {
            // 全部写完,开始读
            LLingLog.d("开始读");
            // The read characteristic is looked up again here, replacing any chosen by
            // ReadOverTask; the 6 s timer retries the read if no result arrives.
            readGattCharacteristic = getReadCharacteristic();
            gatt.readCharacteristic(readGattCharacteristic);
            gatt.setCharacteristicNotification(readGattCharacteristic, true);
            startReadOverTimer(gatt, 6000);
        }
    }
    
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);// 第一个进入这里
        LLingLog.d("onConnectionStateChange.status=" + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            LLingLog.d("Connected to GATT server.");
            // 连接成功，开始发现服务
            isConnected = true;
            // With the timeout flag set, the link counts as connected but nothing is exchanged.
            if(!isConnTimeOut){
                gatt.discoverServices();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LLingLog.d("Disconnected from GATT server.");
            // A stored response means success whatever caused the disconnect; otherwise the
            // listener gets the failure state and the pending timer is stopped so it does not fire
            // again.
            if (readData != null) {
                LLingLog.d("开门结束：长度为" + readData.length);
                stateListener.onResult(null, readData);
            } else {
                stateListener.onStateChange(null, 7);// 读取失败
                stopReadOverTimer();
            }
        }
    }
    
    // 第二个进入这里
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        LLingLog.d("onServicesDiscovered");
        // No packs to send, a failed discovery or an empty service list each disconnect at once,
        // and with readData still null this ends in the failure report.
        if (writePacks == null || writePacks.size()== 0) {
            gatt.disconnect();
            return;
        }
        List<BluetoothGattService> gattServices = gatt.getServices();
        if (status != BluetoothGatt.GATT_SUCCESS || gattServices == null || gattServices.isEmpty()) {
            gatt.disconnect();
            return;
        }
        // The last service in the list is taken as the data service, and both characteristics come
        // from it.
        gattService = gattServices.get(gattServices.size() - 1);
        writeGattCharacteristic = getWriteCharacteristic();// 得到写
        // Only the first pack is written here; the 4 s timer covers a missing first
        // acknowledgement.
        writePacks(gatt);
        startReadOverTimer(gatt, 4000);
    }

    public void setConnTimeOut(boolean isConnTimeOut) {
        this.isConnTimeOut = isConnTimeOut;
    }
}
