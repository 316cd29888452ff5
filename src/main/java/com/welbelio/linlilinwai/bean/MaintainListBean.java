/*
 * A mutable row for one repair service item, read and written only through plain getters and
 * setters.
 */
package com.welbelio.linlilinwai.bean;

/** One service item of a repair: unit price (project_price) times num gives price. */
public class MaintainListBean {
    private String subclass_name;
    private double project_price;
    private int num;
    /**
     * Stored, not computed. setProject_price and setNum leave it unchanged, so a caller who
     * changes either must also set price; for example 25.5 × 2 means setPrice(51.0).
     */
    private double price;
    private String note;

    public String getSubclass_name() {
        return subclass_name;
    }

    public void setSubclass_name(String subclass_name) {
        this.subclass_name = subclass_name;
    }

    public double getProject_price() {
        return project_price;
    }

    public void setProject_price(double project_price) {
        this.project_price = project_price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
