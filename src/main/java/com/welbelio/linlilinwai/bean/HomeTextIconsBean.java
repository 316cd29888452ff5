package com.welbelio.linlilinwai.bean;

/** One cell of an icon grid: its icon resource and its name. */
public class HomeTextIconsBean {
    private int iconId;
    private String name;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
