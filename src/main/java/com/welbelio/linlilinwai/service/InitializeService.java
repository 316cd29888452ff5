/*
 * Runs one-off setup of third-party libraries on the IntentService worker thread, off the main
 * thread. Callers use start(), which sets a private action on the intent. onHandleIntent calls
 * performInit only when that action matches, so intents with no action or another action do
 * nothing.
 */
package com.welbelio.linlilinwai.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.bumptech.glide.request.target.ViewTarget;
import com.welbelio.linlilinwai.R;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class InitializeService extends IntentService {
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.bj.smartbuilding.service.action.INIT";

    private static final boolean IS_CRASH = false ;

    public InitializeService() {
        // IntentService uses this name for its worker thread.
        super("InitializeService");
    }

    /**
     * 初始化与第三方库相关的工作
     */
    private void performInit() {
        ZXingLibrary.initDisplayOpinion(getApplicationContext());
        //初始化Glide缓存tag的实现
        ViewTarget.setTagId(R.id.glide_tag);

        Vibrator vib = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

    }

    /**
     * 启动该服务，初始化所有信息
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }
}
