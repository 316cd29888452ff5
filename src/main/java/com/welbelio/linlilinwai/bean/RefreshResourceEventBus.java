package com.welbelio.linlilinwai.bean;

/** EventBus event: the receiver reloads when refresh is 1. */
public class RefreshResourceEventBus {
    private int refresh;

    public RefreshResourceEventBus(int refresh) {
        this.refresh = refresh;
    }

    public int getRefresh() {
        return refresh;
    }
}
