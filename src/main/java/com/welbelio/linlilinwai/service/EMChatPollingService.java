/*
 * Logs the device into the EMClient chat service as the user whose id comes in the start intent.
 * EMCallService is started only after that login succeeds, so incoming calls are handled only once
 * a session exists. The logout, the pause and the login run on a ThreadPoolManager worker, and the
 * outcome comes back through an EMCallBack. Each start command with a non-null intent repeats the
 * whole cycle.
 */
package com.welbelio.linlilinwai.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.application.MyApplication;
import com.welbelio.linlilinwai.thread.ThreadPoolManager;

/**
 * @desc:轮询事件
 **/
public class EMChatPollingService extends Service {

    public static String ACTION = "com.bj.smartbuilding.service.EMChatPollingService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android passes a null intent when it restarts a sticky service, and in that case no
        // login is attempted.
        if (intent != null) {
            // If the extra is missing the id is -1, so the login name becomes "-1".
            final int userId = intent.getIntExtra("userId", -1);
            // Any earlier session is logged out first so the login below starts fresh for the
            // given userId; the blocking logout and the pause run off the main thread.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (EMClient.getInstance().isLoggedInBefore()) {
                        EMClient.getInstance().logout(true);
                    }
                    SystemClock.sleep(500);
                    // The int id becomes the account name by string concatenation; for example, 42
                    // becomes "42".
                    EMClient.getInstance().login("" + userId, "<EM_PASSWORD>", new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Logger.e("环信登录成功");
                            //环信登录成功启动广播监听
                            Intent callIntent = new Intent(getApplicationContext(), EMCallService.class);
                            // Call listening depends on this success path, because nothing else
                            // here starts EMCallService.
                            startService(callIntent);
                        }

                        @Override
                        public void onError(int i, String s) {
                            // A failed login is only logged, and nothing is retried until another
                            // start command arrives.
                            Logger.e("环信登录失败" + i + ">>>" + s);
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                }
            });
        }
        // This runs at once on the calling thread, before the background login finishes, so it
        // logs whatever the application holds at that moment.
        Logger.e("" + MyApplication.getInstance().getError());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
