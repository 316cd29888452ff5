/*
 * Plain stand-in for the Hyphenate (Easemob) chat and call service, a sign-in service that cannot
 * be had here. It keeps who is signed in and reports to the listeners on the main thread;
 * notifyDisconnected lets the service's side drop the account, as the real one does when the
 * account signs in elsewhere. callManager() gives the call part (see EMCallManager).
 */
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMCallManager callManager = new EMCallManager();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void login(final String userName, final String password, final EMCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
                    callBack.onError(1, "user name or password is empty");
                    return;
                }
                currentUser = userName;
                callBack.onSuccess();
                for (EMConnectionListener listener : connectionListeners) listener.onConnected();
            }
        });
    }

    public EMCallManager callManager() {
        return callManager;
    }

    /** The signed-in account, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public void logout(boolean unbindToken, final EMCallBack callBack) {
        currentUser = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    /** The service drops the signed-in account for the given com.hyphenate.EMError reason. */
    public void notifyDisconnected(final int error) {
        currentUser = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) listener.onDisconnected(error);
            }
        });
    }
}
