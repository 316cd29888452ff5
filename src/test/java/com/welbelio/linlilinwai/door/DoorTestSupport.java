package com.welbelio.linlilinwai.door;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welbelio.linlilinwai.AppTestSupport;
import com.welbelio.linlilinwai.db.DaoDbManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Door tests: the lock company of estate 1, the network, and Bluetooth LE locks near the phone. */
public abstract class DoorTestSupport extends AppTestSupport {

    private static OkHttpClient appClient;

    @After
    public void endDeviceWork() {
        appClient = null;
        advance(10000); // the lock SDKs' scans run out
        DaoDbManager.getInstance().closeDb(); // the door cache of the next test starts empty
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Estate 1 (users 1 and 2) gets its doors from the given lock company. */
    static void company(int companyId) {
        server.db.first("door_companies", "estateId", 1).put("company_id", companyId);
    }

    /** Requests whose TransName is one of these fail as on a broken connection (none: all of them). */
    static void networkDown(String... transNames) {
        if (appClient == null) appClient = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(appClient.newBuilder().addInterceptor(chain -> {
            String data = ((FormBody) chain.request().body()).value(0);
            boolean down = transNames.length == 0;
            for (String t : transNames) down |= data.contains("\"TransName\":\"" + t + "\"");
            if (down) throw new IOException("network down");
            return chain.proceed(chain.request());
        }).build());
    }

    /** Requests go through again. */
    static void networkUp() {
        OkHttpUtils.initClient(appClient);
    }

    /** No network at all: the phone reports none and every request fails. */
    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        networkDown();
    }

    static RecyclerView rows(Activity screen, int id) {
        return rows(screen.getWindow().getDecorView(), id);
    }

    /** The list laid out, so that its rows exist. */
    static RecyclerView rows(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        layout(rv, 4000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static Map<String, Object> lastLog() {
        List<Map<String, Object>> logs = server.db.table("open_logs");
        return logs.get(logs.size() - 1);
    }

    /** The advert shown after an opening: AdverAct with the image and link of the city's lock advert. */
    static void assertAdvert(Activity activity) {
        settle();
        Intent advert = nextStarted(activity);
        assertEquals("com.welbelio.linlilinwai.ui.AdverAct", advert.getComponent().getClassName());
        Map<String, Object> ad = server.db.first("lock_ads", "cityName", "北京市");
        assertEquals(ad.get("img_url"), advert.getStringExtra("image_url"));
        assertEquals(ad.get("to_url"), advert.getStringExtra("jump_url"));
        assertTrue(activity.isFinishing());
    }

    static BluetoothAdapter bluetoothOn() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * A Bluetooth LE lock near the phone: it answers scans under its name and offers one service
     * (0000ffe0) with an answer characteristic (read) and a request characteristic (0000ffe1, write).
     */
    static final class Lock {
        final BluetoothDevice device;
        final BluetoothGattCharacteristic answer = new BluetoothGattCharacteristic(UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        final BluetoothGattCharacteristic request = new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGatt gatt;

        Lock(String name, String mac) {
            device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            shadowOf(device).setName(name);
        }

        /** Answers the scans going on now. */
        Lock advertise(int rssi) {
            waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                scan.onLeScan(device, rssi, new byte[0]);
            }
            return this;
        }

        /** Waits for the app to connect and lets it in; writes are acknowledged at once unless ackLater. */
        Lock accept(boolean ackLater) {
            waitFor(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
            gatt = shadowOf(device).getBluetoothGatts().get(0);
            BluetoothGattService service = new BluetoothGattService(
                    UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(answer);
            service.addCharacteristic(request);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).setWriteCharacteristicResult(ackLater ? 1 : 0);
            gatt.connect();
            return this;
        }

        /** Acknowledges the last write, then answers the app's read (a lock that takes its time). */
        void ackAndAnswer() {
            shadowOf(gatt).writeIncomingCharacteristic(request);
            answer.setValue("OK");
            shadowOf(gatt).readIncomingCharacteristic(answer);
        }

        /** The lock turns the request down: it hangs up without an answer. */
        void refuse() {
            gatt.disconnect();
        }

        String written() {
            return new String(request.getValue(), StandardCharsets.ISO_8859_1);
        }
    }
}
