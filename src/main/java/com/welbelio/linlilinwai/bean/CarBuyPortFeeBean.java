/*
 * Carries the parking spaces a user can pay for, as read from the server, plus two fields the
 * client writes itself: buy_number, the months chosen, and finalMoney, the amount due. Only these
 * two have setters, so every other field stays as parsed. Fees are per-month doubles.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/**
 * 可缴费的车位（WarmParkPayService.queryCarPortInfo 的 Response）
 */
public class CarBuyPortFeeBean {
    private List<CarportInfoBean> carportInfo;

    public List<CarportInfoBean> getCarportInfo() {
        return carportInfo;
    }

    public static class CarportInfoBean {
        private int id;
        private String real_name;
        private String phone;
        private String idcode;
        /**
         * The estate as a numeric id, alongside its display name in estate_name.
         */
        private int estateid;
        private String estate_name;
        private String building_name;
        private String unit_num;
        private String room_num;
        private String address;
        private String car_code;
        private String carport_code;
        private int carport_type; // 1产权车位 2长租车位 其他机动车位
        private String carport_classify;
        private double govern_fee; // 物业管理费（每月）
        private double employ_fee; // 车位使用费（每月）
        private double preferential; // 优惠后的月使用费
        private int preferential_standard; // 享受优惠的购买月数，0为不设
        private String note;
        /**
         * Service start and end are kept as the server's strings; nothing here parses them as
         * dates.
         */
        private String service_start_time;
        private String service_end_time;
        /**
         * Zero after parsing unless the reply carries it; the screen sets it through
         * setBuy_number.
         */
        private int buy_number; // 购买月数
        /**
         * A String rather than a number, so it holds the amount in display form. It is null until
         * setFinalMoney is called, unless the server sends it.
         */
        private String finalMoney;// 按购买月数算出的应付金额

        public int getId() {
            return id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdcode() {
            return idcode;
        }

        public int getEstateid() {
            return estateid;
        }

        public String getEstate_name() {
            return estate_name;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public String getUnit_num() {
            return unit_num;
        }

        public String getRoom_num() {
            return room_num;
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

        public String getCarport_classify() {
            return carport_classify;
        }

        public double getGovern_fee() {
            return govern_fee;
        }

        public double getEmploy_fee() {
            return employ_fee;
        }

        public double getPreferential() {
            return preferential;
        }

        public int getPreferential_standard() {
            return preferential_standard;
        }

        public String getNote() {
            return note;
        }

        public String getService_start_time() {
            return service_start_time;
        }

        public String getService_end_time() {
            return service_end_time;
        }

        public int getBuy_number() {
            return buy_number;
        }

        /**
         * No range check: zero or negative months are stored as given.
         */
        public void setBuy_number(int buy_number) {
            this.buy_number = buy_number;
        }

        public String getFinalMoney() {
            return finalMoney;
        }

        /**
         * Stored as given and never checked against the fee fields.
         */
        public void setFinalMoney(String finalMoney) {
            this.finalMoney = finalMoney;
        }
    }
}
