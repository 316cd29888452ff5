/*
 * Shows the user's door list and opens doors either with a server request or over Bluetooth LE,
 * and also opens a door when the phone is shaken. At start the list is loaded from the server and
 * cached through daoDoorManager; on a network error the cached list is shown instead, and netFlag
 * records which of the two happened so a tapped door goes to the server or to BLE. The companyId
 * intent extra picks the BLE path: 4 scans with zenroLioPub and opens one matched LEDevice, while
 * 6 passes every listed serial code to hainiaoACS. Accelerometer samples above a threshold start a
 * pool thread that posts START_SHAKE, AGAIN_SHAKE and END_SHAKE to MyHandler 300 ms apart, and the
 * isShake flag blocks new shakes until an open attempt reports back. After a confirmed open,
 * openDoorSucess may fetch an image and replace this screen with AdverAct.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dh.zenrolio.imp.ZenroLioPubCallBackBase;
import com.dh.zenrolio.imp.OneKeyInterface;
import com.dh.zenrolio.object.LEDevice;
import com.dh.zenrolio.pub.ZenroLioPub;
import com.velvorix.hainiaoacs.HainiaoACS;
import com.velvorix.hainiaoacs.HainiaoACSCallback;
import com.velvorix.hainiaoacs.HainiaoACSCommand;
import com.velvorix.hainiaoacs.HainiaoACSState;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.DaHaoDoorsAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.DaHaoDoorsBean;
import com.welbelio.linlilinwai.bean.UserDaHaoDoorBean;
import com.welbelio.linlilinwai.bean.UserEstateBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.db.DaoDoorManager;
import com.welbelio.linlilinwai.thread.ThreadPoolManager;
import com.welbelio.linlilinwai.ui.AdverAct;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.MyLogUtils;
import com.welbelio.linlilinwai.util.MySpUtils;
import com.welbelio.linlilinwai.util.StatusBarCompat;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.RecyclerViewDivider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own accelerometer listener, registered in onStart and onResume and removed in
 * onPause, and as the click listener for rlLockOpen.
 */
