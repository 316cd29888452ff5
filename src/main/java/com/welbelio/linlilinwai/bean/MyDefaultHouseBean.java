/*
 * Models the default-estate reply as two independent lists under Response. estateList names the
 * estate, and houseList gives the user's flats with room number and prices as strings. Nothing in
 * the bean links a flat to an estate entry.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of RantHouseAppService.queryEstateInfoByUserid: the user's default estate and own flats there. */
public class MyDefaultHouseBean {
    /**
     * Maps the capitalised JSON key to a lower-case field; without it, response would stay null.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<EstateListBean> estateList;
        private List<HouseListBean> houseList;

        public List<EstateListBean> getEstateList() {
            return estateList;
        }

        public List<HouseListBean> getHouseList() {
            return houseList;
        }

        public static class EstateListBean {
            private String estate_name;
            /**
             * Keys are matched exactly, so the lower-case estateid here differs from estateId in
             * the community beans.
             */
            private int estateid;

            public String getEstate_name() {
                return estate_name;
            }

            public int getEstateid() {
                return estateid;
            }
        }

        public static class HouseListBean {
            private String room_num;
            private int houseid;
            /**
             * Both prices arrive as strings, so callers must parse them before doing any
             * arithmetic.
             */
            private String price_m;
            private String price_sum;

            public String getRoom_num() {
                return room_num;
            }

            public int getHouseid() {
                return houseid;
            }

            public String getPrice_m() {
                return price_m;
            }

            public String getPrice_sum() {
                return price_sum;
            }
        }
    }
}
