/*
 * Maps a property fee bill reply. propertyManageFree holds one bill per entry with its id, order
 * number, name, address, amount, pay state and note.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/**
 * 物业费账单（PropertyFeeService.queryFreeByUserid 的 Response）
 */
public class PropertyPayMoneyBean {
    private List<PropertyManageFreeBean> propertyManageFree;

    public List<PropertyManageFreeBean> getPropertyManageFree() {
        return propertyManageFree;
    }

    public static class PropertyManageFreeBean {
        /**
         * id is an int, so an absent key reads as 0.
         */
        private int id;
        private String property_money_order;
        private String real_name;
        private String address;
        /**
         * pay_money is a double; format it before display to avoid long binary fractions.
         */
        private double pay_money;
        /**
         * The name pary_type must keep this spelling to match its key. An absent key reads as 0,
         * the first listed state.
         */
        private int pary_type;// 0未缴费 1已缴费 2欠费 3缴费中 4缴费失败
        private String note;

        public int getId() {
            return id;
        }

        public String getProperty_money_order() {
            return property_money_order;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getAddress() {
            return address;
        }

        public double getPay_money() {
            return pay_money;
        }

        public int getPary_type() {
            return pary_type;
        }

        public String getNote() {
            return note;
        }
    }
}
