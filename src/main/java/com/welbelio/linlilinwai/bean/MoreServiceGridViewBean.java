package com.welbelio.linlilinwai.bean;

/** One cell of a "more services" grid: its icon resource and its name. */
public class MoreServiceGridViewBean {
    private int iconId;
    private String name;

    public MoreServiceGridViewBean(int iconId, String name) {
        this.iconId = iconId;
        this.name = name;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }
}
