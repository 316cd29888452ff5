package com.welbelio.linlilinwai.bean;

/** EventBus event: the estate picked on HouseEstateActivity, with its average price per square metre. */
public class HouseEstateBus {
    private String id;
    private String name;
    private String price_m;

    public HouseEstateBus(String id, String name, String price_m) {
        this.id = id;
        this.name = name;
        this.price_m = price_m;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice_m() {
        return price_m;
    }
}
