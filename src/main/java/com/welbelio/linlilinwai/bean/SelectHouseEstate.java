/*
 * Maps an estate list reply: the "Response" object holds resultList, where each HouseEstate has a
 * String id, a name and price_m.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of SellHouseServiceWeb.queryAllEstateList: the estates of one city with their average price per square metre. */
public class SelectHouseEstate {
    /**
     * The annotation maps the capitalised "Response" key, which the field name alone would not
     * match.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<HouseEstate> resultList;

        public List<HouseEstate> getResultList() {
            return resultList;
        }
    }

    public static class HouseEstate {
        private String id;
        private String name;
        /**
         * price_m is a String and must be parsed before any arithmetic; it stays null when the key
         * is absent.
         */
        private String price_m;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice_m() {
            return price_m;
        }
    }
}
