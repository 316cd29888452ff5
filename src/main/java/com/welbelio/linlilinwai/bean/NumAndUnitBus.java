package com.welbelio.linlilinwai.bean;

/** EventBus event: building, unit and room number picked for the flat to list. */
public class NumAndUnitBus {
    private String numAndUnit;

    public NumAndUnitBus(String numAndUnit) {
        this.numAndUnit = numAndUnit;
    }

    public String getNumAndUnit() {
        return numAndUnit;
    }
}
