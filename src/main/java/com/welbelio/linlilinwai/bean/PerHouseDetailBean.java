/*
 * Maps a listing detail reply into four parts. houseInfo has the house's prices, layout and facts;
 * evaluateList has each viewer's name, time and comment; impList has photo paths; and labelList
 * has tag names. Every type exposes only getters, so all values come from the parser. An absent
 * key leaves its list or object null and its ints 0.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of the listing detail queries: the house, its photos, labels and viewing comments. */
public class PerHouseDetailBean {
    /**
     * Null when the reply has no houseInfo, so check it before calling its getters.
     */
    private HouseInfoBean houseInfo;
    private List<EvaluateListBean> evaluateList;
    private List<ImpListBean> impList;
    private List<LabelListBean> labelList;

    public HouseInfoBean getHouseInfo() {
        return houseInfo;
    }

    public List<EvaluateListBean> getEvaluateList() {
        return evaluateList;
    }

    public List<ImpListBean> getImpList() {
        return impList;
    }

    public List<LabelListBean> getLabelList() {
        return labelList;
    }

    public static class HouseInfoBean {
        /**
         * Field names such as rant_price, frist_pay and hourse_type must match the JSON keys
         * letter for letter. Renaming one makes that value stay null.
         */
        private String rant_price;
        /**
         * rent_type, pay_type and is_lift are codes kept as ints; an absent key reads as 0.
         */
        private int rent_type;
        private int pay_type;
        /**
         * Prices and floor area are Strings, so they are shown as sent and must be parsed before
         * any arithmetic.
         */
        private String sum_price;
        private String price;
        private String frist_pay;
        private String estate_name;
        private String hourse_type;
        private String floor_area;
        private String remodel_condition;
        private String orientation;
        private String house_evaluate;
        private String finish_time;
        private int is_lift;
        private String createtime;
        private String use_mess;
        private String floor_type;

        public String getRant_price() {
            return rant_price;
        }

        public int getRent_type() {
            return rent_type;
        }

        public int getPay_type() {
            return pay_type;
        }

        public String getSum_price() {
            return sum_price;
        }

        public String getPrice() {
            return price;
        }

        public String getFrist_pay() {
            return frist_pay;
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

        public String getRemodel_condition() {
            return remodel_condition;
        }

        public String getOrientation() {
            return orientation;
        }

        public String getHouse_evaluate() {
            return house_evaluate;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public int getIs_lift() {
            return is_lift;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getUse_mess() {
            return use_mess;
        }

        public String getFloor_type() {
            return floor_type;
        }
    }

    public static class EvaluateListBean {
        private String client_realname;
        /**
         * ondata_time stays a String; no date parsing happens in this type.
         */
        private String ondata_time;
        private String see_house_comment;

        public String getClient_realname() {
            return client_realname;
        }

        public String getOndata_time() {
            return ondata_time;
        }

        public String getSee_house_comment() {
            return see_house_comment;
        }
    }

    public static class ImpListBean {
        /**
         * One photo path per entry, kept in the order of the reply's array.
         */
        private String imp_path;

        public String getImp_path() {
            return imp_path;
        }
    }

    public static class LabelListBean {
        private String label_name;

        public String getLabel_name() {
            return label_name;
        }
    }
}
