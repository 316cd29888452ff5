/*
 * Lists the visitors a user has registered, read straight from the Response content. Each row
 * gives the visitor's name, phone, open time and three numeric codes.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of LingLingAPPService.getGuestListByUserid: the visitors the user registered. */
public class MyVisitorManagerBean {
    private List<GuestListBean> guestList;

    public List<GuestListBean> getGuestList() {
        return guestList;
    }

    public static class GuestListBean {
        private String guest_name;
        private String guest_phone;
        /**
         * guest_sex, purpose and timeType are numeric codes. An absent key leaves 0, which cannot
         * be told apart from a real 0.
         */
        private int guest_sex;
        private String openTime;
        private int purpose;
        private int timeType;

        public String getGuest_name() {
            return guest_name;
        }

        public String getGuest_phone() {
            return guest_phone;
        }

        public int getGuest_sex() {
            return guest_sex;
        }

        public String getOpenTime() {
            return openTime;
        }

        public int getPurpose() {
            return purpose;
        }

        public int getTimeType() {
            return timeType;
        }
    }
}
