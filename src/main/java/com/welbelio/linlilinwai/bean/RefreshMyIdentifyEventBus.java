package com.welbelio.linlilinwai.bean;

/** EventBus event for the Mine tab: refresh 1 reloads it, 2 shows name as the balance. */
public class RefreshMyIdentifyEventBus {
    private int refresh;
    private String name;

    public RefreshMyIdentifyEventBus(int refresh, String name) {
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
