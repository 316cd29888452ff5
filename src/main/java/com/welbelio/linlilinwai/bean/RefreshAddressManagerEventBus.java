package com.welbelio.linlilinwai.bean;

/** EventBus event for the address list: refresh 1 reloads it. */
public class RefreshAddressManagerEventBus {
    private int refresh;

    public RefreshAddressManagerEventBus(int refresh) {
        this.refresh = refresh;
    }

    public int getRefresh() {
        return refresh;
    }
}
