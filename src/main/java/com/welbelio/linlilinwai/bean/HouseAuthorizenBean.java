/*
 * Holds requests to be verified for the user's houses. Each has an id, the asker's name, and
 * numeric type and status codes whose meanings come from the server.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of UserImpService.getHouseAccreditList: who asked to be verified for my houses. */
public class HouseAuthorizenBean {
    private List<HouseAccreditListBean> houseAccreditList;

    public List<HouseAccreditListBean> getHouseAccreditList() {
        return houseAccreditList;
    }

    public static class HouseAccreditListBean {
        /**
         * The request id as an int; zero if the reply leaves it out.
         */
        private int id;
        private String name;
        private int type;
        private int status;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
