package com.welbelio.linlilinwai.bean;

/** EventBus event for the market list: refresh is a standardId, name the amount chosen for it. */
public class RefreshMarketListEventBus {
    private int refresh;
    private String name;

    public RefreshMarketListEventBus(int refresh, String name) {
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
