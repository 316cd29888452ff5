/*
 * Lets a logged-in user open a door lock by shaking the phone or tapping a button, and shows a QR
 * code for the door. On start it loads the lock keys and the QR text from the server, or from the
 * "account" SharedPreferences cache when offline or when the request fails, then draws the code on
 * a background thread. A shake or tap does two things: it posts a timed vibration, sound and
 * animation sequence to MyHandler, and it calls toOpenDoor. The SDK listener posts OPEN_SUCCESS or
 * OPEN_FAILURE back to the handler, which shows a status dialog and posts CANCEL one second later.
 * The isShake and keyBack flags, openKeys and the dialog fields are shared between these paths.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.LLingOpenDoorHandler;
import com.talvelio.api.lling.LLingOpenDoorStateListener;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.ui.AdverAct;
import com.welbelio.linlilinwai.util.DpPxUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.MySpUtils;
import com.welbelio.linlilinwai.util.NetWorkUtils;
import com.welbelio.linlilinwai.util.QCodeUtil;
import com.welbelio.linlilinwai.util.StatusBarCompat;
import com.welbelio.linlilinwai.util.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDoorOperateActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {

    /**
     * Reason codes compared against the first argument of onOpenFaild, where only reasons 2 to 5
     * post OPEN_FAILURE.
     */
    public static final int RS_OD_SUCCESS = 1;
    public static final int RS_OD_FAILD = 2;
    public static final int RS_OD_ERROR = 3;
    public static final int RS_CONN_ERROR = 4;
    public static final int RS_CONN_NOFOUND = 5;

    @Bind(R.id.QCode)
    ImageView QCode;
    @Bind(R.id.llShake)
    LinearLayout llShake;
    @Bind(R.id.ivLeft)
    ImageView ivLeft;
    @Bind(R.id.ivRight)
    ImageView ivRight;
    @Bind(R.id.rlLockOpen)
    RelativeLayout rlLockOpen;
    /**
     * Set in initData as 250 dp converted to pixels, which must happen before createQImage uses
     * them as the image size.
     */
    private int QR_WIDTH;
    private int QR_HEIGHT;
    private Vibrator mVibrator;
    /**
     * Message codes for MyHandler: 1 to 3 pace the shake feedback, 5 and 6 carry the lock result,
     * and 7 tears down the dialog. OPENING has an empty case.
     */
    private static final int START_SHAKE = 1;
    private static final int AGAIN_SHAKE = 2;
    private static final int END_SHAKE = 3;
    private static final int OPENING = 4;
    private static final int OPEN_SUCCESS = 5;
    private static final int OPEN_FAILURE = 6;
    private static final int CANCEL = 7;
    private SensorManager mSensorManager;
    private SoundPool mSoundPool;
    private int mWeiChatAudio;
    private int openDoorStyle = 1;
    private String openKeySp;
    /**
     * Comes from splitting a comma-separated key string from the server or cache. It stays null
     * when neither supplies one, and toOpenDoor then uses {"-1"}.
     */
    private String[] openKeys;
    private String qCode;
    private SharedPreferences mSp;
    private String filePath;
    private Bitmap bitmapLogo;
    private Bitmap bitmap;
    private MyHandler mHandler;
    /**
     * False while an open attempt is running so that Back is swallowed. It is set false in
     * toOpenDoor and true again by CANCEL.
     */
    private boolean keyBack;

    @Override
    public int getLayoutId() {
        return R.layout.act_home_door_operate;
    }

    /**
     * The lock overlay and the close icon both just leave the screen. The shake button starts the
     * same sequence as a physical shake.
     */
    @Override
    @OnClick({R.id.rlLockOpen, R.id.llShake, R.id.close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlLockOpen:
            case R.id.close:
                finish();
                break;
            case R.id.llShake:

                // Keeps further taps out until resetEnableClick runs after the lock result.
                // START_SHAKE clears isShake, so shakes are ignored during this attempt too.
                llShake.setEnabled(false);
                llShake.setFocusable(false);

                // Posts three messages 500 ms apart so the views are touched on the handler's
                // thread. At 0 ms there is a vibration, sound and the slide apart, at 500 ms a
                // second vibration, and at 1000 ms the slide back.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Logger.e("click: shake");
                            mHandler.obtainMessage(START_SHAKE).sendToTarget();
                            Thread.sleep(500);
                            mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();
                            Thread.sleep(500);
                            mHandler.obtainMessage(END_SHAKE).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                // Starts at once, in parallel with the feedback sequence, not after it. The
                // "opening" dialog shows right away.
                toOpenDoor();
                initDialog(R.string.opening);
                break;
        }
    }

    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private View dialogView;
    @Bind(R.id.rlNoLogin)
    RelativeLayout rlNoLogin;
    private TextView tvOpenStatus;
    @Bind(R.id.close)
    ImageView close;
    private int userId;
    @Bind(R.id.rlParent)
    RelativeLayout rlParent;


    /**
     * Reads the stored user only to get its id, and closes the database before the network call.
     * The user row must exist, because getId is called on the result.
     */
    private void requestNet() {

        DBUserManager mUserManager = new DBUserManager(this);
        UserInfo userInfo = mUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        mUserManager.closeDB();

        getData(userInfo.getId());
    }

    /**
     * Sends the service and transaction names plus userid as one JSON string in a single form
     * field. A wait dialog stays up until parseData or onError dismisses it.
     */
    private void getData(int userId) {
        showWaitDialog();
        Map data = new HashMap<>();
        data.put("_requestUrl", "handleTrans.frm");
        data.put("ServiceName", "LingLingAPPService");
        data.put("TransName", "getUserOpenDoorMess");
        data.put("userid", userId);

        OkHttpUtils.post().url("https://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(data))
                .build()
                .execute(new StringCallback() {
                    // Any network failure falls back to the cached QR text and keys, so an earlier
                    // successful load still lets the door open.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        dismissDialog();
                        localDataToOpen();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseData(response);
                    }
                });
    }

    /**
     * Code 0 saves the new values; any other code falls back to the cache. A JSONException is
     * logged and also falls back to the cache.
     */
    private void parseData(String response) {
        Logger.e(response);
        dismissDialog();
        try {
            JSONObject mResponse = new JSONObject(response);
            JSONObject mReturn = mResponse.getJSONObject("Return");
            int code = mReturn.optInt("Code", -1);
            mReturn.optString("Text", "");
            if (code == 0) {
                JSONObject mResp= mResponse.getJSONObject("Response");
                String sdkkeys = mResp.optString("sdkkeys", "");
                // An empty key list leaves openKeys as it was, for example the cached keys or
                // null.
                if (!StringUtil.isEmpty(sdkkeys)) {
                    openKeys = sdkkeys.split(",");
                }
                String twoCode = mResp.optString("twoCode", "");

                // Both values are cached even when empty, so an empty reply replaces a good cache
                // and a later offline start shows no QR code.
                SharedPreferences.Editor edit = mSp.edit();
                edit.putString("qcode", twoCode);
                edit.putString("openkeys", sdkkeys);
                edit.apply();
                createQImage(twoCode);

            } else {
                localDataToOpen();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            localDataToOpen();
        }
    }

    /**
     * Draws a QR code for codeString with the logo in the middle, writes it to a new timestamped
     * JPEG file, then shows that file in the QCode view. Each call writes a separate file.
     */
    private void createQImage(final String codeString) {
        bitmapLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_in_door);
        // The thread uses this local copy, so it keeps the logo of this call even if bitmapLogo is
        // reassigned later.
        final Bitmap logo = bitmapLogo;
        filePath = getFileRoot(this) + File.separator
                + "qr_" + System.currentTimeMillis() + ".jpg";

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                // Locks the same monitor as the recycle in onDestroy. The logo therefore can't be
                // recycled halfway through drawing, and an already recycled logo skips drawing. A
                // null logo is allowed.
                synchronized (HomeDoorOperateActivity.this) {
                    success = (logo == null || !logo.isRecycled())
                            && QCodeUtil.createQRImage(codeString, QR_WIDTH, QR_HEIGHT, logo, filePath);
                }
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view is null once unbind has run, which can happen before this
                            // posted callback arrives.
                            if (QCode != null) {
                                QCode.setImageBitmap(BitmapFactory.decodeFile(filePath));
                            }
                        }
                    });
                }
            }

        }).start();
    }

    /**
     * 获取文件存储目录
     */
    private String getFileRoot(Context context) {
        // Uses the app's external files directory when storage is mounted. It falls back to
        // internal storage when storage is not mounted or getExternalFilesDir returns null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File extFiles = context.getExternalFilesDir(null);
            if (extFiles != null) {
                return extFiles.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }


    /**
     * Works out the QR size, then uses the is_login flag to choose between loading the door data
     * and showing the not-logged-in overlay.
     */
    @Override
    public void initData() {
        QR_WIDTH = DpPxUtils.dip2px(this, 250.0f);
        QR_HEIGHT = DpPxUtils.dip2px(this, 250.0f);

        mSp = getSharedPreferences("account", MODE_APPEND);
        boolean isLogin = mSp.getBoolean("is_login", false);
        // When logged out nothing is loaded, so openKeys stays null and a shake sends the {"-1"}
        // placeholder.
        if (isLogin) {
            rlNoLogin.setVisibility(View.GONE);
            if (NetWorkUtils.isNetConnected(this)) {
                requestNet();
            }else {
                localDataToOpen();
            }
        }else {
            rlNoLogin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the QR image and keys from the last values parseData cached. An empty entry skips
     * that part and leaves the current state as it is.
     */
    private void localDataToOpen() {
        qCode = mSp.getString("qcode", "");
        openKeySp = mSp.getString("openkeys", "");
        if (!StringUtil.isEmpty(qCode)) {
            createQImage(qCode);
        }
        if (!StringUtil.isEmpty(openKeySp)) {
            openKeys = openKeySp.split(",");
        }
    }

    /**
     * Creates the handler, sound, vibrator and userId that the shake, tap and result paths all
     * rely on, so it must run before any of them can fire.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lock_color));

        mHandler = new MyHandler(this);

        // Plays at most one stream at a time. The load runs asynchronously, and the returned
        // sample id is what START_SHAKE plays.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        mWeiChatAudio = mSoundPool.load(this, R.raw.weichat_audio, 1);
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Back works normally until the first open attempt clears it.
        keyBack = true;


        DBUserManager mUserManager = new DBUserManager(this);
        UserInfo userInfo = mUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        mUserManager.closeDB();

        // Kept for openDoorSucess, which sends it to the advert request.
        userId = userInfo.getId();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and onResume and unregistered in onPause, so shakes are detected only while the
        // screen is in front.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        // Re-arms shake detection each time the screen starts.
        isShake = true;

    }

    /**
     * True when a new attempt may start. onSensorChanged and START_SHAKE clear it;
     * resetEnableClick and onStart set it again.
     */
    private boolean isShake;

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];

        // Readings are in m/s², and gravity alone gives about 9.8 on one axis, so a phone at rest
        // never passes 17. For example, (3, 18, 9.8) triggers through y, while (0, 0, 9.81) does
        // not.
        if ((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17)) {



            // isShake becomes false as soon as an attempt starts here.
            // resetEnableClick sets it back to true when the attempt ends.
            if (isShake) {
                // Cleared before anything else, so the stream of over-threshold readings from one
                // shake starts only one attempt.
                isShake = false;
                llShake.setEnabled(false);
                llShake.setFocusable(false);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Logger.e("onSensorChanged: shake");
                            mHandler.obtainMessage(START_SHAKE).sendToTarget();
                            Thread.sleep(500);
                            mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();
                            Thread.sleep(500);
                            mHandler.obtainMessage(END_SHAKE).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                toOpenDoor();
                initDialog(R.string.opening);
            }

        }
    }



    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSensorManager != null) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onPause() {

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    /**
     * Built in initView, so its messages run on the thread that created it. This lets the feedback
     * thread and the SDK callbacks change views safely.
     */
    private class MyHandler extends Handler {

        private WeakReference<HomeDoorOperateActivity> mReference;
        private HomeDoorOperateActivity homeDoorOperateActivity;

        public MyHandler(HomeDoorOperateActivity activity) {
            mReference = new WeakReference<>(activity);
            if (mReference != null) {
                homeDoorOperateActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case START_SHAKE:
                    // Also covers the button path, which does not clear isShake itself.
                    isShake = false;
                    homeDoorOperateActivity.mVibrator.vibrate(300);
                    // Full volume on both channels, priority 0, no loop, normal rate, using the
                    // sample loaded in initView.
                    homeDoorOperateActivity.mSoundPool.play(mWeiChatAudio, 1, 1, 0, 0, 1);
                    homeDoorOperateActivity.startAnimation(false);
                    break;
                case AGAIN_SHAKE:
                    homeDoorOperateActivity.mVibrator.vibrate(300);
                    break;
                case END_SHAKE:
                    homeDoorOperateActivity.startAnimation(true);
                    break;
                // Undoes toOpenDoor and initDialog: it re-enables the lock overlay and Back and
                // removes the status dialog.
                case CANCEL:
                    keyBack = true;
                    rlLockOpen.setFocusable(true);
                    rlLockOpen.setClickable(true);
                    rlLockOpen.setEnabled(true);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if(builder != null){
                        builder = null;
                    }
                    if(dialogView != null){
                        rlParent.removeView(dialogView);
                    }
                    Logger.e("CANCEL");
                    break;
                // Re-enables shaking at once but keeps the result dialog for 1000 ms until CANCEL.
                // openDoorSucess may leave the screen for an advert before that.
                case OPEN_SUCCESS:
                    openDoorSucess();
                    resetEnableClick();
                    Logger.e("OPEN_SUCCESS");
                    initDialog(R.string.open_success);
                    mHandler.sendEmptyMessageDelayed(CANCEL, 1000);
                    break;
                // Same timing as success, without the advert request.
                case OPEN_FAILURE:
                    Logger.e("OPEN_FAILURE");
                    initDialog(R.string.open_fail);
                    resetEnableClick();
                    mHandler.sendEmptyMessageDelayed(CANCEL, 1000);
                    break;
                case OPENING:
                    break;

            }
        }
    }

    /**
     * After a successful open, asks the server for an advert image for the user's city, with "北京市"
     * as the default. If one comes back, this screen is replaced by AdverAct.
     */
    private void openDoorSucess() {
        Map data = new HashMap<>();
        data.put("_requestUrl", "freedom.frm");
        data.put("ServiceName", "DoorLockService");
        data.put("TransName", "findLockImgInfo");
        data.put("cityName", MySpUtils.get("city", "北京市"));
        data.put("userId", userId+"");

        OkHttpUtils.post().url("https://api.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(data))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject aReturn = jsonObject.getJSONObject("Return");
                            int code = aReturn.optInt("Code", -1);
                            if (code == 0){
                                JSONObject aResponse = jsonObject.getJSONObject("Response");
                                JSONObject imgInfo = aResponse.getJSONObject("imgInfo");
                                String img_url = imgInfo.getString("img_url");
                                String to_url = imgInfo.getString("to_url");

                                // An empty image URL keeps the user here. A missing imgInfo or url
                                // key throws and is only printed.
                                if (!TextUtils.isEmpty(img_url)) {

                                    Intent intent = new Intent(HomeDoorOperateActivity.this, AdverAct.class);
                                    intent.putExtra("image_url", img_url);
                                    intent.putExtra("jump_url", to_url);
                                    startActivity(intent);
                                    // Avoids a second finish if the user already left through
                                    // close or the lock overlay.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // While keyBack is false, Back returns false without reaching the superclass handling
            // that would close the screen.
            if (keyBack) {
                return super.onKeyDown(keyCode, event);
            }
            return keyBack;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Waits for any QR drawing in progress in createQImage before the logo is recycled.
        synchronized (this) {
            if (bitmapLogo != null) {
                bitmapLogo.recycle();
            }
        }
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

    /**
     * Only re-arms the shake path. The lock overlay and Back stay disabled until CANCEL.
     */
    private void resetEnableClick(){

        isShake = true;
        llShake.setEnabled(true);
        llShake.setFocusable(true);
    }

    /**
     * Slides ivLeft and ivRight sideways by half of each one's width over 200 ms. With start false
     * the two move apart (left 0 to -0.5, right 0 to 0.5); with start true they return from -0.5
     * and 0.5 to 0. fillAfter keeps them where they end.
     */
    private void startAnimation(boolean start) {

        float fromLeftX = 0.0f;
        float toLeftX = 0.0f;
        float fromRightX = 0.0f;
        float toRightX = 0.0f;

        if (start) {
            fromRightX = 0.5f;
            fromLeftX = -0.5f;
        } else {
            fromRightX = 0.0f;
            fromLeftX = 0.0f;
            toLeftX = -0.5f;
            toRightX = 0.5f;
        }

        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromLeftX,
                Animation.RELATIVE_TO_SELF, toLeftX,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);

        anim.setDuration(200);
        anim.setFillAfter(true);

        TranslateAnimation anim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromRightX,
                Animation.RELATIVE_TO_SELF, toRightX,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);

        anim1.setDuration(200);
        anim1.setFillAfter(true);
        if (start) {
            anim1.setAnimationListener(new Animation.AnimationListener() {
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

        ivLeft.startAnimation(anim);
        ivRight.startAnimation(anim1);
    }


    /**
     * Lock SDK callbacks. The two final outcomes are posted to mHandler, so views are only changed
     * there.
     */
    private LLingOpenDoorStateListener listener = new LLingOpenDoorStateListener() {
        @Override
        public void onConnectting(String s, String s1, int i) {
            Logger.e(getString(R.string.start_connect));
        }

        @Override
        public void onFoundDevice(String s, String s1, int i) {
            Logger.e(getString(R.string.device_found));
        }

        @Override
        public void onOpenSuccess(String s, String s1, int i) {
            mHandler.obtainMessage(OPEN_SUCCESS).sendToTarget();
        }

        @Override
        public void onOpenFaild(int reason, int i1, String s, String s1, String s2) {
            switch (reason) {
                case RS_CONN_ERROR:
                case RS_CONN_NOFOUND:
                case RS_OD_FAILD:
                case RS_OD_ERROR:
                    Logger.e(getString(R.string.open_fail));
                    mHandler.obtainMessage(OPEN_FAILURE).sendToTarget();
                    break;

            }
        }

        @Override
        public void onRunning() {
            Logger.e(getString(R.string.opening));
        }
    };


    /**
     * Blocks the lock overlay and Back for the length of the attempt, then starts the SDK open
     * with mode openDoorStyle and the current keys.
     */
    private void toOpenDoor() {
        rlLockOpen.setFocusable(false);
        rlLockOpen.setClickable(false);
        rlLockOpen.setEnabled(false);
        keyBack = false;

        // The SDK is given {"-1"} when no keys have been loaded, instead of null.
        if (openKeys == null) {
            openKeys = new String[]{"-1"};
        }
        LLingOpenDoorConfig config = new LLingOpenDoorConfig(openDoorStyle, openKeys);

        LLingOpenDoorHandler.getSingle(this).doOpenDoor(config, listener);
    }

    /**
     * Replaces any current status dialog with a new one that shows the text resource res. It is
     * called with "opening" and again with the result.
     */
    private void initDialog(int res) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if(builder != null){
            builder = null;
        }
        if(dialogView != null && rlParent != null){
            rlParent.removeView(dialogView);
        }

        // A fresh view and builder are made on every call, because the builder was just cleared,
        // so the dialog created below is always new.
        dialogView = View.inflate(getApplicationContext(), R.layout.layout_open_door, null);
        tvOpenStatus = (TextView) dialogView.findViewById(R.id.tvOpenStatus);
        if(builder == null) {
            builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            dialog = builder.create();
        }
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        tvOpenStatus.setText("");
        tvOpenStatus.setText(getString(res));
        dialog.show();
    }
}
