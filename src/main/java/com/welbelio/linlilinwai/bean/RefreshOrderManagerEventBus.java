package com.welbelio.linlilinwai.bean;

/** EventBus event for the order lists: refresh 1 reloads; fromType is the order tab the change came from. */
public class RefreshOrderManagerEventBus {
    private int refresh;
    private int fromType;

    public RefreshOrderManagerEventBus(int refresh, int fromType) {
        this.refresh = refresh;
        this.fromType = fromType;
    }

    public int getRefresh() {
        return refresh;
    }

    public int getFromType() {
        return fromType;
    }
}
