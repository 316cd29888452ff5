/*
 * Opens door locks in two ways: tapping a door in a list loaded from the server, or shaking the
 * phone or tapping the shake area, which scans for a nearby Bluetooth lock, fetches that lock's
 * card number, key and MAC from the server, and opens it through the intelligoo SDK. Accelerometer
 * readings start a background SensorRunnable, which posts timed messages to MyHandler so that
 * vibration, animation, scanning and the open attempt all run on the main thread; the isShake flag
 * keeps a new sequence from starting while one is running. Every HTTP call posts a JSON map to one
 * URL and is tagged with the activity, so onDestroy can cancel them all. A successful open then
 * requests an advert image that may replace this screen.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.intelligoo.sdk.LibDevModel;
import com.intelligoo.sdk.LibInterface;
import com.intelligoo.sdk.ScanCallback;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.ChuangJuDoorsAdapter;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.ChuangJuDoorBean;
import com.welbelio.linlilinwai.bean.CommonResBean;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.thread.ThreadPoolManager;
import com.welbelio.linlilinwai.ui.AdverAct;
import com.welbelio.linlilinwai.util.DateTransferUtil;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.MyLogUtils;
import com.welbelio.linlilinwai.util.MySpUtils;
import com.welbelio.linlilinwai.util.NetWorkUtils;
import com.welbelio.linlilinwai.util.StatusBarCompat;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChuangJuDoorOperateActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
    @Bind(R.id.llShake)
    LinearLayout llShake;
    @Bind(R.id.ivLeft)
    ImageView ivLeft;
    @Bind(R.id.ivRight)
    ImageView ivRight;
    @Bind(R.id.rlLockOpen)
    RelativeLayout rlLockOpen;
    @Bind(R.id.rlNoLogin)
    RelativeLayout rlNoLogin;
    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.rlParent)
    RelativeLayout rlParent;
    @Bind(R.id.rv_doors)
    RecyclerView rvDoors;
    @Bind(R.id.tv_door_pwd)
    TextView tvDoorPwd;
    private boolean keyBack;
    private SensorManager mSensorManager;
    private Vibrator mVibrator;
    /**
     * Set to false by START_SHAKE and startShake, and set back to true by resetEnableClick, by
     * bleOpenDoor when nothing was found, and by each getMachineInfo reply or error; while false,
     * onSensorChanged starts no new sequence.
     */
    private boolean isShake;// 是否允许摇一摇

    /**
     * Message codes for MyHandler: SensorRunnable posts START, AGAIN and END 600 ms apart, and a
     * failed request posts CANCEL after DELAY_CLOSE_TIME (1000 ms) to close its failure dialog.
     */
    private static final int START_SHAKE = 1;
    private static final int AGAIN_SHAKE = 2;
    private static final int END_SHAKE = 3;
    private static final int CANCEL = 7;
    private final int DELAY_CLOSE_TIME = 1000;

    /**
     * Every request in this class posts to this address, and the ServiceName and TransName fields
     * in the JSON body select the operation.
     */
    private static final String HOST_URL = "https://api.doorservice.example/user/freedom.frm";

    /**
     * Loaded once in initView, played once per startShake, and released in onDestroy.
     */
    private SoundPool mSoundPool;
    private int mWeiChatAudio;
    /**
     * Set to null in onDestroy; SensorRunnable and the onError callbacks test it before sending,
     * so they stop once the activity is destroyed.
     */
    private MyHandler mHandler = new MyHandler(this);
    private SharedPreferences mSp;
    private int userId;
    private LibDevModel libDevModel;
    /**
     * Cleared at the start of every scan, so a serial from an earlier shake is never reused.
     */
    private String deviceNumber;//附近扫描到的蓝牙设备序列号
    private ProgressDialog progressDialog;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private List<ChuangJuDoorBean.ListBean> doors;
    private ChuangJuDoorsAdapter adapter;
    private String doorPwd;

    /**
     * The SDK reports its result through this callback, and the UI work is posted to the main
     * thread. Here code 0 means the door opened, while the server's openDoorByMachine reply uses
     * Code 1 for the same outcome.
     */
    LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
        @Override
        public void setResult(final int code, final Bundle bundle) {
            // 切回主线程更新UI
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        openDoorSucess();
                        ToastUtils.makeShortText(ChuangJuDoorOperateActivity.this, "开门成功");
                    } else {
                        ToastUtils.makeShortText(ChuangJuDoorOperateActivity.this, "开门失败");
                    }
                }
            });
        }
    };

    /**
     * Closes the dialog, cancels requests still in flight that were tagged with this activity, and
     * frees the sound pool; the handler goes last, with its pending messages removed and the field
     * nulled so background senders find null.
     */
    @Override
    protected void onDestroy() {
        disDialog();
        OkHttpUtils.getInstance().cancelTag(this);
        mSoundPool.release();
        super.onDestroy();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 按压后开启新的传感器线程; 此线程作摇晃和复位处理；
     * 传感器线程中通过handler发送消息与主线程交互；
     */
    private class SensorRunnable implements Runnable {

        /**
         * The three messages are about 1.2 s apart in total, and mHandler is read again before
         * each one so a sequence stops sending if the activity is destroyed during a sleep.
         */
        @Override
        public void run() {
            try {
                // Holds the field in a local so the null check and the send use the same
                // reference.
                MyHandler handler = mHandler;
                if (null == handler) {
                    return;
                }
                // 开启摇晃动画;
                handler.obtainMessage(START_SHAKE).sendToTarget();
                Thread.sleep(600);
                handler = mHandler;
                if (null == handler) {
                    return;
                }
                // 再次震动
                handler.obtainMessage(AGAIN_SHAKE).sendToTarget();
                Thread.sleep(600);
                handler = mHandler;
                if (null == handler) {
                    return;
                }
                // 复位
                handler.obtainMessage(END_SHAKE).sendToTarget();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册监听器
     */
    @Override
    public void onStart() {
        // The manager is fetched here and reused by onResume and onPause; if the device has no
        // accelerometer, only the shake button can start a sequence.
        super.onStart();
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
// 注册监听器
            Sensor sensor = mSensorManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER);
            if (null != sensor) {
                mSensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        // Shaking is allowed again each time the activity becomes visible.
        isShake = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again after onPause has unregistered, using the manager obtained in onStart.
        if (null != mSensorManager) {
            Sensor sensor = mSensorManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER);
            if (null != sensor) {
                mSensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onPause() {
        if (null != mSensorManager) {
// 注销监听器
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    /**
     * Previous accelerometer reading. On the first event lastUpdateTime is 0, so diffTime is the
     * whole epoch time in milliseconds and the speed comes out near zero; that event only seeds
     * these values.
     */
    float lastX;
    float lastY;
    float lastZ;

    /**
     * 传感器变化时调用
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events less than update_interval (100 ms) after the last accepted one are dropped
        // without touching the last values, so each speed compares readings at least 100 ms apart.
        long curTime = System.currentTimeMillis();
// 两次检测的时间间隔
        long diffTime = curTime - lastUpdateTime;
        if (diffTime < update_interval) {
            return;
        }
// 当前时间
        lastUpdateTime = curTime;
// 传感器信息
        float x = event.values[SensorManager.DATA_X];
        float y = event.values[SensorManager.DATA_Y];
        float z = event.values[SensorManager.DATA_Z];
// 手机摇晃速度
        float speed = (float) (Math.sqrt(Math.pow(x - lastX, 2)
                + Math.pow(y - lastY, 2) + Math.pow(z - lastZ, 2))
                / diffTime * 10000);
        if (speed > shakeThreshold && isShake) {
            ThreadPoolManager.getInstance().execute(new SensorRunnable());
        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Static, with only a weak reference to the activity, so delayed messages such as CANCEL do
     * not keep a finished activity in memory. It is created in a field initializer, so it handles
     * messages on the thread that constructs the activity.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ChuangJuDoorOperateActivity> mReference;

        public MyHandler(ChuangJuDoorOperateActivity activity) {
            mReference = new WeakReference<ChuangJuDoorOperateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_SHAKE:
                    // isShake is cleared here as soon as the message is handled, which stops
                    // further sensor events from starting another sequence.
                    mReference.get().isShake = false;
                    mReference.get().startShake();
                    break;

                case AGAIN_SHAKE:
                    mReference.get().againShake();
                    break;

                case END_SHAKE:
                    // Shake and the button are re-enabled before endShake starts the lookup and
                    // open.
                    mReference.get().resetEnableClick();
                    mReference.get().endShake();
                    break;

                // Closes the "加载失败" dialog that the onError callbacks show.
                case CANCEL:
                    mReference.get().disDialog();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 摇晃手机事件处理
     */
    private void startShake() {
        // The cleared flag is passed to bleScan, which scans only when its argument is false, so
        // every startShake begins a scan.
        isShake = false;
        bleScan(isShake);
        mVibrator.vibrate(300);
        mSoundPool.play(mWeiChatAudio, 1, 1, 0, 0, 1);
        startAnimation(false);
    }

    /**
     * The parameter hides the field of the same name. onScanResult only logs; deviceNumber is set
     * only by onScanResultAtOnce, and each call replaces the earlier value.
     */
    private void bleScan(boolean isShake) {
        if (!isShake) {
            deviceNumber = "";
            LibDevModel.scanDevice(this, true, 1200, new ScanCallback() {
                @Override
                public void onScanResult(ArrayList<String> arrayList, ArrayList<Integer> arrayList1) {
                    if (arrayList != null && arrayList.size() > 0) {
                        for (String s :
                                arrayList) {
                            Log.e("lanya", " s = " + s);
                        }
                    }

                    if (arrayList1 != null && arrayList1.size() > 0) {
                        for (Integer s :
                                arrayList1) {
                            Log.e("lanya", " s = " + s);
                        }
                    }
                }

                @Override
                public void onScanResultAtOnce(String s, int i) {
                    Log.e("onScanResultAtOnce", " s = " + s + " ==" + i);
                    // A null or empty serial is stored as "", which bleOpenDoor treats as no
                    // device found.
                    deviceNumber = StringUtil.isEmpty(s) ? "" : s;
                }
            });
        }

    }

    /**
     * 再次摇晃
     */
    private void againShake() {
        // A second 300 ms vibration halfway through the sequence.
        mVibrator.vibrate(300);
    }

    /**
     * 结束摇晃
     */
    private void endShake() {
        // Slides the two images back together, then tries to open using the serial the scan left
        // behind.
        startAnimation(true);
        bleOpenDoor();
    }

    private void bleOpenDoor() {
        // With no serial, shaking is allowed again at once; otherwise the server lookup and the
        // SDK open follow.
        if (StringUtil.isEmpty(deviceNumber)) {
            ToastUtils.makeShortText(ChuangJuDoorOperateActivity.this, "附近没有检测到设备");
            isShake = true;
        } else {
            getBLEMsg(deviceNumber);
        }
    }

    /**
     * 恢复摇一摇及按钮点击状态
     */
    private void resetEnableClick() {
        // Undoes onClick's disabling of llShake, so the button and shake both work again once a
        // sequence ends.
        isShake = true;
        llShake.setEnabled(true);
        llShake.setFocusable(true);
    }

    /**
     * Time of the last sensor event accepted, in milliseconds.
     */
    long lastUpdateTime;
    // updateInterval && shakeThreshold 二选一可以控制监听的敏感程度；
// 前者为设定的重复侦测的时间间隔
    int update_interval = 100;

    // 后者为设定的速度阀值
    int shakeThreshold = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.act_home_chuangju_door;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lock_color));
        // One stream at a time is enough because only one short sound is ever played.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        mWeiChatAudio = mSoundPool.load(this, R.raw.weichat_audio, 1);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        keyBack = true;
        // Doors are shown as a horizontal row with no overscroll effect.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDoors.setLayoutManager(layoutManager);
        rvDoors.setOverScrollMode(View.OVER_SCROLL_NEVER);
        doors = new ArrayList<>();
        adapter = new ChuangJuDoorsAdapter(doors);
        rvDoors.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes doors directly because the adapter shows that same list.
                ChuangJuDoorBean.ListBean bean = doors.get(position);
                String machineCode = bean.getSn_code();
                toOpenDoor(machineCode);

            }
        });
    }

    @Override
    public void initData() {
        // Doors are loaded only when the saved login flag is true and the network is up; when
        // offline, the list stays empty and no message is shown.
        mSp = getSharedPreferences("account", Context.MODE_APPEND);
        boolean isLogin = mSp.getBoolean("is_login", false);
        if (isLogin) {
            rlNoLogin.setVisibility(View.GONE);
            if (NetWorkUtils.isNetConnected(this)) {
                requestNet();
            }
        } else {
            rlNoLogin.setVisibility(View.VISIBLE);
        }
    }

    private void requestNet() {
        // Reads the signed-in user's id from the local database, which it closes right away;
        // getData, toOpenDoor and openDoorSucess all send this userId.
        DBUserManager mUserManager = new DBUserManager(this);
        UserInfo userInfo = mUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        mUserManager.closeDB();
        userId = userInfo.getId();
        getData();
    }

    /**
     * The map is turned into JSON and sent as the "$$RequestData$$" form field. On failure the
     * loading dialog switches to the failure text and CANCEL closes it one second later, but only
     * while mHandler is still set.
     */
    private void getData() {
        showDialog("正在加载");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("_requestUrl", "handleTrans.frm");
        map.put("ServiceName", "ChuangJuService");
        map.put("TransName", "findAllDoorList");
        map.put("userId", userId + "");
        OkHttpUtils.post().url(HOST_URL)
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        if (null != mHandler) {
                            showDialog("加载失败");
                            mHandler.sendEmptyMessageDelayed(CANCEL, DELAY_CLOSE_TIME);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * The Return code is read first from a generic bean; only code 0 reparses the reply as a door
     * list, and any other code shows the server's text.
     */
    private void parseData(String response) {
        Logger.e(response);
        disDialog();
        CommonResBean bean = GsonUtil.json2Bean(response, CommonResBean.class);
        String text = bean.getReturn().getText();
        int code = bean.getReturn().getCode();

        if (code == 0) {
            ChuangJuDoorBean doorBean = GsonUtil.json2ResponseBean(response, ChuangJuDoorBean.class);
            String openCode = doorBean.getOpenCode();
            // Only the first 8 characters are shown: "1234567890" becomes "12345678", and a
            // shorter code leaves the label as it was.
            if (openCode.length() >= 8) {
                doorPwd = openCode.substring(0, 8);
                tvDoorPwd.setText("开门密码  " + doorPwd);
            }
            List<ChuangJuDoorBean.ListBean> list = doorBean.getList();
            // The shared list is emptied and refilled in place, and the adapter is told
            // afterwards, so an empty reply clears the displayed row.
            if (doors.size() != 0) {
                doors.clear();
            }
            if (list.size() > 0) {
                doors.addAll(list);
            }

            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.makeShortText(this, text);

        }
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    private void disDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * One dialog is created lazily and then reused, so a later call only changes its message, for
     * example from loading to failure.
     */
    private void showDialog(String msg) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Opens a door through the server with its sn code; the reply is handled by parseOpenDoorData.
     */
    private void toOpenDoor(String machineCode) {
        showDialog("正在开门");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ServiceName", "ChuangJuService");
        map.put("TransName", "openDoorByMachine");
        map.put("userId", userId + "");
        map.put("machineCode", machineCode);
        map.put("type", "" + 1);
        OkHttpUtils.post().url(HOST_URL)
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        if (null != mHandler) {
                            showDialog("加载失败");
                            mHandler.sendEmptyMessageDelayed(CANCEL, DELAY_CLOSE_TIME);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseOpenDoorData(response);
                    }
                });
    }

    /**
     * Code 1 means the door opened and leads on to openDoorSucess; a missing Code reads as -1. The
     * server's Text is shown either way, but if the reply has no Return object the JSONException
     * is caught and nothing is shown.
     */
    private void parseOpenDoorData(String response) {
        Logger.e(response);
        disDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject objReturn = jsonObject.getJSONObject("Return");
            int code = objReturn.optInt("Code", -1);
            if (code == 1) {
                openDoorSucess();
            }
            String text = objReturn.optString("Text", "");
            ToastUtils.makeShortText(this, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping llShake runs the same SensorRunnable as a shake and keeps the button disabled until
     * END_SHAKE's resetEnableClick; rlLockOpen and close both just finish the activity.
     */
    @Override
    @OnClick({R.id.llShake, R.id.rlLockOpen, R.id.close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llShake:
                llShake.setEnabled(false);
                llShake.setFocusable(false);
                ThreadPoolManager.getInstance().execute(new SensorRunnable());
                break;
            case R.id.rlLockOpen:
                finish();
                break;

            case R.id.close:
                finish();
                break;
        }
    }


    /**
     * Offsets are fractions of each image's own width: opening moves the left image from 0 to -0.5
     * and the right from 0 to 0.5, and the reset moves them back from ±0.5 to 0. Each move takes
     * 200 ms.
     */
    private void startAnimation(boolean isReset) {
        float startLeft;
        float endLeft;
        float startRight;
        float endRight;
        if (isReset) {
            startLeft = -0.5f;
            endLeft = 0.0f;
            startRight = 0.5f;
            endRight = 0.0f;
        } else {
            startLeft = 0.0f;
            endLeft = -0.5f;
            startRight = 0.0f;
            endRight = 0.5f;
        }
        TranslateAnimation animationLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startLeft,
                Animation.RELATIVE_TO_SELF, endLeft,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animationLeft.setDuration(200);
// 停留在终末状态;
        animationLeft.setFillAfter(true);
        TranslateAnimation animationRight = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, startRight,
                Animation.RELATIVE_TO_SELF, endRight,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        animationRight.setDuration(200);
        animationRight.setFillAfter(true);
        if (isReset) {
            animationRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        ivLeft.startAnimation(animationLeft);
        ivRight.startAnimation(animationRight);
    }

    /**
     * Runs after either kind of successful open. It asks for an advert image for the saved city,
     * which defaults to "北京市". A non-empty img_url opens AdverAct with the image and jump URLs and
     * finishes this screen. Request errors are ignored.
     */
    private void openDoorSucess() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("_requestUrl", "freedom.frm");
        map.put("ServiceName", "DoorLockService");
        map.put("TransName", "findLockImgInfo");
        map.put("cityName", MySpUtils.get("city", "北京市"));
        map.put("userId", userId + "");
        OkHttpUtils.post().url(HOST_URL)
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyLogUtils.info("respones:" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject json0 = object.getJSONObject("Return");
                            int code = json0.optInt("Code", -1);
                            if (code == 0) {
                                // getString throws when a key is missing, so a reply without
                                // imgInfo, img_url or to_url ends in the catch and no advert is
                                // shown.
                                JSONObject json = object.getJSONObject("Response");
                                JSONObject imgInfo = json.getJSONObject("imgInfo");
                                String img_url = imgInfo.getString("img_url");
                                String to_url = imgInfo.getString("to_url");
                                if (!TextUtils.isEmpty(img_url)) {
                                    Intent intent = new Intent(ChuangJuDoorOperateActivity.this, AdverAct.class);
                                    intent.putExtra("image_url", img_url);
                                    intent.putExtra("jump_url", to_url);
                                    startActivity(intent);
                                    if (!isFinishing()) {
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
     * Looks up the lock that matches the scanned serial; on a request error, shaking is allowed
     * again and the failure dialog closes after one second.
     */
    private void getBLEMsg(String lyXh) {
        showDialog("正在开门，请稍后");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ServiceName", "ChuangJuService");
        map.put("TransName", "getMachineInfo");
        map.put("lyXh", lyXh);
        OkHttpUtils.post().url(HOST_URL)
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        if (null != mHandler) {
                            isShake = true;
                            showDialog("加载失败");
                            mHandler.sendEmptyMessageDelayed(CANCEL, DELAY_CLOSE_TIME);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseBLEMsgData(response);
                    }
                });
    }

    /**
     * isShake is restored before parsing, so a bad reply still leaves shaking enabled. A negative
     * Code shows the server's text, any Code of 0 or above goes on to the Bluetooth open, and
     * missing fields become "".
     */
    private void parseBLEMsgData(String response) {
        Logger.e("getMachineInfo response received");
        disDialog();
        isShake = true;

        try {
            JSONObject o = new JSONObject(response);
            JSONObject returnObj = o.getJSONObject("Return");
            int code = returnObj.optInt("Code", -1);
            String text = returnObj.optString("Text", "");
            if (code < 0) {
                ToastUtils.makeShortText(ChuangJuDoorOperateActivity.this, text);
            } else {
                JSONObject obj = o.getJSONObject("Response");
                String cardNum = obj.optString("cardNum", "");
                String lyMac = obj.optString("lyMac", "");
                obj.optString("lyXh", "");
                String secretKey = obj.optString("secretKey", "");

                toOpenByBle(cardNum, secretKey, lyMac);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * devSn comes from the scan, and the MAC, key and card number come from the server. The other
     * fields are fixed values passed to the SDK as they are.
     */
    private void toOpenByBle(String cardno, String eKey, String lyMac) {
        libDevModel = new LibDevModel();
        libDevModel.devSn = deviceNumber;
        libDevModel.devMac = lyMac;
        libDevModel.devType = 1;
        libDevModel.eKey = eKey;
        long start = Calendar.getInstance().getTimeInMillis();
        libDevModel.startDate = DateTransferUtil.millisToTime(start, "yyMMddHHmmss");
        // 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms, which fits in an int before it is added to
        // the long start, so the range runs from now to 15 days later.
        libDevModel.endDate = DateTransferUtil.millisToTime(start + 15 * 24 * 60 * 60 * 1000, "yyMMddHHmmss");
        libDevModel.openType = 1;
        libDevModel.privilege = 1;
        libDevModel.useCount = 0;
        libDevModel.verified = 1;
        libDevModel.cardno = cardno;// 卡号
        // The result comes back through callback, which toasts it and calls openDoorSucess on code
        // 0.
        LibDevModel.openDoor(ChuangJuDoorOperateActivity.this, libDevModel, callback);
    }

}
