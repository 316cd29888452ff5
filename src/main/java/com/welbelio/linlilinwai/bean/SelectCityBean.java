/*
 * Maps a city list reply: the "Response" object holds resultList, where each City has a String id
 * and a name.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The reply of SellHouseServiceWeb.queryCityList: the cities where the house service is open. */
public class SelectCityBean {
    /**
     * Gson matches the capitalised key through this annotation; without it response would stay
     * null.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<City> resultList;

        public List<City> getResultList() {
            return resultList;
        }
    }

    public static class City {
        /**
         * id is a String, so compare it with equals rather than ==.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
