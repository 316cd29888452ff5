/*
 * Carries the picked city's id and name, both as strings, from the picking screen to any screen
 * subscribed to this event.
 */
package com.welbelio.linlilinwai.bean;

/** EventBus event: the city picked on SelectCityActivity. */
public class CityEventbus {
    private String id;
    private String name;

    public CityEventbus(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
