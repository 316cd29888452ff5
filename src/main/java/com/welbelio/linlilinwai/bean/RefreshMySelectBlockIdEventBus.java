package com.welbelio.linlilinwai.bean;

/** EventBus event: the estate name typed in the house search; Integer.MAX_VALUE in refresh reloads the list. */
public class RefreshMySelectBlockIdEventBus {
    private int refresh;
    private String name;

    public RefreshMySelectBlockIdEventBus(int refresh, String name) {
        this.refresh = refresh;
        this.name = name;
    }

    public int getRefresh() {
        return refresh;
    }

    public String getName() {
        return name;
    }
}
