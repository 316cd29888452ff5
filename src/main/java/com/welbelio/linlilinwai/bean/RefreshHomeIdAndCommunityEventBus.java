package com.welbelio.linlilinwai.bean;

/** EventBus event: the receiver reloads when refresh is 1. */
public class RefreshHomeIdAndCommunityEventBus {
    private int refresh;

    public RefreshHomeIdAndCommunityEventBus(int refresh) {
        this.refresh = refresh;
    }

    public int getRefresh() {
        return refresh;
    }
}
