package com.welbelio.linlilinwai.bean;

import java.util.List;
import java.util.Map;

/** EventBus event: the house filters (entry 0 min/max price, then key + list of options); refresh 0 reloads. */
public class ReGetMapDataEventBus {
    private int refresh;
    private List<Map<String, Object>> list;

    public ReGetMapDataEventBus(int refresh, List<Map<String, Object>> list) {
        this.refresh = refresh;
        this.list = list;
    }

    public int getRefresh() {
        return refresh;
    }

    public List<Map<String, Object>> getList() {
        return list;
    }
}
