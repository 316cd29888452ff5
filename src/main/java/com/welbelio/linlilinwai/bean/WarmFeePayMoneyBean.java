/*
 * Wraps one list of HeatingListBean entries. Each entry holds an address, ids, a pay_money amount,
 * a pay_year text and an order string, all reached through plain accessors with no validation.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

public class WarmFeePayMoneyBean {
    public List<HeatingListBean> getHeatingList() {
        return heatingList;
    }

    public void setHeatingList(List<HeatingListBean> heatingList) {
        this.heatingList = heatingList;
    }

    /**
     * Null until setHeatingList runs; the getter returns the stored list itself.
     */
    private List<HeatingListBean> heatingList;

    /**
     * As a non-static inner class, each entry is tied to an enclosing WarmFeePayMoneyBean and
     * cannot be created by a plain new without one.
     */
    public class HeatingListBean{
        private String address;
        private int estateid;
        private int id;
        private int pary_type;
        /**
         * pay_money is a double while pay_year is text, so any year arithmetic needs the caller to
         * parse it.
         */
        private double pay_money;
        private String pay_year;
        private String property_money_order;
        private String realname;
        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getEstateid() {
            return estateid;
        }

        public void setEstateid(int estateid) {
            this.estateid = estateid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPary_type() {
            return pary_type;
        }

        public void setPary_type(int pary_type) {
            this.pary_type = pary_type;
        }

        public double getPay_money() {
            return pay_money;
        }

        public void setPay_money(double pay_money) {
            this.pay_money = pay_money;
        }

        public String getPay_year() {
            return pay_year;
        }

        public void setPay_year(String pay_year) {
            this.pay_year = pay_year;
        }

        public String getProperty_money_order() {
            return property_money_order;
        }

        public void setProperty_money_order(String property_money_order) {
            this.property_money_order = property_money_order;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }
    }
}
