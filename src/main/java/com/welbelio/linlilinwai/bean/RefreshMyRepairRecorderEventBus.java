package com.welbelio.linlilinwai.bean;

/** EventBus event: the receiver reloads when refresh is 1. */
public class RefreshMyRepairRecorderEventBus {
    private int refresh;

    public RefreshMyRepairRecorderEventBus(int refresh) {
        this.refresh = refresh;
    }

    public int getRefresh() {
        return refresh;
    }
}
