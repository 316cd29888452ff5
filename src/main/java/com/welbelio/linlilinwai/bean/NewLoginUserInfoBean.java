/*
 * Models the login reply. Response wraps a user object holding identity fields, the session token,
 * the default community, money and region names. UserBean sits at the top level of the class
 * rather than inside ResponseBean, which does not affect mapping, since only the field's type
 * matters.
 */
package com.welbelio.linlilinwai.bean;

import com.google.gson.annotations.SerializedName;

/** The reply of UserService.loginUser: the user's row under Response.user. */
public class NewLoginUserInfoBean {

    /**
     * Lower-case field mapped to the JSON key Response; without the annotation, response stays
     * null and getUser cannot be reached.
     */
    @SerializedName("Response")
    private ResponseBean response;

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }
    }

    /**
     * Static nested, so the JSON mapper can build it without an enclosing NewLoginUserInfoBean
     * instance.
     */
    public static class UserBean {
        private int id;
        private String username;
        private String phone;
        private String realname;
        private String idcode;
        private String image_url;
        private String token;
        /**
         * default_community holds the id and default_community_name its label. A missing key
         * leaves 0 and null.
         */
        private int default_community;
        private String default_community_name;
        private int default_status;
        private int deal_valid;
        /**
         * Typed int here, unlike the double balance in MyWalletBankBean, so the two beans are not
         * interchangeable.
         */
        private int remain_money;
        private String province_name;
        private String city_name;
        private String area_name;

        public int getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getRealname() {
            return realname;
        }

        public String getIdcode() {
            return idcode;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getToken() {
            return token;
        }

        public int getDefault_community() {
            return default_community;
        }

        public String getDefault_community_name() {
            return default_community_name;
        }

        public int getDefault_status() {
            return default_status;
        }

        public int getDeal_valid() {
            return deal_valid;
        }

        public int getRemain_money() {
            return remain_money;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
