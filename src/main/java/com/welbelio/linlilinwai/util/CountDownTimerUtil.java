package com.welbelio.linlilinwai.util;

import android.os.CountDownTimer;

/** Count-down of the SMS-code buttons; subclasses show the seconds left and re-enable the button. */
public abstract class CountDownTimerUtil extends CountDownTimer {

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
