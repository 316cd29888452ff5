package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of the house listing queries: one page of listings for rent or sale. */
public class MapListBean {
    private List<HouseListBean> houseList;

    public List<HouseListBean> getHouseList() {
        return houseList;
    }

    /** verify is 1 while the listing waits for review (only in the user's own listings). */
    public static class HouseListBean {
        private int id;
        private String imp_path;
        private String estate_name;
        private String hourse_type;
        private String floor_area;
        private String orientation;
        private String rant_price;
        private String sum_price;
        private String remodel_condition;
        private int verify;

        public int getId() {
            return id;
        }

        public String getImp_path() {
            return imp_path;
        }

        public String getEstate_name() {
            return estate_name;
        }

        public String getHourse_type() {
            return hourse_type;
        }

        public String getFloor_area() {
            return floor_area;
        }

        public String getOrientation() {
            return orientation;
        }

        public String getRant_price() {
            return rant_price;
        }

        public String getSum_price() {
            return sum_price;
        }

        public String getRemodel_condition() {
            return remodel_condition;
        }

        public int getVerify() {
            return verify;
        }
    }
}
