package com.welbelio.linlilinwai.bean;

/** One visit purpose of the visitor form (type 1..5). */
public class VisitorPurposeBean {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
