/*
 * Maps a fee payment history reply. list holds one ListBean per order with its number, amount,
 * creation time and pay status, and every field is read-only after parsing.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/**
 * 水电燃气缴费记录（WaterPowerCoalPayService.queryWatpowcoalOrderList 的 Response）
 */
public class PayFeeRecorderBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String uib_order_num;
        /**
         * The amount and the time are Strings, passed on exactly as the server sent them.
         */
        private String uib_sell_money;
        private String uib_createtime;
        /**
         * The status is an int, so an absent key reads as 0, the same value as the first listed
         * state.
         */
        private int uib_pay_status;//0-未付款,1-充值中,2-成功充值,3-充值失败

        public String getUib_order_num() {
            return uib_order_num;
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
