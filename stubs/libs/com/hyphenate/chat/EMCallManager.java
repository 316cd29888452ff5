/*
 * Part of the plain stand-in for the Hyphenate (Easemob) chat and call service (see EMClient): the
 * call manager. The service side rings the signed-in account with ringIncomingCall, which, like the
 * real service, broadcasts getIncomingCallBroadcastAction() with the extras "from", "type"
 * ("video"/"voice") and "to"; answer, reject and end move the call through its states and report
 * them to the listeners on the main thread. No media flows and no one can be called out.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {

    /** Helper of a video call (no settings are used here). */
    public static class EMVideoCallHelper {
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();
    private volatile CallState state = CallState.IDLE;
    private EMCallSession session;
    private EMCallSurfaceView localView;
    private EMCallSurfaceView remoteView;
    private boolean videoPaused;

    EMCallManager() {
    }

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    /**
     * The service side: a caller (e.g. a door machine) calls the signed-in account. Returns false
     * when nobody is signed in or a call is already going on.
     */
    public boolean ringIncomingCall(Context context, String from, String type, String ext) {
        if (!EMClient.getInstance().isLoggedInBefore()
                || (state != CallState.IDLE && state != CallState.DISCONNECTED)) {
            return false;
        }
        session = new EMCallSession(ext);
        videoPaused = false;
        state = CallState.RINGING;
        Intent intent = new Intent(getIncomingCallBroadcastAction());
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        intent.putExtra("to", EMClient.getInstance().getCurrentUser());
        context.sendBroadcast(intent);
        return true;
    }

    public CallState getCallState() {
        return state;
    }

    public EMCallSession getCurrentCallSession() {
        return session;
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void answerCall() throws EMNoActiveCallException {
        if (session == null || state != CallState.RINGING) throw new EMNoActiveCallException("no incoming call");
        change(CallState.CONNECTING, CallError.ERROR_NONE);
        change(CallState.CONNECTED, CallError.ERROR_NONE);
        change(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void rejectCall() throws EMNoActiveCallException {
        if (session == null || state != CallState.RINGING) throw new EMNoActiveCallException("no incoming call");
        hangUp(CallError.REJECTED);
    }

    public void endCall() throws EMNoActiveCallException {
        if (session == null) throw new EMNoActiveCallException("no active call");
        hangUp(CallError.ERROR_NONE);
    }

    public void makeVideoCall(String to) throws EMServiceNotReadyException {
        makeCall(to);
    }

    public void makeVoiceCall(String to) throws EMServiceNotReadyException {
        makeCall(to);
    }

    public void pauseVideoTransfer() throws HyphenateException {
        if (session == null || state != CallState.ACCEPTED) throw new EMNoActiveCallException("no call in progress");
        videoPaused = true;
    }

    public boolean isVideoPaused() {
        return videoPaused;
    }

    /** Where the own and the other side's video are shown. */
    public void setSurfaceView(EMCallSurfaceView local, EMCallSurfaceView remote) {
        localView = local;
        remoteView = remote;
    }

    public EMCallSurfaceView getLocalSurfaceView() {
        return localView;
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    private void makeCall(String to) throws EMServiceNotReadyException {
        if (!EMClient.getInstance().isLoggedInBefore()) throw new EMServiceNotReadyException(201, "not connected to the server");
        if (to == null || to.isEmpty()) throw new EMServiceNotReadyException(101, "illegal user name");
        if (state != CallState.IDLE && state != CallState.DISCONNECTED) throw new EMServiceNotReadyException(801, "a call is going on");
        throw new EMServiceNotReadyException(802, to + " is not online");
    }

    private void hangUp(CallError error) {
        session = null;
        localView = null;
        remoteView = null;
        change(CallState.DISCONNECTED, error);
    }

    private void change(final CallState newState, final CallError error) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EMCallStateChangeListener listener : listeners) listener.onCallStateChanged(newState, error);
            }
        });
    }
}
