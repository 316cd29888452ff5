package com.welbelio.linlilinwai.bean;

/** EventBus event: the receiver reloads when refresh is 1. */
public class RefreshMyAdviceEventBus {
    private int refresh;

    public RefreshMyAdviceEventBus(int refresh) {
        this.refresh = refresh;
    }

    public int getRefresh() {
        return refresh;
    }
}
