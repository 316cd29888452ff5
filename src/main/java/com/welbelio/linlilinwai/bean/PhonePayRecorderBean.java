/*
 * Maps a phone top-up history reply. list holds one ListBean per order with its number, phone, two
 * amounts, time and status.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/**
 * 话费充值记录（MobilePayService.queryMobleOrderList 的 Response）
 */
public class PhonePayRecorderBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String uib_order_num;
        private String uib_phone;
        /**
         * The two amounts are kept apart as Strings, and neither is derived from the other here.
         */
        private String uib_money;
        private String uib_sell_money;
        private String uib_createtime;
        /**
         * An absent status key reads as 0, the same value as the first listed state. Any value
         * other than the two listed falls into the last group.
         */
        private int uib_pay_status;// 0已付款，1充值中，其他为充值成功

        public String getUib_order_num() {
            return uib_order_num;
        }

        public String getUib_phone() {
            return uib_phone;
        }

        public String getUib_money() {
            return uib_money;
        }

        public String getUib_sell_money() {
            return uib_sell_money;
        }

        public String getUib_createtime() {
            return uib_createtime;
        }

        public int getUib_pay_status() {
            return uib_pay_status;
        }
    }
}
