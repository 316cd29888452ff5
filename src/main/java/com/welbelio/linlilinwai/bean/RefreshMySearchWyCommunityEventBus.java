package com.welbelio.linlilinwai.bean;

/** EventBus event: a community picked in the community search (refresh 1), with its name and id. */
public class RefreshMySearchWyCommunityEventBus {
    private int refresh;
    private String name;
    private int id;

    public RefreshMySearchWyCommunityEventBus(int refresh, String name, int id) {
        this.refresh = refresh;
        this.name = name;
        this.id = id;
    }

    public int getRefresh() {
        return refresh;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
