/*
 * Models the user's flats in one estate: a Response holding houseList, with each flat's id, room
 * number and two prices as strings.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of RantHouseAppService.queryHouseInfoByEstateid: the user's flats in one estate. */
public class MyHouseAddressBean {
    /**
     * Maps the JSON key Response onto a lower-case field; without the annotation it would stay
     * null.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<HouseListBean> houseList;

        public List<HouseListBean> getHouseList() {
            return houseList;
        }

        public static class HouseListBean {
            private String room_num;
            private int houseid;
            private String price_m;
            /**
             * Named sum_price here, while MyDefaultHouseBean uses price_sum; each bean must match
             * its own reply's key exactly.
             */
            private String sum_price;

            public String getRoom_num() {
                return room_num;
            }

            public int getHouseid() {
                return houseid;
            }

            public String getPrice_m() {
                return price_m;
            }

            public String getSum_price() {
                return sum_price;
            }
        }
    }
}