public class DaHaoDoorOperateActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
    private static final String TAG = "HainiaoACSDemo";
    /**
     * Message codes for MyHandler; each what value runs one step on the main thread, so all codes
     * here and further down must stay distinct.
     */
    private static final int END_SHAKE =3;
    private static final int START_SHAKE =1;
    private static final int AGAIN_SHAKE =2;
    private static final int LOCAL_DATA = 8;
    /**
     * Intent extra key read into companyId; a missing extra gives 0, which matches neither the 4
     * nor the 6 branch, so BLE and shake opening then do nothing while server opening still works.
     */
    public static final String DAHAO_DOOR = "dahao_door";
    @Bind(R.id.rlLockOpen)
    RelativeLayout rlLockOpen;
    @Bind(R.id.rv_doors)
    RecyclerView rvDoors;
    @Bind(R.id.ivShake)
    ImageView ivShake;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private SensorManager mSensorManager;
    private Sensor defaultSensor;
    /**
     * 上一次检测的时间
     */
    private long lastUpdateTime;
    private final int DELAY_CLOSE_TIME = 1000;
    private float lastX;
    private float lastY;// 上一次检测时三个方向的加速度值
    private float lastZ;
    /**
     * Minimum milliseconds between accelerometer samples that are processed; onSensorChanged drops
     * events that arrive sooner.
     */
    private int update_interval=100;// 加速度数据更新速率
    /**
     * Compared with the scaled speed from onSensorChanged, where the change vector's length is
     * divided by the elapsed milliseconds and multiplied by 10000.
     */
    private int shakeThreshold=900;// 摇一摇时加速度阀值
    private Vibrator mVibrator;
    private SoundPool mSoundPool;
    private int mWeiChatAudio;

    private ProgressDialog progressDialog;

    /**
     * The adapter's backing list; it is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing the same list object.
     */
    private List<UserDaHaoDoorBean> doors;
    private DaHaoDoorsAdapter adapter;
    /**
     * Every LEDevice reported by any zenroLioPub scan, keyed by device address; the tap-to-open
     * BLE path searches it by device id.
     */
    private Map<String, Object> tempDevices;
    /**
     * Holds only devices reported while scanOrShakeType is true, that is during a shake scan; it
     * is emptied at each START_SHAKE.
     */
    private Map<String, Object> tempShakeDevices;//小金鱼需要临时存储
    /**
     * Serial code and password of the last tapped door, read by toOpenDoor and by the companyId 4
     * branch of toOpenByBLE.
     */
    private String tempSnCode;
    private String tempSnCodePwd;
    /**
     * Set false in startShake and true again by openDone, onCommandResult, the no-device failure
     * in endShake, onStart and onResume.
     */
    private boolean isShake;//只有当标志位为true是才允许摇一摇
    private int userId;
    private boolean loadData;
    private int companyId;
    private HainiaoACS hainiaoACS;
    /**
     * Built while the activity is constructed on the main thread, so every step it dispatches runs
     * there; onDestroy sets it to null, and SensorRunnable and the network callbacks check for
     * that.
     */
    private MyHandler mHandler =new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity alive after it is gone.
         */
        private WeakReference<DaHaoDoorOperateActivity> mReference;
        private MyHandler(DaHaoDoorOperateActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case calls back into the activity, so no message may outlive it; onDestroy
            // clears the queue before the activity is destroyed.
            switch (msg.what){
                case START_SHAKE:
                    mReference.get().startShake();
                    break;
                case AGAIN_SHAKE:
                    mReference.get().againShake();
                    break;
                case END_SHAKE:
                    mReference.get().endShake();
                    break;
                case DATA_LOADED:
                    mReference.get().changeData();
                    break;
                case OPEN_DONE:
                    mReference.get().openDone();
                    break;
                case STOP_SCAN:
                    mReference.get().stopScan();
                    break;
                case CANCEL:
                    mReference.get().disDialog();
                    break;
                case LOCAL_DATA:
                    mReference.get().disDialog();
                    mReference.get().showLocalData();
                    break;
            }
        }
    }


    private void changeData() {
    }

    /**
     * First step of a shake. It closes the isShake gate, starts a zenroLioPub scan with shake
     * capture on, plays vibration and sound, and schedules STOP_SCAN. Emptying tempShakeDevices
     * after scanDevice still comes before any result, because scan results are added through
     * runOnUiThread and this method already holds the main thread.
     */
    private void startShake() {
        startTime = System.currentTimeMillis();
        isShake = false;
        scanOrShakeType = true;
        ((ZenroLioPub) zenroLioPub).scanDevice(10000);
        mVibrator.vibrate(300);
        mSoundPool.play(mWeiChatAudio, 1, 1, 0, 0, 1);
        if (tempShakeDevices.size() != 0)
            tempShakeDevices.clear();
        // Ends this scan after 1000 ms whatever duration was passed to scanDevice; END_SHAKE
        // arrives at about 600 ms, so it only sees that window's results.
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 1000);
    }

    private void stopScan() {
        ((ZenroLioPub) zenroLioPub).stopScanDevice();
    }

    /**
     * Second vibration, 300 ms after the first.
     */
    private void againShake() {
        mVibrator.vibrate(300);
    }

    /**
     * Last shake step; the companyId 4 branch opens the scanned device with the strongest signal,
     * and the 6 branch opens through hainiaoACS.
     */
    private void endShake() {
        if (companyId == 4) {
            showDialog("正在开门，请稍候");
            //小金鱼肯定是拿离得最近的，根据信号值下的逻辑
            LEDevice bestDevice = null;
            // Picks the smallest absolute RSSI. For example, devices at -60 and -75 give 60 and
            // 75, so the -60 device wins; starting at 1000 lets any real reading qualify.
            int minDis = 1000;
            String doorId = null;
            for (Map.Entry<String, Object> entry : tempShakeDevices.entrySet()) {
                LEDevice leDevice = (LEDevice) entry.getValue();
                int rssi = Math.abs(leDevice.getRssi());
                String deviceId = leDevice.getDeviceId();
                if (rssi < minDis) {
                    minDis = rssi;
                    bestDevice = leDevice;
                    doorId = deviceId;
                }
            }
            // No device was reported during the shake window, so failure is shown and shaking is
            // re-enabled here, because no SDK callback will do it.
            if (bestDevice == null) {
                disDialog();
                ToastUtils.makeShortText(this, "开门失败");
                isShake = true;
                return;
            }
            // Finds the password by matching the device id against each door's serial code; with
            // no match the device keeps whatever password it already carries.
            for (int j = 0; j < doors.size(); j++) {
                UserDaHaoDoorBean userDaHaoDoorBean = doors.get(j);
                String sn_code = userDaHaoDoorBean.getSn_code();
                String sn_code_pwd = userDaHaoDoorBean.getSn_code_pwd();
                if (doorId.equals(sn_code)) {
                    bestDevice.setDevicePsw(sn_code_pwd);
                    break;
                }
            }
            endTime = System.currentTimeMillis();
            Logger.e("shake to open coast time = " + (endTime-startTime));
            // The outcome comes back through lockCallback: disconnectDeviceCallBack posts
            // OPEN_DONE, which dismisses the dialog and reopens the shake gate.
            zenroLioPub.oneKeyOpenDevice(bestDevice, bestDevice.getDeviceId(), bestDevice.getDevicePsw());
            // Turns off shake capture, so later scan reports only go into tempDevices.
            scanOrShakeType = false;
        } else if (companyId == 6) {
            // Here the shake opens exactly as a BLE tap does, and onCommandResult reopens the
            // gate; for any other companyId nothing reopens it until onStart or onResume.
            toOpenByBLE();
        }
    }

    private long startTime;
    private long endTime;

    /**
     * Runs 500 ms after a zenroLioPub disconnect and ends the open attempt for the shake gate.
     */
    private void openDone() {
        disDialog();
        if (!isShake)
            isShake = true;
    }

    private OneKeyInterface zenroLioPub;
    private LockCallBack lockCallback;
    private boolean netFlag;
    /**
     * Registered in initBluetooth and unregistered in onDestroy; of the Bluetooth states, only
     * STATE_OFF reaches the user, as a toast asking to turn Bluetooth on, and the rest are only
     * logged.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.e("STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.e("STATE_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.e("STATE_TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Logger.e("STATE_OFF");
                            ToastUtils.makeLongText(DaHaoDoorOperateActivity.this, "请打开蓝牙以完整使用功能");
                            break;
                        case BluetoothAdapter.ERROR:
                            Logger.e("BluetoothAdapter.ERROR");
                            break;
                        case BluetoothAdapter.STATE_CONNECTED:
                            Logger.e("BluetoothAdapter.STATE_CONNECTED");
                            break;
                        case BluetoothAdapter.STATE_DISCONNECTED:
                            Logger.e("BluetoothAdapter.STATE_DISCONNECTED");
                            break;
                    }
                    break;
            }
        }
    };
    private DaoDoorManager daoDoorManager;
    private static final int CANCEL = 7;
    /**
     * Set true in startShake and false only after a companyId 4 shake open; while it is true,
     * scanDeviceCallBack also copies devices into tempShakeDevices.
     */
    private boolean scanOrShakeType;
    private static final int OPEN_DONE = 6;
    private static final int STOP_SCAN = 5;
    private static final int DATA_LOADED =4;
    @Override
    public int getLayoutId() {
        return R.layout.act_home_door_dahao1;
    }

    @Override
    public void initData() {
        // Starts the door list load; it needs the user id that requestNet reads from the local
        // database.
        requestNet();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        companyId = getIntent().getIntExtra(DAHAO_DOOR, 0);
        Log.e("蓝牙", "companyId="+companyId);
        initSensor();
        initBluetooth();
        // The cast needs drawable_shake_hand to be an animation resource, and start() runs the
        // hand animation on the shake image.
        ivShake.setImageResource(R.drawable.drawable_shake_hand);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivShake.getDrawable();
        animationDrawable.start();
        StatusBarCompat.setStatusBarColor(this,ContextCompat.getColor(this,R.color.lock_color));
        daoDoorManager = new DaoDoorManager();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDoors.setLayoutManager(layoutManager);
        rvDoors.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Lists and maps are created before initDaHao starts a scan whose callbacks write into
        // them, and doors exists before the adapter that wraps it.
        doors = new ArrayList<>();
        tempDevices = new HashMap<>();
        tempShakeDevices = new HashMap<>();
        adapter = new DaHaoDoorsAdapter(doors);
        rvDoors.setAdapter(adapter);
        rvDoors.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 60, ContextCompat.getColor(this, R.color.transparent)));
        // A tap on a door's child view stores that door's code and password, then opens through
        // the server if the last list load reached it (netFlag) and over BLE otherwise.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                tempSnCode = doors.get(position).getSn_code();
                tempSnCodePwd = doors.get(position).getSn_code_pwd();
                if (netFlag){
                    toOpenDoor();
                }else {
                    toOpenByBLE();
                }

            }
        });

        initDaHao();
        hainiaoACS = new HainiaoACS(this, new HainiaoACSCallback() {
            @Override
            public void onInit(HainiaoACSState state) {
                MyLogUtils.info("开门state:"+ String.format("onInit: %s", state.toString()));
            }

            @Override
            public void onCommandResult(HainiaoACSCommand command, String error) {
                // Reopens the shake gate on whatever thread delivers the result, in both the error
                // and the success case.
                isShake = true;
                MyLogUtils.info("开门result:"+ String.format("onCommandResult: %s, error: %s", command.toString(), error));
                // A non-empty error string means failure; the UI work is posted with runOnUiThread
                // so dialog and toast calls happen on the main thread.
                if (!TextUtils.isEmpty(error)){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                disDialog();
                                ToastUtils.makeShortText(getApplicationContext(), "开门失败");
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disDialog();
                            // The connected device's id is logged to the server as the machine
                            // code, then openDoorSucess may switch to the image screen.
                            String deviceId = hainiaoACS.getConnectedDevice().getDeviceID();
                            upLoadOpenDoorData(deviceId);
                            MyLogUtils.info("开门成功deviceId:"+deviceId);
                            ToastUtils.makeShortText(DaHaoDoorOperateActivity.this, "开门成功");
                            openDoorSucess();

                        }
                    });
                }
            }
        });
        hainiaoACS.setScanTimeout(5000);
    }

    private void initSensor() {
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);//第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        // load works asynchronously and returns the sound id that startShake plays.
        mWeiChatAudio = mSoundPool.load(this, R.raw.weichat_audio, 1);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    /**
     * Listens for Bluetooth adapter state changes through mStatusReceive until onDestroy.
     */
    private void initBluetooth() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mStatusReceive, filter);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        int sensorType = event.sensor.getType();
        // Drops samples less than update_interval ms after the last processed one; lastUpdateTime
        // advances only for accelerometer samples that pass.
        if (timeInterval < update_interval) {
            return;
        }
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:// 获取加速度传感器的三个方向数值
                // 现在检测时间
                lastUpdateTime = currentUpdateTime;
                // 获取三个方向值
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                float deltaX = x - lastX;
                float deltaY = y - lastY;
                float deltaZ = z - lastZ;
                lastX = x;
                lastY = y;
                lastZ = z;
                // Example: deltas of 6, 8 and 0 over 100 ms give length 10, then 10 / 100 * 10000
                // = 1000, which is above 900; deltas of 3, 4 and 0 give 500, which is below.
                float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY
                        + deltaZ * deltaZ)
                        / timeInterval * 10000);
                // 达到速度阀值，发出提示
                if (speed > shakeThreshold) {
                    Logger.e("delta ====" + speed);
                    // Starts a sequence only while the gate is open; the sleeps run on a pool
                    // thread so the sensor callback is not held up.
                    if (isShake) {
                        ThreadPoolManager.getInstance().execute(new SensorRunnable());
                    }
                }
                break;
        }
    }

    /**
     * Paces the three shake steps from a background thread and posts each one to the main-thread
     * handler.
     */
    private class SensorRunnable implements Runnable{
        private boolean send(int what) {
            MyHandler handler = mHandler;
            // A null handler means onDestroy already ran, so the remaining steps are skipped.
            if (handler == null) return false;
            handler.obtainMessage(what).sendToTarget();
            return true;
        }

        @Override
        public void run() {
            try {
                if (!send(START_SHAKE)) return;
                // 300 ms between the two vibrations and another 300 ms before END_SHAKE chooses
                // the door.
                Thread.sleep(300);
                if (!send(AGAIN_SHAKE)) return;
                Thread.sleep(300);
                send(END_SHAKE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers for the default accelerometer only when the service and sensor both exist;
        // otherwise shake detection stays off.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if (mSensorManager != null) {
            defaultSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (defaultSensor != null) {
                mSensorManager.registerListener(this,
                        defaultSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // Every start reopens the shake gate, even one left closed by an earlier attempt.
        isShake = true;
    }
    @Override
    @OnClick({R.id.rlLockOpen})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.rlLockOpen:
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        // Re-registers the sensor listener that onPause removed.
        if (mSensorManager != null) {
            mSensorManager.registerListener(this,
                    defaultSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        // lockCallback receives SDK results only while attached, from onResume to onPause.
        if (zenroLioPub != null){
            ((ZenroLioPub) zenroLioPub).addResultCallBack(lockCallback);
        }
        isShake = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (lockCallback != null){
            ((ZenroLioPub) zenroLioPub).removeResultCallBack(lockCallback);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing queued messages and nulling the handler first keeps pending shake steps,
        // STOP_SCAN and LOCAL_DATA from running on a destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler =null;
        }
        if (lockCallback != null){
            ((ZenroLioPub) zenroLioPub).removeResultCallBack(lockCallback);
        }
        if(mStatusReceive != null){
            unregisterReceiver(mStatusReceive);
        }
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Initialises the zenroLioPub SDK and starts a first scan, cut to 1000 ms by STOP_SCAN; once
     * lockCallback is attached in onResume, scan results fill tempDevices for tap-to-open.
     */
    private void initDaHao() {
        zenroLioPub = ZenroLioPub.bleLockInit(this);
        //初始化调用
        int ret = ((ZenroLioPub) zenroLioPub).bleInit(this);
        ((ZenroLioPub) zenroLioPub).setLockMode(2, null, false);
        ((ZenroLioPub) zenroLioPub).scanDevice(10000);
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 1000);
        // Any other bleInit return value is treated as success.
        if (ret == -5) {
            //系统未开蓝牙请打开
            // 等待蓝牙状态改变
            startActivity(new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
        if (ret == -4) {
            //本机型不支持蓝牙
            finish();
        }
        // Created here but attached only in onResume, and detached in onPause and onDestroy.
        lockCallback = new LockCallBack();
    }

    private void requestNet(){
        // Reads the stored user and closes the database before the network call; userId is then
        // sent with every request in this screen.
        DBUserManager mDbManager = new DBUserManager(this);
        UserInfo userInfo = mDbManager.queryUserById(AppConstant.TABLE_USER_ID);
        mDbManager.closeDB();
        userId = userInfo.getId();
            getData();
    }

    /**
     * Posts the door-list request with the whole parameter map as one JSON form field. Success
     * goes to parseData; failure shows the cached list after one second.
     */
    private void getData(){
        MyLogUtils.info("url:http://api.example/user/freedom.frm");
        showDialog("正在加载");
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "DoorLockService");
        map.put("TransName", "findAllDoorList");
        map.put("userId",""+userId);
        MyLogUtils.info("params：" + GsonUtil.map2Json(map));
        OkHttpUtils.post().url("http://api.example/user/freedom.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                // Does nothing once the screen is finishing or destroyed; otherwise LOCAL_DATA
                // later dismisses this dialog and shows the cache.
                if (!isFinishing()) {
                    if(mHandler != null){
                        showDialog("加载数据");
                        mHandler.sendEmptyMessageDelayed(LOCAL_DATA, 1000);
                    }
                    // Later door taps go straight to BLE instead of the server.
                    netFlag = false;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                MyLogUtils.info("response:" + response);
                    parseData(response);
            }
        });
    }

    /**
     * Handles the list response. Any parsed response marks the network as reachable, even when the
     * server code is not 0, in which case the server's message is shown.
     */
    private void parseData(String data){
        netFlag = true;
        Log.e("返回的结果",data);
        Logger.e(data);
        disDialog();
        CommonResBean resBean = GsonUtil.json2Bean(data, CommonResBean.class);
        String message = resBean.getReturn().getText();
        int code = resBean.getReturn().getCode();
        if(code == 0){
            // With the user already cached, the old rows are deleted; with an empty server list
            // nothing new is written and the adapter shows an empty list.
            if (daoDoorManager != null && daoDoorManager.queryUserDoorBean(userId)) {
                daoDoorManager.deleteAll();
            }
            DaHaoDoorsBean daHaoDoorsBean = GsonUtil.json2ResponseBean(data, DaHaoDoorsBean.class);
            List<UserDaHaoDoorBean> doorInfoList = daHaoDoorsBean.getDoorInfoList();
            if (doors.size() !=0){
                doors.clear();
            }
            if (doorInfoList.size() >0){
                doors.addAll(doorInfoList);
                UserEstateBean estateBean = new UserEstateBean();
                estateBean.setUserId(userId);
                daoDoorManager.insertOrReplaceUserEstate(estateBean);
                // The estate row stored just before supplies the id that links each door row to
                // this user.
                long doorId = daoDoorManager.queryUserById(userId).getId();
                for (int i = 0; i < doorInfoList.size(); i++) {
                    UserDaHaoDoorBean daHaoDoorBean = doorInfoList.get(i);
                    daHaoDoorBean.setDoorId(doorId);
                }
                daoDoorManager.insertOrReplaceDaHaos(doorInfoList);
            }
            adapter.notifyDataSetChanged();
            loadData = true;
            mHandler.sendEmptyMessageDelayed(DATA_LOADED, 500);
        }else {
            ToastUtils.makeShortText(this, message);
        }
    }

    /**
     * Asks the server to open the tapped door by its serial code and password; a network failure
     * falls back to BLE.
     */
    private void toOpenDoor() {
        showDialog("正在开门");
        Map<String, String> params = new HashMap<>();
        params.put("ServiceName", "DoorLockService");
        params.put("TransName", "openDoorByMachine");
        params.put("userId", userId + "");
        params.put("machineCode", tempSnCode);
        params.put("machinePwd", tempSnCodePwd);
        // Only companyId 6 adds the type field.
        if (companyId == 6)
            params.put("type", "6");
        OkHttpUtils.post().url("http://api.example/user/freedom.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                    // The dialog message changes, and the BLE attempt that follows shows its own
                    // dialog or failure toast.
                    if(mHandler != null){
                        showDialog("正在尝试蓝牙开门");
                        toOpenByBLE();
                    }
            }

            @Override
            public void onResponse(String response, int id) {
                parseOpenDoorData(response);
            }
        });
    }

    /**
     * Opens over BLE according to companyId; the other values do nothing.
     */
    private void toOpenByBLE() {
        if (companyId == 4) {
            Log.e("蓝牙","蓝牙开门");
            showDialog("正在开门，请稍候");
            LEDevice dstDevice = null;
            // tempDevices is keyed by address, not id, so the tapped door is found by a linear
            // search over device ids.
            if (tempDevices.size()>0){
                Set<Map.Entry<String, Object>> entries = tempDevices.entrySet();
                Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, Object> next = iterator.next();
                    LEDevice temp = (LEDevice) next.getValue();
                    if (tempSnCode.equals(temp.getDeviceId())){
                        dstDevice = temp;
                        break;
                    }
                }
            }

            // The tapped door was not seen in any scan so far, so the open fails without an SDK
            // call.
            if (dstDevice == null) {
                disDialog();
                ToastUtils.makeShortText(this, "开门失败");
                return;
            }
            dstDevice.setDevicePsw(tempSnCodePwd);
            zenroLioPub.oneKeyOpenDevice(dstDevice, dstDevice.getDeviceId(), dstDevice.getDevicePsw());
        } else if (companyId == 6) {
            // With no doors listed there is nothing to send, so no dialog is shown.
            if (doors == null || doors.size() <= 0)
                return;
            showDialog("正在开门，请稍候");
            String[] snCodes = new String[doors.size()];
            for (int i = 0; i < doors.size(); i++) {
                snCodes[i] = doors.get(i).getSn_code();
            }
            MyLogUtils.info("开门id:" + GsonUtil.bean2Json(snCodes));
            // Passes every door's serial code in list order, not only the tapped one; the outcome
            // comes back through onCommandResult.
            hainiaoACS.openDoor(snCodes);
        }
    }

    /**
     * Shows the doors cached for this user, used when the list request failed.
     */
    private void showLocalData() {
        List<UserDaHaoDoorBean> daHaos = daoDoorManager.queryDaHaosById(userId);
        if (doors != null){
            if (doors.size() !=0){
                doors.clear();
            }
            doors.addAll(daHaos);
            adapter.notifyDataSetChanged();
        }
        loadData = true;
        mHandler.sendEmptyMessageDelayed(DATA_LOADED, 500);
    }

    /**
     * The server's open reply counts as success on Code 1, unlike the list and image calls, which
     * check Code 0. Its Text is toasted in every case, or an empty string if missing.
     */
    private void parseOpenDoorData(String data) {
        MyLogUtils.info("开门response:"+data);
        disDialog();
        try {
            JSONObject jsonData = new JSONObject(data);
            JSONObject value = jsonData.getJSONObject("Return");
            int code = value.optInt("Code", -1);
            if(code == 1){
                openDoorSucess();
                }
            String text = value.optString("Text", "");
            ToastUtils.makeShortText(this, text);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.makeShortText(this, "开门失败");
        }
    }

    /**
     * Asks the server for image info for the user's city, defaulting when no city is stored. When
     * img_url is non-empty it opens AdverAct with the image and jump urls and closes this screen;
     * failures leave the screen as it is.
     */
    private void openDoorSucess() {
        Map<String, String> map = new HashMap<>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "DoorLockService");
        map.put("TransName", "findLockImgInfo");
        map.put("cityName",(String)MySpUtils.get("city", "北京市"));
        map.put("userId",""+userId);
        OkHttpUtils.post().url("http://api.example/user/freedom.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                MyLogUtils.info("respones:"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject returnjson = jsonObject.getJSONObject("Return");
                    int code = returnjson.optInt("Code",-1);
                    if(code==0) {
                        JSONObject responseJson = jsonObject.getJSONObject("Response");
                        JSONObject response_tow = responseJson.getJSONObject("imgInfo");
                        String imageurl = response_tow.getString("img_url");
                        String jumpurl = response_tow.getString("to_url");
                        // An empty image url keeps the user on the door screen.
                        if (!TextUtils.isEmpty(imageurl)){
                            Intent intent = new Intent(DaHaoDoorOperateActivity.this,AdverAct.class);
                            intent.putExtra("image_url",imageurl);
                            intent.putExtra("jump_url",jumpurl);
                            startActivity(intent);
                            if (!isFinishing()){
                                finish();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Safe to call before any dialog exists; it just does nothing then.
     */
    private void disDialog() {
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    /**
     * Reuses one ProgressDialog and replaces its message, so nested calls show only the latest
     * text.
     */
    private void showDialog(String message) {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Logs SDK callback output from the main thread.
     */
    private void showRecData(final String data){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e(data);
            }
        });

    }

    /**
     * zenroLioPub result listener. Scan reports feed the device maps, a successful connect starts
     * openDoorSucess, and disconnect ends the open attempt; the configuration callbacks only log.
     */
    private class LockCallBack extends ZenroLioPubCallBackBase {

        @Override
        public void configServerCallBack(int result) {
            super.configServerCallBack(result);
            showRecData("configServerCallBack result: " + result);
        }

        @Override
        public void configWifiCallBack(int result) {
            super.configWifiCallBack(result);
            showRecData("configWifiCallBack result: " + result);

        }

        @Override
        public void configWifiHeartBeatCallBack(int result) {
            super.configWifiHeartBeatCallBack(result);
            showRecData("configWifiHeartBeatCallBack result: " + result);
        }

        @Override
        public void connectDeviceCallBack(int result, int status) {
            Log.e("tag", " ======connectDeviceCallBack =======");
            // Result 0 is taken as an opened door and starts the image flow.
            if (result == 0) {
                openDoorSucess();
            }
            super.connectDeviceCallBack(result, status);
            Log.e("tag", " ======status =======" + status);
            // Status -6 posts END_SHAKE again, so endShake re-runs with the devices already
            // collected.
            if (-6 == status) {
                mHandler.sendEmptyMessage(END_SHAKE);
            }
        }

        @Override
        public void connectingDeviceCallBack(int result) {
            super.connectingDeviceCallBack(result);
        }

        @Override
        public void disconnectDeviceCallBack(int result, int status) {
            super.disconnectDeviceCallBack(result, status);
            // Delays OPEN_DONE by 500 ms, which dismisses the dialog and reopens the shake gate.
            mHandler.sendEmptyMessageDelayed(OPEN_DONE, 500);
            Log.e("tag", "===================disconnectDeviceCallBack result: " + result + "==================");
        }
        @Override
        public void initDevicePasswordCallBack(int result) {
            showRecData("initDevicePasswordCallBack result: " + result);
        }

        @Override
        public void modifyDeviceNamCallBack(int result) {
            super.modifyDeviceNamCallBack(result);
            showRecData("modifyDeviceNamCallBack result: " + result);

        }

        @Override
        public void modifyDevicePasswordCallBack(int result) {
            super.modifyDevicePasswordCallBack(result);
            showRecData("modifyDevicePasswordCallBack result: " + result);
        }

        @Override
        public void openCloseDeviceCallBack(int result, int battery, String... deviceId) {
            long startTime = 0;
            long spentTime = System.currentTimeMillis() - startTime;
            Log.e("tag", "spentTime: " + spentTime / 1000);
            Log.e("tag", " ======openCloseDeviceCallBack =======result:" + result);
            // deviceId is varargs: null logs without an id and returns, and an empty array logs
            // nothing.
            if (deviceId == null) {
                showRecData("openCloseDeviceCallBack result: " + result + " battery: " + battery);
                return;
            } else if (deviceId.length > 0) {
                showRecData("openCloseDeviceCallBack result: " + result + " battery: " + battery + " deviceId: " + deviceId[0]);
            }
        }

        @Override
        public void readInputStatusCallBack(int result, int switchStatus) {
            super.readInputStatusCallBack(result, switchStatus);
            showRecData("readInputStatusCallBack result: " + result + " switchStatus: " + switchStatus);
        }

        @Override
        public void scanDeviceCallBack(final LEDevice ledevice, int result, int status) {
            Log.e("tag", ledevice.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        addDevice(ledevice);
                        //摇一摇
                        if (scanOrShakeType)
                            saveTempDevice(ledevice);
                    } catch (Exception e) {
                        Log.e("tag", e.toString());
                    }
                }
            });
            super.scanDeviceCallBack(ledevice, result, status);
        }
        @Override
        public void scanDeviceEndCallBack(int result) {
            super.scanDeviceEndCallBack(result);
        }

        @Override
        public void servicefoundCallBack(int result, int status) {
            super.servicefoundCallBack(result, status);
            Log.e("tag", "=========servicefoundCallBack===========");
        }

        @Override
        public void setDefaultDeviceCallBack(int result) {
            super.setDefaultDeviceCallBack(result);
            showRecData("setDefaultDeviceCallBack result: " + result);
        }
    }

    /**
     * Keyed by address, so repeated reports of one device replace the earlier entry and keep its
     * latest RSSI.
     */
    public void addDevice(LEDevice ledevice) {
        String key = ledevice.getDeviceAddr();
        tempDevices.put(key, ledevice);
    }

    /**
     * Same keying as addDevice, so endShake compares each device's most recent signal.
     */
    public void saveTempDevice(LEDevice ledevice) {
        String key = ledevice.getDeviceAddr();
        tempShakeDevices.put(key, ledevice);
    }

    /**
     * Records a successful hainiaoACS open on the server with the device id as machine code. The
     * response is only logged and parsed, and the screen does not change either way.
     */
    private void upLoadOpenDoorData(String machineCode) {
        Map<String ,String> maps =new HashMap<>();
        maps.put("_requestUrl", "freedom.frm");
        maps.put("ServiceName", "DoorLockService");
        maps.put("TransName", "addOpenDoorLogs");
        maps.put("userId",""+userId);
        maps.put("machineCode",machineCode);
        maps.put("note","android蓝牙开门");
        maps.put("openType","4");
        OkHttpUtils.post().url("http://api.example/user/freedom.frm").tag(this).addParams("$$RequestData$$", GsonUtil.map2Json(maps)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {}

            @Override
            public void onResponse(String response, int id) {

                MyLogUtils.info("上传记录respones:"+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject returnjson = jsonObject.getJSONObject("Return");
                    returnjson.optInt("Code",-1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
