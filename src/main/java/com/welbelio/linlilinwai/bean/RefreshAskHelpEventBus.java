package com.welbelio.linlilinwai.bean;

/** EventBus event: the receiver reloads when refresh is 1. */
public class RefreshAskHelpEventBus {
    private int refresh;

    public RefreshAskHelpEventBus(int refresh) {
        this.refresh = refresh;
    }

    public int getRefresh() {
        return refresh;
    }
}
