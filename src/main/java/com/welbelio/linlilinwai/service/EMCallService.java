/*
 * Turns incoming-call broadcasts from the EMClient call manager into a video call screen. When the
 * service is created it registers a receiver for the call manager's incoming-call action. Each
 * broadcast's "from" and "type" extras then decide whether DoorVideoActivity is opened. Binding is
 * refused and start commands add nothing, so all the work comes from that one registration.
 */
package com.welbelio.linlilinwai.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.welbelio.linlilinwai.ui.doorguard.DoorVideoActivity;

/**
 * @desc:环信视频通话广播接收处理服务
 **/
public class EMCallService extends Service {

    private String TAG = EMCallService.class.getSimpleName();

    /**
     * The action string is read from the call manager when the service object is constructed,
     * before onCreate runs.
     */
    private final IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means callers can only start this service, never bind to it.
        return null;
    }

    void addListener() {
        CallReceiver callReceiver = new CallReceiver();
        // The receiver instance is held only by this registration and is not kept in a field.
        registerReceiver(callReceiver, callFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        addListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    private class CallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String from = intent.getStringExtra("from");
            String type = intent.getStringExtra("type");
            Intent in = null;
            Log.d(TAG, "视屏通话手机端：" + from + "::" + type);
            // Only the exact type "voice" takes the empty branch; every other type value opens the
            // video screen.
            if (type.equals("voice")) {
                //语音通话
            } else {
                //视屏通话
                in = new Intent(getBaseContext(), DoorVideoActivity.class);
            }
            // 语音通话没有对应的界面
            if (in == null) {
                return;
            }
            // The activity gets a fixed status text plus the caller id taken from the broadcast.
            in.putExtra("state", "来电啦....");
            in.putExtra("from", from);
            // A service has no activity task of its own, so Android requires this flag to start an
            // activity from it.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
