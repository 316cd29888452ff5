package com.welbelio.linlilinwai.bean;

/** EventBus event: the estate picked in the house search, shown on the map and in the list. */
public class RefreshMapAndList {
    private int refresh;
    private MapEstatesBean.EstateListBean content;

    public RefreshMapAndList(int refresh, MapEstatesBean.EstateListBean content) {
        this.refresh = refresh;
        this.content = content;
    }

    public int getRefresh() {
        return refresh;
    }

    public MapEstatesBean.EstateListBean getContent() {
        return content;
    }
}
