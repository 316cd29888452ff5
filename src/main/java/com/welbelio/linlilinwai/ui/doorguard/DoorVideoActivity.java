/*
 * Runs the incoming door-unit video call screen. initView wakes the display over the lock screen,
 * wires the buttons, registers a call-state listener and asks for camera and microphone
 * permission, then finishes at once if no call is in progress. After permission is granted,
 * withPermissionToGoOn rings and binds both video surfaces to the call manager. Accepting the call
 * stores the door number, and the open-lock button sends it to a web service. Call-control work
 * can also run as messages on a private background thread, and onDestroy restores audio and shuts
 * that thread down.
 */
package com.welbelio.linlilinwai.ui.doorguard;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.orhanobut.logger.Logger;
import com.superrtc.sdk.VideoView;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseActivity;
import com.welbelio.linlilinwai.bean.UserInfo;
import com.welbelio.linlilinwai.constant.AppConstant;
import com.welbelio.linlilinwai.db.DBUserManager;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StatusBarCompat;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks itself: every view registered in initEvent routes to onClick, which branches on
 * the view id.
 */
public class DoorVideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DoorVideoActivity.class.getSimpleName();
    private AudioManager audioManager;
    private String doorNumber;
    private int userId;
    private String from = "";
    private CallStateChangeListener callListener;
    private EMCallSurfaceView localSurface;
    private EMCallSurfaceView oppositeSurface;
    private LinearLayout llDoorStatus;
    private TextView tvConnectStatus;
    private RelativeLayout rootLayout;
    private Button toVoice;
    private ImageView toAccept;
    private ImageView toRefuse;
    private Button toOpenLock;
    private Button toClose;
    private LinearLayout llChangeVoice;
    private LinearLayout llAccept;
    private LinearLayout llRefuse;
    private LinearLayout llClose;
    private LinearLayout llOpenLock;
    private boolean showFillScreen;
    /**
     * Stays -1 until a call is accepted; after that changeCallView toggles it between 0 and 1 to
     * track which surface shows which stream.
     */
    private int surfaceState = -1;
    private Ringtone ringtone;
    protected SoundPool soundPool;
    protected int outgoing;
    /**
     * Starts at -1, which is also what playMakeCallSounds returns when playback throws.
     */
    protected int streamID = -1;
    /**
     * Message codes for the background handler built in the instance initializer;
     * MSG_CALL_RELEASE_HANDLER is the one sent from onDestroy.
     */
    protected final int MSG_CALL_MAKE_VIDEO = 0;
    protected final int MSG_CALL_MAKE_VOICE = 1;
    protected final int MSG_CALL_ANSWER = 2;
    protected final int MSG_CALL_REJECT = 3;
    protected final int MSG_CALL_END = 4;
    protected final int MSG_CALL_RELEASE_HANDLER = 5;
    /**
     * Passed to AndPermission; onSucceed only continues for REQUEST_CODE_PERMISSION, and
     * REQUEST_CODE_SETTING is given to the settings dialog shown when permission is denied.
     */
    private final int REQUEST_CODE_PERMISSION = 3000;
    private final int REQUEST_CODE_SETTING = 4000;
    protected Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.door_content_video;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        // Lets a door call appear over the lock screen, switch the display on and keep it on for
        // the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        llDoorStatus = (LinearLayout) findViewById(R.id.ll_door_status);
        tvConnectStatus = (TextView) findViewById(R.id.tv_connect_status);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        toVoice = (Button) findViewById(R.id.toVoice);
        toAccept = (ImageView) findViewById(R.id.toAccept);
        toRefuse = (ImageView) findViewById(R.id.toRefuse);
        toOpenLock = (Button) findViewById(R.id.toOpenLock);
        toClose = (Button) findViewById(R.id.toClose);
        llChangeVoice = (LinearLayout) findViewById(R.id.ll_change_voice);
        llAccept = (LinearLayout) findViewById(R.id.ll_accept);
        llRefuse = (LinearLayout) findViewById(R.id.ll_refuse);
        llClose = (LinearLayout) findViewById(R.id.ll_close);
        llOpenLock = (LinearLayout) findViewById(R.id.ll_open_lock);
        localSurface = (EMCallSurfaceView) findViewById(R.id.local_surface);
        oppositeSurface = (EMCallSurfaceView) findViewById(R.id.opposite_surface);
        // Puts the local preview above the remote surface; otherwise the two SurfaceViews compete
        // for z-order and the small preview can be hidden.
        localSurface.setZOrderMediaOverlay(true);
        localSurface.setZOrderOnTop(true);
        callListener = new CallStateChangeListener();
        SurfaceHolder localSurfaceHolder = localSurface.getHolder();
        SurfaceHolder oppositeSurfaceHolder = oppositeSurface.getHolder();
        // Transparent surface formats keep the surfaces from painting opaque areas over the layout
        // drawn around them.
        localSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        oppositeSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        initEvent();
        // The listener is registered before the call state is checked and is removed both in the
        // DISCONNECTED teardown and in onDestroy.
        listenerTalkingState();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        // The peer passed in by the caller; the make-call messages use it as the callee. It
        // becomes null if the extra is absent, replacing the "" default.
        from = getIntent().getStringExtra("from");
        Logger.e(TAG, "from = " + from);
        // The request is asynchronous: ringing and surface binding happen later in
        // withPermissionToGoOn, only after both permissions are granted.
        checkPermission();
        // With no call to show (IDLE or DISCONNECTED), the screen closes. finish only schedules
        // destruction, so onDestroy still runs its cleanup.
        if (EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.IDLE || EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.DISCONNECTED) {
            finish();
        }
    }

    @Override
    public void initData() {
        // Reads the logged-in user row by a fixed table id and closes the database before using
        // it; the row must exist or getId throws.
        DBUserManager dbUserManager = new DBUserManager(this);
        UserInfo userInfo = dbUserManager.queryUserById(AppConstant.TABLE_USER_ID);
        dbUserManager.closeDB();
        userId = userInfo.getId();
    }

    private void initEvent() {
        toVoice.setOnClickListener(this);
        toAccept.setOnClickListener(this);
        toRefuse.setOnClickListener(this);
        toOpenLock.setOnClickListener(this);
        localSurface.setOnClickListener(this);
        oppositeSurface.setOnClickListener(this);
        toClose.setOnClickListener(this);
    }

    /**
     * 回调通话状态
     */
    private class CallStateChangeListener implements EMCallStateChangeListener {

        /**
         * UI and lifecycle work is posted with runOnUiThread so that it runs on the main thread
         * whatever thread delivers the callback; the other states are only logged.
         */
        @Override
        public void onCallStateChanged(CallState callState, CallError error) {
            switch (callState) {
                case CONNECTING: // 正在连接对方
                    Logger.e(TAG, "正在连接对方");
                    break;
                case CONNECTED: // 双方已经建立连接
                    Logger.e(TAG, "双方已经建立连接");
                    break;
                case ACCEPTED: // 电话接通成功
                    // The door number is the extension string attached to the call session; the
                    // open-lock button refuses to send a request while it is empty.
                    doorNumber = EMClient.getInstance().callManager().getCurrentCallSession().getExt();
                    // Reset so that the first tap on the local surface swaps the views.
                    surfaceState = 0;
                    Logger.e(TAG, "视频接通成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                closeRing();
                            } catch (Exception e) {
                                finish();
                            }
                        }
                    });
                    break;
                case DISCONNECTED: // 电话断了
                    Logger.e(TAG, "电话断了");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This Handler is created inside runOnUiThread, so the delayed
                            // teardown also runs on the main thread, 300 ms after the disconnect.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener is removed before finish so that no further
                                    // call callbacks reach a finishing activity.
                                    removeCallStateListener();
                                    AlphaAnimation animation = new AlphaAnimation(1, 0);
                                    animation.setDuration(1000);
                                    rootLayout.startAnimation(animation);
                                    finish();
                                }
                            }, 300);
                        }
                    });
                    break;
                case NETWORK_UNSTABLE: // 网络不稳定
                    Logger.e(TAG, "网络不稳定");
                    break;
                case NETWORK_NORMAL: // 网络恢复正常
                    Logger.e(TAG, "网络不稳定");
                    break;
            }
        }
    }

    /**
     * 设置通话状态监听
     */
    void listenerTalkingState() {
        EMClient.getInstance().callManager().addCallStateChangeListener(callListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toOpenLock:
                // Disabled to block repeat requests while one is in flight; it is enabled again
                // when the door number is empty and in both HTTP callbacks.
                toOpenLock.setEnabled(false);
                // doorNumber stays null until the ACCEPTED callback, so pressing before the call
                // connects only shows the failure toast.
                if (StringUtil.isEmpty(doorNumber)) {
                    ToastUtils.makeShortText(this, "开门失败");
                    toOpenLock.setEnabled(true);
                } else {
                    toOpenDoor();
                }
                break;
            case R.id.opposite_surface: {
                // The scale mode only toggles during an accepted call. showFillScreen is set true
                // together with aspect fill at permission grant, so the first tap switches to
                // aspect fit.
                if (EMClient.getInstance().callManager().getCallState() == EMCallStateChangeListener.CallState.ACCEPTED) {
                    showFillScreen = !showFillScreen;
                    if (showFillScreen) {
                        oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
                    } else {
                        oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFit);
                    }
                }
            }
            break;
            case R.id.toVoice:
                try {
                    // Pausing the video transfer turns the call into voice only. The renderers are
                    // disposed and the fields nulled, so onDestroy skips disposing them again.
                    EMClient.getInstance().callManager().pauseVideoTransfer();
                    llDoorStatus.setVisibility(View.VISIBLE);
                    tvConnectStatus.setText("正在进行语音通话");
                    llChangeVoice.setVisibility(View.GONE);
                    localSurface.setVisibility(View.INVISIBLE);
                    oppositeSurface.setVisibility(View.INVISIBLE);
                    localSurface.getRenderer().dispose();
                    localSurface = null;
                    oppositeSurface.getRenderer().dispose();
                    oppositeSurface = null;
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    finish();
                }
                break;
            case R.id.toAccept:
                // The UI switches to the in-call controls before answerCall; if answering throws,
                // the screen closes instead.
                surfaceState = 0;
                llDoorStatus.setVisibility(View.GONE);
                llAccept.setVisibility(View.GONE);
                llRefuse.setVisibility(View.GONE);
                llChangeVoice.setVisibility(View.VISIBLE);
                llOpenLock.setVisibility(View.VISIBLE);
                localSurface.setVisibility(View.VISIBLE);
                llClose.setVisibility(View.VISIBLE);
                try {
                    closeRing();
                    EMClient.getInstance().callManager().answerCall();
                } catch (Exception e) {
                    finish();
                }
                break;
            case R.id.toRefuse:
                // The screen is not finished here unless ending throws; otherwise it closes
                // through the DISCONNECTED branch of the listener.
                try {
                    closeRing();
                    EMClient.getInstance().callManager().endCall();
                } catch (Exception e) {
                    finish();
                }
                break;
            case R.id.toClose:
                try {
                    // Only the no-active-call exception is caught, and in that case the screen
                    // closes directly.
                    EMClient.getInstance().callManager().endCall();
                } catch (EMNoActiveCallException e) {
                    e.printStackTrace();
                    finish();
                }
                break;
            case R.id.local_surface:
                changeCallView();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the ringtone audio mode set in withPermissionToGoOn and unmutes the microphone,
        // so other apps get normal audio back.
        if (soundPool != null) {
            soundPool.release();
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        removeCallStateListener();
        // Only queues the release message. Ending the call and quitting the background thread
        // happen asynchronously, after this method returns.
        releaseHandler();
        // Surfaces already disposed and nulled by the switch to voice are skipped.
        if (localSurface != null) {
            localSurface.getRenderer().dispose();
            localSurface = null;
        }
        if (oppositeSurface != null) {
            oppositeSurface.getRenderer().dispose();
            oppositeSurface = null;
        }
        super.onDestroy();
    }

    /**
     * Plays the loaded outgoing sound in a loop at 30% volume through the speaker. It returns the
     * stream id needed to stop it later, or -1 if anything throws, for example when soundPool was
     * never created.
     */
    protected int playMakeCallSounds() {
        try {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            // play
            int id = soundPool.play(outgoing, // 播放资源id
                    0.3f, // 左耳道音量【0~1】
                    0.3f, // 右耳道音量【0~1】
                    1, // 播放优先级【0表示最低优先级】
                    -1, // 循环模式【0表示循环一次，-1表示一直循环，其他表示数字+1表示当前数字对应的循环次数】
                    1);// 播放速度【1是正常，范围从0~2】
            return id;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Requests camera and microphone together; the result arrives in permissionListener.
     */
    private void checkPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .callback(permissionListener)
                .start();
    }

    /**
     * Success proceeds only for this screen's request code. Failure shows a settings dialog whose
     * cancel button closes the screen, since the call cannot run without camera and microphone.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            if (requestCode == REQUEST_CODE_PERMISSION) {
                withPermissionToGoOn();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION:
                    // 权限申请失败回调。
                    AndPermission.defaultSettingDialog(DoorVideoActivity.this, REQUEST_CODE_SETTING)
                            .setTitle("权限申请")
                            .setMessage("请在 设置-应用-" + getResources().getString(R.string.app_name) + "-权限管理中开启相机和语音权限，以正常使用")
                            .setPositiveButton("去设置")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                    break;
            }
        }
    };

    /**
     * Rings with the system default ringtone over the speaker, then hands both surfaces to the
     * call manager. This runs only after permission because the local surface shows camera video.
     */
    private void withPermissionToGoOn() {
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        ringtone = RingtoneManager.getRingtone(this, ringUri);
        ringtone.play();
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
        EMClient.getInstance().callManager().getVideoCallHelper();
        showFillScreen = true;
        // Matches showFillScreen = true, so the tap toggle on the remote surface starts in step
        // with the real scale mode.
        oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
    }

    void removeCallStateListener() {
        // Called from both the DISCONNECTED teardown and onDestroy, so it can run twice for one
        // call.
        if (callListener != null)
            EMClient.getInstance().callManager().removeCallStateChangeListener(callListener);

    }

    /**
     * Shows a long toast from any thread by posting it to the main thread.
     */
    void setState(final String state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DoorVideoActivity.this, state, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 停止呼叫
     */
    private void closeRing() {
        // Stops the SoundPool stream and the ringtone, each only if it was created. Used on
        // accept, refuse, the ACCEPTED callback and the handler messages.
        if (soundPool != null)
            soundPool.stop(streamID);
        if (ringtone != null)
            ringtone.stop();
    }

    /**
     * All parameters are serialized into one JSON string and sent as a single form field; the door
     * number identifies the machine and the user id identifies the requester.
     */
    private void toOpenDoor() {
        Map<String, String> params = new HashMap<>();
        params.put("ServiceName", "ChuangJuService");
        params.put("TransName", "openDoorByMachine");
        params.put("userId", userId + "");
        params.put("machineCode", doorNumber);
        params.put("type", "3");

        OkHttpUtils
                .post()
                .url("http://service.example/user/freedom.frm")
                .tag(this)
                .addParams("$$RequestData$$", GsonUtil.map2Json(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        toOpenLock.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        toOpenLock.setEnabled(true);
                        parseOpenDoorData(response);
                    }
                });
    }

    /**
     * Expects an object with a "Return" object and toasts its "Text", for example
     * {"Return":{"Code":0,"Text":"ok"}} shows "ok". If "Text" is missing, an empty toast shows; if
     * "Return" is missing or the JSON is invalid, only the stack trace is printed.
     */
    private void parseOpenDoorData(String response) {
        Logger.e(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject returnObj = jsonObject.getJSONObject("Return");
            int code = returnObj.optInt("Code", -1);
            ToastUtils.makeShortText(this, returnObj.optString("Text", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Started in its own instance initializer, which runs before the next one, so the thread is
     * alive when the handler asks for its looper; getLooper returns null for a thread that was
     * never started.
     */
    HandlerThread callHandlerThread = new HandlerThread("callHandlerThread");

    {
        callHandlerThread.start();
    }

    {
        // Handles messages on the background thread so SDK call operations do not block the UI;
        // anything visual is posted back with runOnUiThread.
        handler = new Handler(callHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Logger.e("handleMessage ---enter block--- msg.what:" + msg.what);
                switch (msg.what) {
                    case MSG_CALL_MAKE_VIDEO:
                    case MSG_CALL_MAKE_VOICE:
                        try {
                            // Video and voice share one case, and msg.what picks which call to
                            // place to the peer in from.
                            if (msg.what == MSG_CALL_MAKE_VIDEO) {
                                EMClient.getInstance().callManager().makeVideoCall(from);
                            } else {
                                EMClient.getInstance().callManager().makeVoiceCall(from);
                            }
                        } catch (final EMServiceNotReadyException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String st2 = e.getMessage();
                                    // Known SDK error codes are replaced by localized string
                                    // resources, and any other code keeps the exception's own
                                    // message; either way the toast is followed by closing the
                                    // screen.
                                    if (e.getErrorCode() == 802) {
                                        st2 = getResources().getString(R.string.The_other_is_not_online);
                                    } else if (e.getErrorCode() == 201) {
                                        st2 = getResources().getString(R.string.Is_not_yet_connected_to_the_server);
                                    } else if (e.getErrorCode() == 101) {
                                        st2 = getResources().getString(R.string.illegal_user_name);
                                    } else if (e.getErrorCode() == 801) {
                                        st2 = getResources().getString(R.string.The_other_is_on_the_phone);
                                    } else if (e.getErrorCode() == 2) {
                                        st2 = getResources().getString(R.string.can_not_connect_chat_server_connection);
                                    }
                                    Toast.makeText(DoorVideoActivity.this, st2, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }
                        break;
                    case MSG_CALL_ANSWER:
                        Logger.e("MSG_CALL_ANSWER");
                        closeRing();
                        try {
                            EMClient.getInstance().callManager().answerCall();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                            // Returning skips the exit log; the screen is already finishing.
                            return;
                        }
                        break;
                    case MSG_CALL_REJECT:
                        if (soundPool != null) {
                            soundPool.stop(streamID);
                        }
                        if (ringtone != null && ringtone.isPlaying()) {
                            ringtone.stop();
                        }
                        try {
                            EMClient.getInstance().callManager().rejectCall();
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish();
                        }
                        break;
                    case MSG_CALL_END:
                        if (soundPool != null) {
                            soundPool.stop(streamID);
                        }
                        if (ringtone != null && ringtone.isPlaying()) {
                            ringtone.stop();
                        }
                        Logger.e("soundPool stop MSG_CALL_END");
                        try {
                            EMClient.getInstance().callManager().endCall();
                        } catch (Exception e) {
                            finish();
                        }
                        break;
                    case MSG_CALL_RELEASE_HANDLER: {
                        // Stops the ringing and ends the call, ignoring the error when no call is
                        // active. It then drops any pending call messages and quits the looper, so
                        // messages sent after this are not processed.
                        closeRing();
                        try {
                            EMClient.getInstance().callManager().endCall();
                        } catch (Exception e) {
                        }
                        handler.removeMessages(MSG_CALL_MAKE_VIDEO);
                        handler.removeMessages(MSG_CALL_MAKE_VOICE);
                        handler.removeMessages(MSG_CALL_ANSWER);
                        handler.removeMessages(MSG_CALL_REJECT);
                        handler.removeMessages(MSG_CALL_END);
                        callHandlerThread.quit();
                        break;
                    }
                }
                Logger.e("handleMessage ---exit block--- msg.what:" + msg.what);

            }

        };
    }

    private void releaseHandler() {
        handler.sendEmptyMessage(MSG_CALL_RELEASE_HANDLER);
    }

    /**
     * Toggles which surface gets which stream. From the initial -1, the first call takes the else
     * branch: state 0 with the default local/remote binding. After accept, state is 0, so a tap
     * sets 1 and swaps the surfaces, and the next tap swaps them back.
     */
    private void changeCallView() {
        if (surfaceState == 0) {
            surfaceState = 1;
            EMClient.getInstance().callManager().setSurfaceView(oppositeSurface, localSurface);
        } else {
            surfaceState = 0;
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
        }
    }
}
