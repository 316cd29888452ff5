/*
 * Holds the parking fee payments read from the server, one PayListBean per paid order, all
 * read-only once Gson fills them. The paid amount is a double, while the months and service dates
 * stay as text.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/**
 * 车位费缴费记录（WarmParkPayService.queryCarPortPayList 的 Response）
 */
public class CarPayFeeRecorderBean {
    /**
     * Null when the reply has no payList key, so check it before use.
     */
    private List<PayListBean> payList;

    public List<PayListBean> getPayList() {
        return payList;
    }

    public static class PayListBean {
        private String govern_order;
        private String real_name;
        private String estate_name;
        private String address;
        private String car_code;
        private String carport_code;
        private int carport_type;// 1产权车位 2长租车位 其他机动车位
        /**
         * Kept as the server's text, not a number.
         */
        private String purchase_month;
        private String service_start_time;
        private String service_end_time;
        /**
         * A double, so adding many records can show rounding drift; format it before display.
         */
        private double pay_money;

        public String getGovern_order() {
            return govern_order;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getEstate_name() {
            return estate_name;
        }

        public String getAddress() {
            return address;
        }

        public String getCar_code() {
            return car_code;
        }

        public String getCarport_code() {
            return carport_code;
        }

        public int getCarport_type() {
            return carport_type;
        }

        public String getPurchase_month() {
            return purchase_month;
        }

        public String getService_start_time() {
            return service_start_time;
        }

        public String getService_end_time() {
            return service_end_time;
        }

        public double getPay_money() {
            return pay_money;
        }
    }
}
