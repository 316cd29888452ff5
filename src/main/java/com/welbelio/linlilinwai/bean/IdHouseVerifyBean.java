/*
 * Holds the user's identity, meaning the real name and id number, together with each address they
 * are verified for and their role there as a numeric user_type.
 */
package com.welbelio.linlilinwai.bean;

import java.util.List;

/** The Response of UserImpService.getHouseAuthority: the houses the user is verified for. */
public class IdHouseVerifyBean {
    /**
     * Null when the reply lacks the list, so check it before iterating.
     */
    private List<HouseAuthorityListBean> houseAuthorityList;
    private String idcode;
    private String realName;

    public List<HouseAuthorityListBean> getHouseAuthorityList() {
        return houseAuthorityList;
    }

    public String getIdcode() {
        return idcode;
    }

    public String getRealName() {
        return realName;
    }

    public static class HouseAuthorityListBean {
        private String address;
        private int user_type;

        public String getAddress() {
            return address;
        }

        public int getUser_type() {
            return user_type;
        }
    }
}
